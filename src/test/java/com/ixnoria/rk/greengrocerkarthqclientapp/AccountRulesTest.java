/*
 * Covers the checks and failure branches the account flows rest on. These are registration
 * validation, e-mail case and subdomains, login refusals, an unreachable or stopped server, login
 * started from a product or the cart, Facebook accounts that clash or have a one-word name, and
 * password-change validation. The failure tests point the app at an address with no server or stop
 * the backend. They then expect the failure report, a closed wait dialog and a screen that stays
 * open.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the account jobs rest on. */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void registrationFormShowsTheMessageOfTheFirstRuleBroken() {
        Activity register = startApp();
        tap(register, R.id.button_register);
        assertEquals("All fields are mandatory.", message());
        // Each row holds the view id as text, the value typed and the expected message. For the
        // phone field, "912345678" has nine digits and fails the length rule, and "91234 6789"
        // fails on its space. "6123456789" has ten digits but starts with 6, so it is refused as
        // incorrect, while the valid "9123456789" starts with 9.
        String[][] cases = {
                {"" + R.id.edittext_first_name, "", "Please enter first name."},
                {"" + R.id.edittext_first_name, "Asha2", "For your name please use alphabets only."},
                {"" + R.id.edittext_last_name, "", "Please enter last name."},
                {"" + R.id.edittext_phone_no, "", "Please enter mobile no."},
                {"" + R.id.edittext_phone_no, "912345678", "Please enter valid 10 digit mobile no."},
                {"" + R.id.edittext_phone_no, "91234 6789", "No spaces allowed in mobile no."},
                {"" + R.id.edittext_phone_no, "6123456789", "Please enter correct mobile no."},
                {"" + R.id.edittext_email, "", "Please enter email address."},
                {"" + R.id.edittext_email, "asha.example.com", "Please enter valid email address."},
                {"" + R.id.edittext_password, "", "Please enter password."},
                {"" + R.id.edittext_re_enter_password, "pass124", "Please make sure your password match."}};
        for (String[] c : cases) {
            fillRegistration(register, "Asha", "Verma", "asha@example.com", "pass123", "9123456789");
            type(register, Integer.parseInt(c[0]), c[1]);
            tap(register, R.id.button_register);
            // The typed value labels the assertion, so a failure names its case.
            assertEquals(c[1], c[2], message());
        }
        // A valid form without the terms box ticked is refused by a toast rather than a message,
        // and no account is created.
        fillRegistration(register, "Asha", "Verma", "asha@example.com", "pass123", "9123456789");
        tap(register, R.id.button_register);
        assertEquals("You must accept our Terms & Conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().userIdByEmail("asha@example.com"));
    }

    @Test
    public void emailsWithSubdomainsOrCapitalsAreAccepted() {
        Activity register = startApp();
        registerAshaUntilTheOtp(register, "asha@mail.co.in");
        assertTrue(backend.store().userIdByEmail("asha@mail.co.in") != null);

        Activity forgot = launch(new Intent(register, VI_ForgotActivity.class));
        type(forgot, R.id.edittext_emailid_forgotpassword, "Ravi@Example.COM");
        tap(forgot, R.id.button_submit);
        assertEquals("Your password has been sent to ravi@example.com.", message());
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongPasswordAndAnUnactivatedAccount() {
        Activity register = startApp();
        // Cancelling the OTP dialog leaves the account registered but inactive.
        registerAshaUntilTheOtp(register, "asha@example.com").findViewById(R.id.button_cancel).performClick();

        // The login screen as the cart opens it for a signed-out user.
        Activity login = launch(new Intent(register, VI_LoginActivity.class).putExtra("toLogin", "fromSingleProductScreen"));
        tap(login, R.id.button_signin);
        assertEquals("Please enter emailId and password.", message());
        // One wrong character in user 1's password gives the general invalid message.
        signIn(login, "ravi@example.com", "secret13");
        assertEquals("Invalid email or password.", message());
        // A correct password on an inactive account gets its own message; nothing is stored and
        // login stays open.
        signIn(login, "asha@example.com", "pass123");
        assertEquals("Your account is not activated yet. Register again with this email to get a new OTP.", message());
        assertFalse(login.isFinishing());
        assertTrue(credentials().getAll().isEmpty());
    }

    @Test
    public void loginWithTheServerUnreachableLeavesTheFormUsable() {
        Activity login = launch(new Intent(startApp(), VI_LoginActivity.class));
        System.setProperty("shop.baseUrl", "http://127.0.0.1:1");
        signIn(login, "ravi@example.com", "secret12");
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait shown during sign-in is a progress dialog, and it must close even though the
        // request fails.
        assertTrue(wait instanceof ProgressDialog);
        waitUntil("the wait dialog to close", () -> !wait.isShowing());
        assertFalse(login.isFinishing());
        failureReported();

        System.setProperty("shop.facebookAccount", "fb-77|Asha Verma|asha@example.com|female");
        tap(login, R.id.btnLogin);
        failureReported();
        assertFalse(login.isFinishing());

        tap(login, R.id.textview_forgot_password);
        Activity forgot = launch(nextStarted());
        type(forgot, R.id.edittext_emailid_forgotpassword, "ravi@example.com");
        tap(forgot, R.id.button_submit);
        failureReported();
    }

    @Test
    public void registrationAndItsOtpStepsSayWhenTheServerIsDown() {
        Activity register = startApp();
        Dialog otp = registerAshaUntilTheOtp(register, "asha@example.com");
        backend.stop();
        ((EditText) otp.findViewById(R.id.edittext_otpnumber)).setText("1234");
        otp.findViewById(R.id.button_submit).performClick();
        failureReported();
        otp.findViewById(R.id.button_resend_otp).performClick();
        failureReported();
        tap(register, R.id.button_register);
        failureReported();
    }

    @Test
    public void loginFromAProductOrTheCartGoesBackThere() {
        Activity login = launch(new Intent(startApp(), VI_LoginActivity.class).putExtra("toLogin", "fromSingleProductScreen"));
        signIn(login, "ravi@example.com", "secret12");
        waitUntil("login to close", login::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1", credentials().getString("userid", null));
    }

    @Test
    public void facebookAccountOfAPasswordUserIsSentToLogin() {
        System.setProperty("shop.facebookAccount", "fb-5|Ravi Sharma|ravi@example.com|male");
        String toldToLogIn = "This email is already registered. Please log in with your password.";
        Activity register = startApp();
        tap(register, R.id.btnLogin);
        Intent next = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), next.getComponent().getClassName());
        waitForToast(toldToLogIn);

        Activity login = launch(next);
        assertEquals("Login With Facebook", textOf(login, R.id.btnLogin));
        // The new toast repeats the last one's text, so the count is taken first, and the wait on
        // it proves that a second toast appeared.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.btnLogin);
        waitUntil("a second toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toldToLogIn, ShadowToast.getTextOfLatestToast());
        assertEquals("Login With Facebook", textOf(login, R.id.btnLogin));
        assertNull(PrefUtils.getCurrentUser(login));
        assertFalse(login.isFinishing());
        assertTrue(credentials().getAll().isEmpty());
    }

    @Test
    public void oneWordFacebookNameSignsInFromLogin() {
        System.setProperty("shop.facebookAccount", "fb-9|Madonna|madonna@example.com|female");
        Activity login = launch(new Intent(startApp(), VI_LoginActivity.class));
        tap(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Madonna", credentials().getString("fullname", null));
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheCurrentPassword() {
        Activity profile = openFromDrawer(signedInFromStart(), "My Profile");
        waitUntil("the profile", () -> textOf(profile, R.id.edittext_user_fname).equals("Ravi"));
        tap(profile, R.id.button_change_password);
        Dialog dialog = dialogWith(R.id.edittext_current_password);
        String[][] cases = {
                {"", "", "", "All fields are mandatory."},
                {"secret12", "fresh345", "fresh346", "Please make sure your password match."},
                {"secret12", "secret12", "secret12", "Please make sure your password should be different from current password."}};
        for (String[] c : cases) {
            fillPasswords(dialog, c[0], c[1], c[2]);
            assertEquals(c[3], message());
            assertTrue(dialog.isShowing());
        }
        fillPasswords(dialog, "secret99", "fresh345", "fresh345");
        waitForToast("Your old password is not correct.");
        assertFalse(profile.isFinishing());
        assertEquals("1", credentials().getString("userid", null));
        assertEquals("secret12", backend.store().user("1").password);
    }

    @Test
    public void profileSaveAndPasswordChangeCloseTheirWaitOfflineAndWithTheServerDown() {
        Activity profile = openFromDrawer(signedInFromStart(), "My Profile");
        waitUntil("the profile", () -> textOf(profile, R.id.edittext_user_fname).equals("Ravi"));
        setOnline(false);
        saveProfile(profile);
        assertEquals("Please ensure that you are connected to the internet.", message());
        assertFalse(waitShowing());
        tap(profile, R.id.button_change_password);
        fillPasswords(dialogWith(R.id.edittext_current_password), "secret12", "fresh345", "fresh345");
        assertEquals("Please ensure that you are connected to the internet.", message());
        assertFalse(waitShowing());

        setOnline(true);
        backend.stop();
        saveProfile(profile);
        failureReported();
        tap(profile, R.id.button_change_password);
        fillPasswords(dialogWith(R.id.edittext_current_password), "secret12", "fresh345", "fresh345");
        failureReported();
        assertFalse(profile.isFinishing());
    }

    /** Edit, then Save with the fields as they are. */
    private static void saveProfile(Activity profile) {
        tap(profile, R.id.button_skip);
        tap(profile, R.id.button_skip);
    }

    /**
     * The same dialog is reused across calls, so each call overwrites all three fields before
     * pressing change.
     */
    private static void fillPasswords(Dialog dialog, String current, String fresh, String confirm) {
        ((EditText) dialog.findViewById(R.id.edittext_current_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.edittext_new_password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.edittext_confirm_new_password)).setText(confirm);
        dialog.findViewById(R.id.button_change_password).performClick();
    }

    /** Fills the form for Asha with this e-mail, accepts the terms and registers; the OTP dialog it waits for. */
    private static Dialog registerAshaUntilTheOtp(Activity register, String email) {
        fillRegistration(register, "Asha", "Verma", email, "pass123", "9123456789");
        tap(register, R.id.checkbox_termsncondition);
        tap(register, R.id.button_register);
        return dialogWith(R.id.edittext_otpnumber);
    }
}
