/*
 * Runs each account flow end to end: registration with its one-time code, e-mail login, Facebook
 * sign-up and sign-out, forgotten password, profile editing and password change. Each test starts
 * from the app's first screen and drives the widgets through the base class's helpers. It then
 * checks three results together: the next activity started, the stored credentials and the records
 * in the backend store. Toasts, message texts and intent flags are the checkpoints, so changing
 * any of them in the app means changing them here too.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login.PrefUtils;

import shop.backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** One run per account job, each from the app's start against the replacement backend. */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void registerActivatesWithTheOtpThenLogsIn() {
        Activity register = startApp();
        assertTrue(register instanceof VI_RegisterActivity);
        fillRegistration(register, "Asha", "Verma", "asha@example.com", "pass123", "9123456789");
        EditText password = register.findViewById(R.id.edittext_password);
        // Show/hide switches the password between plain and masked text; the second tap leaves it
        // masked again before submitting.
        tap(register, R.id.checkbox_show_hide_password);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(register, R.id.checkbox_show_hide_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // This gender button is what the store records as "female" below.
        tap(register, R.id.button_female);
        tap(register, R.id.checkbox_termsncondition);
        tap(register, R.id.button_register);

        Dialog otp = dialogWith(R.id.edittext_otpnumber);
        assertFalse(waitShowing());
        String userId = backend.store().userIdByEmail("asha@example.com");
        Store.User user = backend.store().user(userId);
        assertFalse(user.activated);
        assertEquals("female", user.gender);
        ((EditText) otp.findViewById(R.id.edittext_otpnumber)).setText("0000");
        // With a wrong code, submit shows the OTP toast and leaves both the dialog open and the
        // account inactive.
        otp.findViewById(R.id.button_submit).performClick();
        waitForToast("Please Enter Correct OTP number");
        assertTrue(otp.isShowing());
        assertFalse(user.activated);

        // Resend opens a new dialog instance; the old reference is kept only to prove that the two
        // differ.
        otp.findViewById(R.id.button_resend_otp).performClick();
        Dialog resent = dialogWith(R.id.edittext_otpnumber);
        assertNotEquals(otp, resent);
        ((EditText) resent.findViewById(R.id.edittext_otpnumber)).setText(backend.store().lastOtp(userId));
        // The code typed just above is the last one the store recorded for this user.
        resent.findViewById(R.id.button_submit).performClick();
        // Activation starts login, not the main screen, and finishes the register form.
        Intent login = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), login.getComponent().getClassName());
        waitForToast("Your account is activated. Please log in.");
        assertTrue(user.activated);
        assertTrue(register.isFinishing());

        // Signing in with the new account stores the same user id that the store assigned at
        // registration.
        signIn(launch(login), "asha@example.com", "pass123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(userId, credentials().getString("userid", null));
    }

    @Test
    public void loginByEmailStoresTheUserAndOpensTheMainScreen() {
        VI_LoginActivity login = loginScreenFromStart();
        signIn(login, "ravi@example.com", "secret12");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With CLEAR_TOP, any MainActivity already on the stack is reused instead of being stacked
        // again.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(login.isFinishing());
        assertEquals("1", credentials().getString("userid", null));
        assertEquals("Ravi Sharma", credentials().getString("fullname", null));
        assertEquals("ravi@example.com", credentials().getString("email", null));
    }

    @Test
    public void facebookSignsUpFromRegisterThenLogsOutAndSignsInFromLogin() {
        // This property sets the account that the Facebook button signs in as; its name, e-mail
        // and gender are what the asserts below expect.
        System.setProperty("shop.facebookAccount", "fb-77|Asha Verma|asha@example.com|female");
        Activity register = startApp();
        assertEquals("Login With Facebook", textOf(register, R.id.btnLogin));
        tap(register, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForToast("Welcome, Asha!");
        String userId = backend.store().userIdByEmail("asha@example.com");
        // A social sign-up marks the stored user with social "1" and the credentials with
        // FromSocial "1".
        assertEquals("1", backend.store().user(userId).social);
        assertEquals("female", backend.store().user(userId).gender);
        assertEquals(userId, credentials().getString("userid", null));
        assertEquals("Asha Verma", credentials().getString("fullname", null));
        assertEquals("1", credentials().getString("FromSocial", null));

        // The login screen, as the cart or a product page opens it, offers to log out of Facebook.
        VI_LoginActivity login = launch(new Intent(register, VI_LoginActivity.class));
        // While a Facebook user is still current, the same button reads Logout. Tapping it clears
        // that user and restores the login label.
        assertEquals("Logout", textOf(login, R.id.btnLogin));
        tap(login, R.id.btnLogin);
        assertEquals("Login With Facebook", textOf(login, R.id.btnLogin));
        assertNull(PrefUtils.getCurrentUser(login));

        credentials().edit().clear().commit(); // so the sign-in below has to store the user again
        // This tap is a Facebook sign-in from the login screen; it has to write the credentials
        // again and finish login.
        tap(login, R.id.btnLogin);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(userId, credentials().getString("userid", null));
        assertEquals("Logout", textOf(launch(new Intent(register, VI_LoginActivity.class)), R.id.btnLogin));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmailAndSendsAKnownOneBackToLogin() {
        tap(loginScreenFromStart(), R.id.textview_forgot_password);
        Activity forgot = launch(nextStarted());
        assertTrue(forgot instanceof VI_ForgotActivity);
        type(forgot, R.id.edittext_emailid_forgotpassword, "nobody@example.com");
        tap(forgot, R.id.button_submit);
        assertEquals("This email is not registered with us.", message());
        tapMessageOk();
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.edittext_emailid_forgotpassword, "ravi@example.com");
        tap(forgot, R.id.button_submit);
        assertEquals("Your password has been sent to ravi@example.com.", message());
        tapMessageOk();
        Intent login = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndSavesEditedFieldsAndArea() {
        Activity profile = openFromDrawer(signedInFromStart(), "My Profile");
        waitUntil("the profile", () -> textOf(profile, R.id.edittext_user_fname).equals("Ravi"));
        assertEquals("Sharma", textOf(profile, R.id.edittext_user_lname));
        assertEquals("ravi@example.com", textOf(profile, R.id.edittext_user_email));
        assertEquals("", textOf(profile, R.id.edittext_user_password));
        assertEquals("9876543210", textOf(profile, R.id.edittext_user_mobile));
        assertEquals("302015", textOf(profile, R.id.edittext_zipcode));
        assertEquals("12, Lal Kothi Road", textOf(profile, R.id.edittext_user_address));
        assertEquals("Malviya Nagar", textOf(profile, R.id.textview_address_area));

        // One button toggles between Edit and Save; this first tap starts editing and relabels it
        // Save.
        tap(profile, R.id.button_skip);
        assertEquals("Save", textOf(profile, R.id.button_skip));
        type(profile, R.id.edittext_user_fname, "Ravindra");
        type(profile, R.id.edittext_user_mobile, "9123456780");
        tap(profile, R.id.textview_address_area);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 in the area picker is Vaishali Nagar, which the store records below as area
        // id 2.
        assertEquals("Vaishali Nagar", textOf(profile, R.id.textview_address_area));
        // The second tap saves the typed name and phone and the picked area, then relabels the
        // button Edit.
        tap(profile, R.id.button_skip);

        assertEquals("Your profile has been updated.", message());
        assertEquals("Edit", textOf(profile, R.id.button_skip));
        Store.User user = backend.store().user("1");
        assertEquals("Ravindra", user.fname);
        assertEquals("9123456780", user.phone);
        assertEquals("2", user.areaId);
        // The full name is rebuilt from the new first name and the unchanged last name.
        assertEquals("Ravindra Sharma", credentials().getString("fullname", null));
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordLogsIn() {
        Activity profile = openFromDrawer(signedInFromStart(), "My Profile");
        waitUntil("the profile", () -> textOf(profile, R.id.edittext_user_fname).equals("Ravi"));
        tap(profile, R.id.button_change_password);
        Dialog dialog = dialogWith(R.id.edittext_current_password);
        ((EditText) dialog.findViewById(R.id.edittext_current_password)).setText("secret12");
        ((EditText) dialog.findViewById(R.id.edittext_new_password)).setText("fresh345");
        ((EditText) dialog.findViewById(R.id.edittext_confirm_new_password)).setText("fresh345");
        dialog.findViewById(R.id.button_change_password).performClick();

        Intent login = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), login.getComponent().getClassName());
        // NO_HISTORY keeps this login screen off the back stack once the user leaves it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        waitForToast("Your password has been changed. Please log in again.");
        assertTrue(profile.isFinishing());
        assertTrue(credentials().getAll().isEmpty());
        assertEquals("fresh345", backend.store().user("1").password);

        signIn(launch(login), "ravi@example.com", "fresh345");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", credentials().getString("userid", null));
    }
}
