/*
 * Robolectric tests that drive the catalogue screens from the home activity. They cover a
 * category's product list with its prices, paging and sorting, search results paged over several
 * requests, the product detail screen with its variants, quantity and wishlist button, and the
 * wishlist screen. Because replies arrive asynchronously from the test backend, each test taps
 * views directly and then waits on toasts, shown-dialog counts or row counts. Several tests then
 * read the backend's store to confirm what the app sent, for example the wishlist product ids kept
 * for user "1".
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView.VI_ProductDescriptionActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product.VI_WishlistActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The catalogue: a category's product list, search, product detail and the wishlist. */
public class CatalogueTest extends CatalogueScreens {

    @Test
    public void categoryListShowsPricesSortsAndPages() {
        MainActivity main = openHome();
        RecyclerView list = openCategory(main, "Fruits");
        assertEquals("Fruits", textOf(main, R.id.textview_categoryname));
        // Apple has no struck-out price, so its row yields five visible texts where the mango row
        // below yields six.
        assertEquals(List.of("Apple", "500 g", "₹ 60.00", "0", "Add to Cart"), visibleTexts(rowAt(list, 0)));
        View mango = rowAt(list, 2);
        assertEquals(List.of("Alphonso Mango", "1 kg", "₹ 150.00", "₹ 180.00", "0", "Add to Cart"), visibleTexts(mango));
        // Masking with STRIKE_THRU_TEXT_FLAG isolates that one bit, so other paint flags set on
        // the view don't change the result.
        assertTrue((((TextView) mango.findViewById(R.id.textview_product_strikeout_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        scrollToEnd(list);
        scrollToEnd(list);
        // Shown dialogs serve as a request counter here: this count is taken after both scrolls
        // and compared again after reading all ten names.
        int requests = ShadowDialog.getShownDialogs().size();
        assertEquals(List.of("Apple", "Banana", "Alphonso Mango", "Orange", "Papaya", "Pomegranate", "Green Grapes",
                "Watermelon", "Guava", "Pineapple"), names(list, 10));
        // An unchanged count means the list asked for nothing more once a page came back with no
        // products.
        assertEquals("no request after the empty page", requests, ShadowDialog.getShownDialogs().size());
        // Watermelon's stock message takes the place of the counter and the Add to Cart text, so
        // this row yields four texts.
        assertEquals(List.of("Watermelon", "1 pc", "₹ 40.00", "1 pc is \n Out of Stock"), visibleTexts(rowAt(list, 7)));

        main.findViewById(R.id.fab_sorting).performClick();
        choose("Price Low to High");
        // awaitReply gets the count from before the sort, so it waits for exactly the one request
        // the sort starts.
        awaitReply(requests);
        assertEquals(List.of("Banana", "Guava", "Watermelon"), names(list, 3));
        main.findViewById(R.id.fab_sorting).performClick();
        choose("Price High to Low");
        // The first sort's dialog is now counted as well, so the second sort waits on requests +
        // 1.
        awaitReply(requests + 1);
        assertEquals(List.of("Alphonso Mango", "Orange", "Pomegranate"), names(list, 3));
    }

    @Test
    public void searchFromHomeAndListShowsMatchesPaged() {
        MainActivity main = openHome();
        // Searching from home is not limited to one category, so Paneer follows the fruits in the
        // results.
        assertEquals(List.of("Banana", "Alphonso Mango", "Orange", "Pomegranate", "Paneer"), names(search(main, "an"), 5));

        // Going back to home before opening Fruits means the next search starts from the Fruits
        // list, which backToTheList returns to later.
        main.onBackPressed();
        openCategory(main, "Fruits");
        RecyclerView results = search(main, "a");
        // Search pages hold eight products. The first page gives 8, touching the last row loads
        // 16, then 19; a page of 3 is the last.
        assertEquals(8, productsShown(results));
        for (int expected : new int[] {16, 19}) {
            rowAt(results, productsShown(results) - 1);
            // The wait also needs view type 1 at the last product position, so the count is not
            // taken while a different row type sits at the end.
            await("the next page", () -> productsShown(results) == expected && results.getAdapter().getItemViewType(expected - 1) == 1);
        }
        int toasts = ShadowToast.shownToastCount();
        // Touching row 18 after the short page raises the no-more-products toast, and the count
        // stays at 19.
        rowAt(results, 18);
        awaitToast(toasts, "Sorry!!! No more products available");
        assertEquals(19, productsShown(results));

        RecyclerView fruits = backToTheList(main);
        // The Fruits list comes back holding only its first page of 8; scrolling then adds Guava
        // and Pineapple at positions 8 and 9.
        assertEquals(8, productsShown(fruits));
        scrollToEnd(fruits);
        assertEquals(List.of("Guava", "Pineapple"), names(fruits, 10).subList(8, 10));
        toasts = ShadowToast.shownToastCount();
        RecyclerView none = search(main, "kiwi");
        // A search with no match raises the same toast as running past the last page, and it
        // leaves no product rows.
        awaitToast(toasts, "Sorry!!! No more products available");
        assertEquals(0, productsShown(none));
    }

    @Test
    public void productDetailShowsTheProductAndItsVariants() {
        MainActivity main = openHome();
        // Position 5 is Pomegranate in the Fruits order asserted in the first test.
        rowAt(openCategory(main, "Fruits"), 5).findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        assertEquals("Pomegranate", textOf(detail, R.id.action_bar_title));
        assertEquals("Deep red pomegranates.", textOf(detail, R.id.textview_product_description).trim());
        assertEquals("Rich in antioxidants.", textOf(detail, R.id.textview_product_benifit).trim());
        assertEquals("₹ 70.00", textOf(detail, R.id.textview_product_price));
        assertEquals("500 g", textOf(detail, R.id.textview_vaient_testing));
        View buttons = detail.findViewById(R.id.linear_layout_plus_minus_button);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        await("the image", () -> ((ImageView) detail.findViewById(R.id.imageview_single_full_image)).getDrawable() != null);

        // The 1 kg variant has no stock. Choosing it changes the price to ₹ 130.00, hides the
        // plus/minus buttons and shows the out-of-stock text.
        detail.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        assertEquals("₹ 130.00", textOf(detail, R.id.textview_product_price));
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_outofstock).getVisibility());
    }

    @Test
    public void detailButtonAddsAndRemovesTheWishlistAndTheDrawerListShowsIt() {
        MainActivity main = openHome();
        rowAt(openCategory(main, "Fruits"), 5).findViewById(R.id.linear_productlist).performClick();
        // A controller is used instead of launch so the page can be paused and resumed around the
        // login, as it would be while the login screen covers it.
        ActivityController<VI_ProductDescriptionActivity> page =
                Robolectric.buildActivity(VI_ProductDescriptionActivity.class, nextStarted()).setup();
        VI_ProductDescriptionActivity detail = page.get();
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        View wish = detail.findViewById(R.id.floating_button_add_to_wishlist);
        // With no user signed in, the wishlist button opens login with toLogin set to
        // fromSingleProductScreen and sends nothing to the backend.
        wish.performClick();
        Intent login = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("fromSingleProductScreen", login.getStringExtra("toLogin"));
        page.pause();
        logIn(login);
        page.resume();
        // No view signals that the page has reloaded for the user, so the test waits one second of
        // wall time.
        long reloaded = System.currentTimeMillis() + 1000;
        await("the page to reload for the user", () -> System.currentTimeMillis() > reloaded);

        // Each tap toggles the wishlist state and raises one toast, so the expected toast count
        // grows by one per tap.
        int toasts = ShadowToast.shownToastCount();
        wish.performClick();
        awaitToast(toasts, "Item added to Wishlist.");
        // After the first tap, user "1" has only product 106, which is Pomegranate.
        assertEquals(List.of("106"), backend.store().wishlist("1"));
        wish.performClick();
        awaitToast(toasts + 1, "Item removed from Wishlist.");
        assertEquals(List.of(), backend.store().wishlist("1"));
        wish.performClick();
        awaitToast(toasts + 2, "Item added to Wishlist.");

        // This puts product 105 on the wishlist directly through the web service class, so the
        // wishlist screen opens with two rows.
        new GreenDeskWebServices().addWishListProductService("addToWishlist/", "105", "1", "add");
        pickFromDrawer(main, "My Wishlist");
        VI_WishlistActivity wishlist = launch(nextStarted());
        RecyclerView rows = wishlist.findViewById(R.id.my_recycler_view);
        await("the wishlist", () -> rows.getChildCount() == 2);
        View pomegranate = rowWith(rows, "Pomegranate");
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        // The same out-of-stock 1 kg variant hides this row's buttons, so the row is switched back
        // to 500 g before add is tapped.
        assertEquals(View.GONE, pomegranate.findViewById(R.id.linear_layout_plus_minus).getVisibility());
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("500 g");
        tap(pomegranate, R.id.imagebutton_add);
        assertEquals("1", textOf(wishlist, R.id.textview_addtocart_item_quantity));
        tap(rowWith(rows, "Papaya"), R.id.imagebutton_add);
        assertEquals("Papaya||45.00|10.0", cartLine(1));

        toasts = ShadowToast.shownToastCount();
        // Removing an item from a wishlist row updates the backend, then starts the wishlist
        // screen again and finishes this one instead of editing the list in place.
        tap(pomegranate, R.id.imagebutton_cancel_wishlist_product);
        awaitToast(toasts, "Item removed from Wishlist.");
        assertEquals(List.of("105"), backend.store().wishlist("1"));
        assertEquals(VI_WishlistActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(wishlist.isFinishing());
    }

    @Test
    public void zeroStockVariantChosenInARowHidesTheQuantityButtons() {
        View pomegranate = rowAt(openCategory(openHome(), "Fruits"), 5);
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        assertEquals(View.GONE, pomegranate.findViewById(R.id.linear_layout_plus_minus).getVisibility());
        // The out-of-stock text names the chosen variant, here "1 kg".
        assertTrue(visibleTexts(pomegranate).contains("1 kg is \n Out of Stock"));
        pomegranate.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("500 g");
        assertEquals(View.VISIBLE, pomegranate.findViewById(R.id.linear_layout_plus_minus).getVisibility());
    }

    @Test
    public void detailMinusLowersOnlyThisProductsLine() {
        RecyclerView list = openCategory(openHome(), "Fruits");
        // Pomegranate is added twice and Apple three times. The detail screen must show
        // Pomegranate's own 2.0, not Apple's 3.0 or a total.
        tap(rowAt(list, 5), R.id.imagebutton_add);
        tap(rowAt(list, 5), R.id.imagebutton_add);
        for (int i = 0; i < 3; i++) tap(rowAt(list, 0), R.id.imagebutton_add);
        rowAt(list, 5).findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        assertEquals("2.0", textOf(detail, R.id.edittext_quantity_set));

        detail.findViewById(R.id.imagebutton_quantity_subtract).performClick();
        assertEquals("1.0", textOf(detail, R.id.edittext_quantity_set));
        // After one minus, the cart holds Pomegranate at 1.0 while Apple's line keeps its 3.0.
        detail.findViewById(R.id.imagebutton_add_to_cart).performClick();
        RecyclerView lines = ((VI_AddtoCart_Activity) launch(nextStarted())).findViewById(R.id.my_recycler_view);
        await("the cart lines", () -> lines.getChildCount() == 2);
        assertEquals("1.0", text(rowWith(lines, "Pomegranate(500 g)"), R.id.textview_product_quantity));
        assertEquals("3.0", text(rowWith(lines, "Apple(500 g)"), R.id.textview_product_quantity));
    }

    @Test
    public void detailPlusRaisesOnlyThisProductsLine() {
        MainActivity main = openHome();
        RecyclerView list = openCategory(main, "Fruits");
        for (int i = 0; i < 3; i++) tap(rowAt(list, 4), R.id.imagebutton_add);
        // A Curd line added from search sits beside Papaya's 3. The detail screen still shows 3.0,
        // and plus raises only that line to 4.0.
        tap(rowWith(search(main, "curd"), "Curd"), R.id.imagebutton_add);
        rowAt(backToTheList(main), 4).findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Papaya"));
        assertEquals("3.0", textOf(detail, R.id.edittext_quantity_set));
        detail.findViewById(R.id.imagebutton_quantity_add).performClick();
        assertEquals("4.0", textOf(detail, R.id.edittext_quantity_set));
    }

    @Test
    public void eachPageTellsTheListExactlyWhichRowsItAdds() {
        MainActivity main = openHome();
        RecyclerView fruits = openCategory(main, "Fruits");
        // The recorders are attached before any page loads. They are asserted empty only after
        // settle(), so notices sent while later pages are handled are covered too.
        List<String> wrong = wrongNotices(fruits);
        scrollToEnd(fruits);
        assertEquals(10, productsShown(fruits));
        RecyclerView results = search(main, "a");
        List<String> wrongInResults = wrongNotices(results);
        rowAt(results, 7);
        await("the next page", () -> productsShown(results) == 16 && results.getAdapter().getItemViewType(15) == 1);
        settle();
        assertEquals(List.of(), wrong);
        assertEquals(List.of(), wrongInResults);

        ActivityController<VI_WishlistActivity> screen = wishlistOf("101", "105");
        List<String> wrongInWishlist;
        RecyclerView rows;
        // Setup and attaching the recorder run while this thread holds the store's monitor. Any
        // backend code that synchronizes on the store waits until the recorder is in place.
        synchronized (backend.store()) {
            rows = screen.setup().get().findViewById(R.id.my_recycler_view);
            wrongInWishlist = wrongNotices(rows);
        }
        await("the wishlist", () -> rows.getChildCount() == 2);
        settle();
        assertEquals(List.of(), wrongInWishlist);
    }

    @Test
    public void aFailedLaterPageClosesItsDialogAndTakesAwayItsLoadingRow() {
        MainActivity main = openHome();
        RecyclerView fruits = openCategory(main, "Fruits");
        // With the network off, the second page fails. The list falls back to its 8 products,
        // which shows the loading row added for that request was removed again.
        network(false);
        scrollToEnd(fruits);
        assertEquals(8, productsShown(fruits));

        network(true);
        RecyclerView results = search(main, "a");
        // The network is turned off only after the first results page has loaded, so only the
        // later page touched at row 7 fails.
        network(false);
        int toasts = ShadowToast.shownToastCount();
        rowAt(results, 7);
        awaitToast(toasts, "Something went wrong on GreenGrocer");
        settle();
        assertEquals(8, productsShown(results));
    }

    @Test
    public void aWishlistThatFailsToLoadClosesItsDialogAndSaysSo() {
        ActivityController<VI_WishlistActivity> screen = wishlistOf("101");
        network(false);
        int toasts = ShadowToast.shownToastCount();
        screen.setup();
        awaitToast(toasts, "Something went wrong on GreenGrocer");
        // No dialog may still be showing once the error toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheResultsWhileTheirLastPageLoadsAndComingBackToThemShowEachOnce() {
        MainActivity main = openHome();
        RecyclerView results = search(main, "a");
        for (int expected : new int[] {16, 19}) {
            rowAt(results, productsShown(results) - 1);
            await("the next page", () -> productsShown(results) == expected && results.getAdapter().getItemViewType(expected - 1) == 1);
        }
        // While the store's monitor is held, touching row 18 adds the loading row (20 items) and
        // the screen is left before any store-synchronized reply can run.
        synchronized (backend.store()) {
            rowAt(results, 18);
            await("the loading row", () -> productsShown(results) == 20);
            main.onBackPressed();
            settle();
        }
        // The one-second wait lets the delayed reply arrive after the results are gone.
        long answered = System.currentTimeMillis() + 1000;
        await("the answer", () -> System.currentTimeMillis() > answered);

        search(main, "an");
        pickFromDrawer(main, "About Us");
        // Coming back from About Us starts one request. After it, the "an" results must hold their
        // 5 products once each, with nothing from the stale reply added.
        int requests = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        awaitReply(requests);
        assertEquals(5, productsShown(main.findViewById(R.id.my_recycler_view)));
    }

    @Test
    public void aWeightPickedInAWishlistRowStaysForItsPlusAndAnotherRowAsksForItsOwn() {
        // A longer wishlist is used so the shared check has several rows, each offering its own
        // variant choice.
        VI_WishlistActivity wishlist = wishlistOf("101", "102", "106", "201", "202", "301", "401", "105").setup().get();
        RecyclerView rows = wishlist.findViewById(R.id.my_recycler_view);
        await("the wishlist", () -> rows.getChildCount() > 2);
        settle();
        aWeightPickedInTheFirstRowStaysForItsPlusAndTheSecondRowAsksForItsOwn(rows);
    }

    @Test
    public void detailThatFailsToLoadOrToChangeTheWishlistClosesItsDialog() {
        rowAt(openCategory(openHome(), "Fruits"), 5).findViewById(R.id.linear_productlist).performClick();
        Intent pomegranate = nextStarted();
        // Storing userid "1" in the Credentials preferences lets the wishlist tap reach the
        // backend instead of opening login.
        RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", 0).edit().putString("userid", "1").commit();
        network(false);
        ActivityController<VI_ProductDescriptionActivity> page = Robolectric.buildActivity(VI_ProductDescriptionActivity.class, pomegranate).setup();
        // The page's load fails offline, and the test only requires that its progress dialog
        // closes.
        await("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());

        network(true);
        // Pausing and resuming with the network back on makes the page fetch the product again.
        page.pause().resume();
        VI_ProductDescriptionActivity detail = page.get();
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Pomegranate"));
        ImageView wish = detail.findViewById(R.id.floating_button_add_to_wishlist);
        network(false);
        wish.performClick();
        await("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed wishlist add leaves the blank wishlist icon in place.
        assertEquals(R.drawable.wishlist_white_blank, shadowOf(wish.getDrawable()).getCreatedFromResId());
    }
}
