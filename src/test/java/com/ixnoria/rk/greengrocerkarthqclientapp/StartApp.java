/*
 * Starts the app through its splash activity against the test backend and checks where it routes.
 * The first launch lands on registration and a second launch lands on the main screen, so state
 * from the first launch carries into the second. The backend's stored app version decides whether
 * the splash shows an update dialog. A normal update can be put off, which continues to
 * registration; a critical one hides that choice and offers only the store. Pressing back while
 * the splash waits must leave no activity started afterwards.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start: the splash asks the backend for the current version and routes to registration on a first launch
 * and to the main screen afterwards. Run alone (README) it prints the screens the app lands on.
 */
public class StartApp extends AppTestBase {

    @Test
    public void firstLaunchRegistersThenLaterLaunchShowsHomeCategories() {
        Activity first = startApp();
        print(first);
        assertTrue(first instanceof VI_RegisterActivity);

        // The second launch runs after the first one, so it sees that the user is already
        // registered and goes to the main screen.
        Activity later = startApp();
        assertTrue(later instanceof MainActivity);
        View screen = later.getWindow().getDecorView();
        // The home categories load after the screen opens, so the test waits for their texts.
        waitUntil("the home categories", () -> visibleTexts(screen).containsAll(List.of("Fruits", "Vegetables", "Dairy & Bakery")));
        print(later);
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        backend.store().setAppVersion("2.0", "Normal Update");
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        assertTrue(splash.getApplication() instanceof ProductController);
        // The splash layout's first child is expected to be the logo image, visible on screen.
        View logo = ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(logo instanceof ImageView && logo.isShown());
        Dialog dialog = dialogWith(R.id.button_dialog_no);
        Button later = dialog.findViewById(R.id.button_dialog_no);
        assertEquals("Remind Me Later", later.getText().toString());
        later.performClick();
        // Putting the update off continues as normal, which on a first launch means registration.
        assertEquals(VI_RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void criticalUpdateOnlyOffersTheStore() {
        backend.store().setAppVersion("2.0", "Critical Update");
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        Dialog dialog = dialogWith(R.id.button_dialog_yes);
        assertEquals(View.GONE, dialog.findViewById(R.id.button_dialog_no).getVisibility());
        dialog.findViewById(R.id.button_dialog_yes).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must name the app's package id.
        assertTrue(store.getDataString().contains("id=com.ixnoria.rk.greengrocerkarthqclientapp"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashWaitOpensNothing() throws InterruptedException {
        // The static is cleared first, so the wait below sees the version reply for this splash
        // and not one left by an earlier test.
        VI_SplashScreen_Activity.authKeyGlobal = null;
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        waitUntil("the version reply", () -> VI_SplashScreen_Activity.authKeyGlobal != null);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // The sleep and the looper idle give any delayed move to the next screen the chance to
        // run; none may have started.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void print(Activity activity) {
        System.out.println("Landed on " + activity.getClass().getSimpleName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
    }
}
