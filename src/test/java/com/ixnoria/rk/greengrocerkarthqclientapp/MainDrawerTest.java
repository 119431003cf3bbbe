/*
 * Robolectric tests that drive the main activity's navigation drawer and its offline guard. Some
 * drawer entries start another activity (profile, wishlist, contact, the share chooser), and the
 * rest swap the fragment held in container_body. The tests check how Back walks that fragment
 * stack, what the share intent carries, that splash, home, profile and checkout each raise the
 * connect alert when offline, and that Home stays in place when coupon and order replies arrive
 * late.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode.VI_CouponCodeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.Home.VI_HomeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.VI_CheckoutActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product.VI_WishlistActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details.OrderHistory_FragmentController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen's drawer, Back, sharing the app and the offline guard. */
public class MainDrawerTest extends MainScreens {

    @Test
    public void drawerEntriesOpenTheirScreensAndBackWalksTheStack() {
        MainActivity main = openHome();
        assertEquals(List.of("Home", "About Us", "My Profile", "Order History", "My Wishlist", "Coupons", "Policy",
                "Terms and Conditions", "Contact", "Share"), drawerEntries(main));

        pickFromDrawer(main, "My Profile");
        assertEquals(VI_UserProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        pickFromDrawer(main, "My Wishlist");
        assertEquals(VI_WishlistActivity.class.getName(), nextStarted().getComponent().getClassName());
        pickFromDrawer(main, "Contact");
        assertEquals(VI_ContactUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        pickFromDrawer(main, "Share");
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // Share only starts a chooser activity, so the fragment shown stays Home.
        assertTrue(shown(main) instanceof VI_HomeFragmentController);

        pickFromDrawer(main, "About Us");
        assertTrue(shown(main) instanceof VI_AboutUsFragmentController);
        pickFromDrawer(main, "Policy");
        assertTrue(shown(main) instanceof VI_PrivacyPolicyFragmentController);
        pickFromDrawer(main, "Terms and Conditions");
        assertTrue(shown(main) instanceof VI_TermsConditionFragmentController);
        pickFromDrawer(main, "Coupons");
        assertTrue(shown(main) instanceof VI_CouponCodeFragmentController);
        // The coupon list must finish loading here, because the Back step below expects the same
        // list to come back.
        waitUntil("the coupon list", () -> visibleTexts(shown(main).getView()).contains("SAVE10"));
        // The toast count is kept so the next wait can spot any new toast from the orders reply
        // without depending on its text.
        int toasts = ShadowToast.shownToastCount();
        pickFromDrawer(main, "Order History");
        assertTrue(shown(main) instanceof OrderHistory_FragmentController);
        waitUntil("the orders reply", () -> ShadowToast.shownToastCount() > toasts);

        // Back pops Order History, and the coupons fragment then loads its list again, so the
        // check waits for SAVE10 instead of asserting straight away.
        main.onBackPressed();
        waitUntil("the coupons again", () -> shown(main) instanceof VI_CouponCodeFragmentController
                && visibleTexts(shown(main).getView()).contains("SAVE10"));
        pickFromDrawer(main, "Home");
        assertTrue(shown(main) instanceof VI_HomeFragmentController);
        // Picking Home leaves exactly one back-stack entry, and the next check shows that Back
        // then finishes the activity instead of popping that entry.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        MainActivity main = openHome();
        pickFromDrawer(main, "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser does not share anything itself; it wraps the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.ixnoria.rk.greengrocerkarthqclientapp&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Only the end of the subject is fixed, so its leading text may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("(Open it in Google Play Store to Download the Application)"));
    }

    @Test
    public void offlineScreensAskToConnect() {
        // The app goes offline before the splash is built, so the splash's startup check already
        // finds no network.
        setOnline(false);
        Activity splash = Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup().get();
        asksToConnect();
        assertFalse(splash.isFinishing());
        setOnline(true);
        // Going online and then delivering the settings screen's cancelled result is what makes
        // the splash try again and move on to registration.
        shadowOf(splash).receiveResult(new Intent(Settings.ACTION_SETTINGS), Activity.RESULT_CANCELED, null);
        assertEquals(VI_RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitUntil("the splash to close", splash::isFinishing);

        MainActivity main = openHome();
        // Home is loaded while online and only then cut off, so the later drawer picks meet the
        // offline guard.
        setOnline(false);
        pickFromDrawer(main, "Home");
        asksToConnect();
        pickFromDrawer(main, "My Profile");
        launch(nextStarted());
        asksToConnect();
        // The profile screen, once it shows the alert, must not also leave the wait indicator up.
        assertFalse(waitShowing());
        // Checkout is reached from the cart's delivery address once signed in; offline it says the same.
        launch(new Intent(main, VI_CheckoutActivity.class));
        asksToConnect();
    }

    @Test
    public void couponAndOrderRepliesThatComeAfterLeavingForHomeAreDropped() {
        MainActivity main = openHome();
        // The three picks run while the test holds the store's monitor, so any reply that needs
        // that monitor is sent only after Home is chosen.
        synchronized (backend.store()) {
            pickFromDrawer(main, "Coupons");
            pickFromDrawer(main, "Order History");
            pickFromDrawer(main, "Home");
        }
        // The test waits for Home's own categories and then checks that no late coupon or order
        // reply replaced the fragment.
        waitUntil("the home categories", () -> visibleTexts(shown(main).getView()).contains("Fruits"));
        assertTrue(shown(main) instanceof VI_HomeFragmentController);
    }

    /** The offline alert is up; its Setting button opens the system settings. */
    private static void asksToConnect() {
        assertEquals("Please ensure that you are connected to the internet.", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_yes).performClick();
        // The Setting button has to close the alert as well as start ACTION_SETTINGS.
        assertFalse(alertShowing());
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }
}
