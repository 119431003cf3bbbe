package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: reaching the login screen from the app's start, signing in, reading messages. */
public abstract class AccountTestBase extends AppTestBase {

    @After
    public void signOutOfFacebook() {
        System.clearProperty("shop.facebookAccount");
    }

    /**
     * From the first launch's registration form, the way an existing customer reaches login: registering again with
     * the seeded e-mail is refused, and the message's OK opens login.
     */
    protected static VI_LoginActivity loginScreenFromStart() {
        Activity register = startApp();
        fillRegistration(register, "Ravi", "Sharma", "ravi@example.com", "secret12", "9876543210");
        tap(register, R.id.checkbox_termsncondition);
        tap(register, R.id.button_register);
        assertEquals("This email is already registered. Please log in.", message());
        tapMessageOk();
        Intent login = nextStarted();
        assertTrue(register.isFinishing());
        return launch(login);
    }

    /** Signs the seeded user in from the app's start and opens the main screen it leads to. */
    protected static MainActivity signedInFromStart() {
        signIn(loginScreenFromStart(), "ravi@example.com", "secret12");
        return launch(nextStarted());
    }

    protected static void signIn(Activity login, String email, String password) {
        type(login, R.id.edittext_emailid, email);
        type(login, R.id.edittext_password, password);
        tap(login, R.id.button_signin);
    }

    protected static void fillRegistration(Activity register, String first, String last, String email, String password,
                                           String phone) {
        type(register, R.id.edittext_first_name, first);
        type(register, R.id.edittext_last_name, last);
        type(register, R.id.edittext_email, email);
        type(register, R.id.edittext_password, password);
        type(register, R.id.edittext_re_enter_password, password);
        type(register, R.id.edittext_phone_no, phone);
    }

    /** Taps a drawer entry by its title and opens the screen it starts. */
    protected static Activity openFromDrawer(MainActivity main, String title) {
        pickFromDrawer(main, title);
        return launch(nextStarted());
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void tapMessageOk() {
        dialogWith(R.id.textview_massage).findViewById(R.id.button_dialog_ok).performClick();
    }

    protected static void waitForToast(String text) {
        waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static SharedPreferences credentials() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
    }
}
