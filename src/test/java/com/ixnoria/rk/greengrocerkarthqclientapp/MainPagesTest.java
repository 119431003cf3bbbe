/*
 * Robolectric tests for the pages inside the main screen: the home categories with their images
 * and the cart minimum, a failed category load, the About Us, Policy and Terms pages, the
 * expandable coupon list, and the contact screen with its map and form. The Geocoder is shadowed
 * so that every name lookup returns the Address a test sets and records the name asked. Native
 * graphics mode gives bitmaps real pixels, which the image-colour check reads. The shadow's state
 * is static, so it is reset after each test.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.Home.VI_HomeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.VI_ProductList_FragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The main screen's pages: home categories, About Us / Policy / Terms, coupons and contact. */
@Config(shadows = MainPagesTest.ShadowPlacingGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPagesTest extends MainScreens {

    /** Robolectric's geocoder answers with the place a test sets, for whatever name is asked. */
    @Implements(Geocoder.class)
    public static class ShadowPlacingGeocoder {
        /**
         * This is static because Robolectric creates the shadow instances itself. When it is null,
         * every lookup returns an empty list.
         */
        static Address place;
        /**
         * This records every name looked up, in order, and is cleared after each test.
         */
        static final List<String> asked = new ArrayList<>();

        /**
         * maxResults is ignored, so a lookup returns no address or exactly the one that was set.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked.add(name);
            List<Address> found = new ArrayList<>();
            if (place != null) found.add(place);
            return found;
        }
    }

    /**
     * Without this reset, the place and the recorded names would leak into the next test.
     */
    @After
    public void forgetPlace() {
        ShadowPlacingGeocoder.place = null;
        ShadowPlacingGeocoder.asked.clear();
    }

    @Test
    public void homeShowsTheCategoriesWithImagesAndOpensOne() {
        MainActivity main = openHome();
        RecyclerView categories = main.findViewById(R.id.my_recycler_view);
        // These are the opaque colours expected at the centre of the first three category images,
        // in the order of the list.
        int[] colours = {Color.rgb(220, 60, 60), Color.rgb(60, 160, 70), Color.rgb(240, 235, 210)};
        for (int i = 0; i < colours.length; i++) {
            ImageView image = categories.getChildAt(i).findViewById(R.id.imageview_category_image);
            int colour = colours[i];
            // The images load asynchronously, so each centre pixel is polled until it matches.
            // centre() gives 0 until a bitmap is there.
            await("category image " + i, () -> centre(image.getDrawable()) == colour);
        }
        // Scrolling to position 3 brings the fourth category, Staples, into view.
        categories.scrollToPosition(3);
        waitUntil("the last category", () -> visibleTexts(categories).contains("Staples"));
        // The cart minimum is kept in two places: as the string "100.00" on the home fragment, and
        // as a double on the application.
        assertEquals("100.00", VI_HomeFragmentController.cartValue);
        assertEquals(100.0, ((ProductController) RuntimeEnvironment.getApplication()).getValidationForCartvalue(), 0);

        // Scrolling back puts Fruits at child 0, which is the row openFruits clicks.
        categories.scrollToPosition(0);
        openFruits(main);
        assertEquals("Fruits", textOf(main, R.id.textview_categoryname));

        RecyclerView products = shown(main).getView().findViewById(R.id.my_recycler_view);
        View apple = rowNamed(products, "Apple");
        ((EditText) apple.findViewById(R.id.edittext_quantity)).setText("1");
        apple.findViewById(R.id.button_addtocart).performClick();
        main.findViewById(R.id.imagebutton_add_to_cart).performClick();
        VI_AddtoCart_Activity cart = launch(nextStarted());
        cart.findViewById(R.id.button_addtocart_confirm).performClick();
        // One apple does not bring the order above the 100.0 minimum, so confirming the cart shows
        // this message.
        assertEquals("Order must be greater than Rs. 100.0", message());
    }

    @Test
    public void homeSaysSoWhenTheCategoriesCannotBeLoaded() {
        // The launch intent is built before the base URL is pointed at loopback port 1, so only
        // the category request of the launch meets a port with nothing listening.
        Intent main = laterLaunch();
        System.setProperty("shop.baseUrl", "http://127.0.0.1:1");
        MainActivity home = launch(main);
        waitUntil("the apology", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong on"));
        // The wait dialog must be closed after the failure, and the body is left with no text at
        // all.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(home.findViewById(R.id.container_body)).isEmpty());
    }

    /** Opens the first home category, Fruits, and waits for its products. */
    private static void openFruits(MainActivity main) {
        RecyclerView categories = main.findViewById(R.id.my_recycler_view);
        waitUntil("the first category", () -> visibleTexts(categories).contains("Fruits"));
        categories.getChildAt(0).findViewById(R.id.frame_category).performClick();
        // The wait covers both the fragment swap and the arrival of the product rows.
        waitUntil("the fruits", () -> shown(main) instanceof VI_ProductList_FragmentController
                && visibleTexts(shown(main).getView()).contains("Apple"));
    }

    /**
     * Only the rows that are attached are searched. The error lists the texts that were seen, to
     * help find what went wrong.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + visibleTexts(list));
    }

    /**
     * A drawable that is not a bitmap, such as one still loading, gives 0 so the caller keeps
     * polling. The alpha bits are forced on so the result compares equal to Color.rgb values: a
     * pixel 0x00DC3C3C becomes 0xFFDC3C3C, which is Color.rgb(220, 60, 60).
     */
    private static int centre(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xff000000;
    }

    @Test
    public void aboutPolicyAndTermsShowTheirPages() {
        MainActivity main = openHome();
        // Each row holds the drawer entry, the action bar title expected for it, and a sentence
        // the page content must contain.
        String[][] pages = {{"About Us", "About Us", "We have served Jaipur since 2015."},
                {"Policy", "Privacy Policy", "We never sell your data."},
                {"Terms and Conditions", "Terms & Conditions", "Payment is cash on delivery."}};
        // The loop starts from the Fruits list, so each page replaces a product list and changes
        // the title.
        openFruits(main);
        for (String[] page : pages) {
            pickFromDrawer(main, page[0]);
            // The view is checked for null because the new fragment may not have created its view
            // yet when the condition is first polled.
            waitUntil(page[0], () -> shown(main).getView() != null
                    && textOf(main, R.id.textview_page_content).contains(page[2]));
            assertEquals(page[1], textOf(main, R.id.action_bar_title));
            assertTrue(main.findViewById(R.id.action_bar_title).isShown());
        }
        // The page content is rendered from markup, so no raw italic tag may appear in it.
        assertFalse(textOf(main, R.id.textview_page_content).contains("<i>"));
    }

    @Test
    public void couponsListTheCurrentCouponsWithTheirTerms() {
        MainActivity main = openHome();
        openFruits(main);
        pickFromDrawer(main, "Coupons");
        ExpandableListView list = main.findViewById(R.id.list_view_expandable_coupon_code);
        waitUntil("the coupons", () -> visibleTexts(list).contains("SAVE10"));
        // With all groups collapsed, each coupon shows three texts in order: title, description
        // and code.
        assertEquals(List.of("\u20b9 50 Off", "Flat 50 off", "FLAT50", "10% Off", "10 percent off", "SAVE10"),
                visibleTexts(list));
        assertEquals("Coupons", textOf(main, R.id.action_bar_title));
        assertTrue(main.findViewById(R.id.action_bar_title).isShown());
        // The coupons page hides the cart button but still keeps its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.framelayout_addtocart).getVisibility());

        list.expandGroup(0);
        // More than the six collapsed texts means the first group's terms have been added.
        waitUntil("the first coupon's terms", () -> visibleTexts(list).size() > 6);
        // The five numbered terms appear between the first coupon and the second. They include the
        // usage limit, the validity dates and the minimum transaction.
        assertEquals(List.of("\u20b9 50 Off", "Flat 50 off", "FLAT50",
                "1. Promocode can be used 2 times per user.",
                "2. Offer is valid from 2026-01-01 to 2027-12-31.",
                "3. Flat \u20b9 50 Discount",
                "4. This code will be valid for minimum transaction \u20b9 300.00.",
                "5. We reserve the right to end any or all offers at our discretion without any prior notice.",
                "10% Off", "10 percent off", "SAVE10"), visibleTexts(list));
    }

    @Test
    public void anUnreadableCouponListFreesTheScreenWithAMessage() {
        MainActivity main = openHome();
        // The backend is stopped after Home has loaded, so only the coupon request fails.
        backend.stop();
        pickFromDrawer(main, "Coupons");
        waitUntil("the toast", () -> "Something went wrong on GreenGrocer".equals(ShadowToast.getTextOfLatestToast()));
        // The failure must also close the wait dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactShowsTheShopOnTheMapAndSendsTheForm() {
        Address shop = new Address(Locale.ENGLISH);
        shop.setLatitude(26.8851);
        shop.setLongitude(75.8100);
        // The shadow geocoder returns these coordinates for whatever address the screen looks up.
        ShadowPlacingGeocoder.place = shop;
        MainActivity main = openHome();
        pickFromDrawer(main, "Contact");
        VI_ContactUsActivity contact = launch(nextStarted());
        waitUntil("the contact details", () -> textOf(contact, R.id.textview_owner_name).equals("Corner Grocers"));
        assertEquals("Mob: +91 9414012345", textOf(contact, R.id.textview_owner_contact_no));
        assertEquals("14, Tonk Road, Near Gandhi Circle, Jaipur", textOf(contact, R.id.textview_owner_address));
        assertEquals("Jaipur", textOf(contact, R.id.textview_owner_city));
        // The geocoder is asked exactly once, with the shop's address text exactly as it is
        // displayed.
        assertEquals(List.of("14, Tonk Road, Near Gandhi Circle, Jaipur"), ShadowPlacingGeocoder.asked);

        // A one-element array lets the lambda hand back the map.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) contact.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The marker and camera checks are only valid once the camera has been positioned.
        waitUntil("the map", () -> map[0] != null && map[0].getCameraPosition() != null);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        assertEquals(1, map[0].getMarkers().size());
        assertEquals("Corner Grocers", map[0].getMarkers().get(0).getTitle());
        assertEquals(26.8851, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(75.8100, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(26.8851, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(12, map[0].getCameraPosition().zoom, 0);

        fill(contact, "Asha Verma", "asha@example.com", "9812345678", "Do you deliver on Sundays?");
        contact.findViewById(R.id.button_submit).performClick();
        waitUntil("the thank-you", () -> "Information sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The backend must have stored exactly one message, keyed name, email, phone and
        // description.
        assertEquals(List.of(Map.of("name", "Asha Verma", "email", "asha@example.com", "phone", "9812345678",
                "description", "Do you deliver on Sundays?")), backend.store().contactMessages());
        // A successful send clears the form fields.
        assertEquals("", textOf(contact, R.id.edittext_name));
        assertEquals("", textOf(contact, R.id.edittext_description));
    }

    @Test
    public void contactFormIsNotSentUntilEveryFieldIsValid() {
        VI_ContactUsActivity contact = Robolectric.buildActivity(VI_ContactUsActivity.class).setup().get();
        // Each case gives name, email, phone, description and the expected message. The cases
        // follow the order in which validation reports: empty fields, email, a 10-digit phone,
        // then a description that is blank once spaces are ignored.
        String[][] cases = {{"", "", "", "", "All fields are mandatory."},
                {"Asha", "asha@example", "9812345678", "Hi", "Please enter valid email address."},
                {"Asha", "asha@example.com", "98123", "Hi", "Please enter valid 10 digit mobile no."},
                {"Asha", "asha@example.com", "9812345678", " ", "Please enter description"}};
        for (String[] c : cases) {
            fill(contact, c[0], c[1], c[2], c[3]);
            contact.findViewById(R.id.button_submit).performClick();
            assertEquals(c[4], message());
            // The message dialog is dismissed before the next case fills the form.
            dialogWith(R.id.button_dialog_ok).findViewById(R.id.button_dialog_ok).performClick();
        }
        // The store check waits until the screen's own details request has finished, then confirms
        // that no invalid form was sent.
        waitUntil("the contact details", () -> !textOf(contact, R.id.textview_owner_name).isEmpty());
        assertTrue(backend.store().contactMessages().isEmpty());
    }

    @Test
    public void homeLeftBeforeItsCategoriesComeIsLeftAlone() {
        Intent main = laterLaunch();
        // The activity is created and destroyed while the store's monitor is held, so the
        // categories reply can only come after destroy.
        synchronized (backend.store()) {
            Robolectric.buildActivity(MainActivity.class, main).setup().pause().stop().destroy();
        }
        // After one more second the cart minimum is still 0.0, which shows the late reply was not
        // applied.
        long answered = System.currentTimeMillis() + 1000;
        waitUntil("the answer", () -> System.currentTimeMillis() > answered);
        assertEquals(0.0, ((ProductController) RuntimeEnvironment.getApplication()).getValidationForCartvalue(), 0);
    }

    @Test
    public void contactWithTheServerDownClosesItsWaitAndSaysSo() {
        // The backend is stopped first, so both the details load and the form submit fail, and
        // each reports its failure.
        backend.stop();
        VI_ContactUsActivity contact = Robolectric.buildActivity(VI_ContactUsActivity.class).setup().get();
        failureReported();
        fill(contact, "Asha Verma", "asha@example.com", "9812345678", "Do you deliver on Sundays?");
        contact.findViewById(R.id.button_submit).performClick();
        failureReported();
    }

    /**
     * The fields are filled in the same order as the cases: name, email, phone, description.
     */
    private static void fill(VI_ContactUsActivity contact, String name, String email, String phone, String message) {
        ((EditText) contact.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) contact.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) contact.findViewById(R.id.edittext_contactno)).setText(phone);
        ((EditText) contact.findViewById(R.id.edittext_description)).setText(message);
    }
}
