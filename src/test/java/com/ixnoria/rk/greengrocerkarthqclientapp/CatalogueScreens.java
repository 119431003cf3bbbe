package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product.VI_WishlistActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers the catalogue and cart tests share: reaching the home screen, lists and their rows. */
public abstract class CatalogueScreens extends AppTestBase {

    /** Lets the rows the list rebinds after a page arrives come to rest before they are tapped. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks the item from the list dialog on top (the sort and weight choosers). */
    protected static void choose(String item) {
        await("a list dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && listOf(ShadowDialog.getLatestDialog()) != null);
        ListView items = listOf(ShadowDialog.getLatestDialog());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    private static ListView listOf(Dialog dialog) {
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : dialog instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) dialog).getListView() : null;
    }

    /** Taps the home row of the category and waits for its first products. */
    protected static RecyclerView openCategory(MainActivity main, String name) {
        await("the category " + name, () -> shownRow(main.findViewById(R.id.my_recycler_view), name) != null);
        shownRow(main.findViewById(R.id.my_recycler_view), name).findViewById(R.id.frame_category).performClick();
        await("the category's products", () -> main.findViewById(R.id.fab_sorting) != null
                && productsShown(main.findViewById(R.id.my_recycler_view)) > 0);
        settle();
        return main.findViewById(R.id.my_recycler_view);
    }

    protected static int productsShown(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The laid-out row showing the text. */
    protected static View rowWith(RecyclerView list, String text) {
        View row = shownRow(list, text);
        if (row == null) throw new AssertionError("no row shows " + text + " in " + rowTexts(list));
        return row;
    }

    private static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static List<List<String>> rowTexts(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(visibleTexts(list.getChildAt(i)));
        return rows;
    }

    /** The row at the position, scrolled into view. */
    protected static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list just far enough that the next row is bound, while the rows shown stay. */
    protected static void nudge(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        int next = list.getChildAdapterPosition(last) + 1;
        list.scrollBy(0, last.getBottom() - list.getHeight() + 1);
        await("row " + next, () -> list.findViewHolderForAdapterPosition(next) != null);
    }

    /**
     * In a list whose first rows are Apple and Banana: 1 kg picked on Apple, plus on Banana asks for Banana's own weight
     * and adds it; after the next row has been bound, plus on Apple still adds the 1 kg picked there.
     */
    protected static void aWeightPickedInTheFirstRowStaysForItsPlusAndTheSecondRowAsksForItsOwn(RecyclerView list) {
        View apple = rowAt(list, 0);
        apple.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        tap(rowAt(list, 1), R.id.imagebutton_add);
        choose("12 pcs");
        tap(rowAt(list, 1), R.id.imagebutton_add);
        assertEquals("Banana|12 pcs|55.00|30.0", cartLine(0));

        apple.findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        nudge(list);
        tap(apple, R.id.imagebutton_add);
        assertEquals("Apple|1 kg|110.00|15.0", cartLine(1));
    }

    /** Scrolls to the list's end and waits for the next page's request to be answered. */
    protected static void scrollToEnd(RecyclerView list) {
        int requests = ShadowDialog.getShownDialogs().size();
        rowAt(list, productsShown(list) - 1);
        awaitReply(requests);
    }

    /** Waits for the answer to a product list request sent after the given count of progress dialogs. */
    protected static void awaitReply(int requestsBefore) {
        await("the reply", () -> ShadowDialog.getShownDialogs().size() > requestsBefore
                && !ShadowDialog.getLatestDialog().isShowing());
        settle();
    }

    /** Goes Back from the search results to the product list and waits for it to fetch its first page again. */
    protected static RecyclerView backToTheList(MainActivity main) {
        int requests = ShadowDialog.getShownDialogs().size();
        main.onBackPressed();
        await("the product list", () -> main.findViewById(R.id.fab_sorting) != null);
        awaitReply(requests);
        return main.findViewById(R.id.my_recycler_view);
    }

    /** The cart line at the position as name|label|price|stock. */
    protected static String cartLine(int position) {
        AddToCartUtility line = ((ProductController) RuntimeEnvironment.getApplication()).getCart().getProducts(position);
        return line.getProductName() + "|" + line.getProductAttributeOne() + "|" + line.getProductPrice() + "|"
                + line.getProductStockQuantity();
    }

    /** The names of the list's first products. */
    protected static List<String> names(RecyclerView list, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) names.add(text(rowAt(list, i), R.id.txtName));
        return names;
    }

    /** Submits the query in the search box of the screen (home or a product list) and waits for the results. */
    protected static RecyclerView search(MainActivity main, String query) {
        int toasts = ShadowToast.shownToastCount();
        ((SearchView) main.findViewById(R.id.searchview_home)).setQuery(query, true);
        await("the search results", () -> main.findViewById(R.id.linear_searchview).getVisibility() != View.VISIBLE
                && (productsShown(main.findViewById(R.id.my_recycler_view)) > 0 || ShadowToast.shownToastCount() > toasts));
        settle();
        return main.findViewById(R.id.my_recycler_view);
    }

    /** Signs the seeded user in on the login screen the intent opens; it goes back to its caller. */
    protected static void logIn(Intent loginIntent) {
        VI_LoginActivity login = launch(loginIntent);
        ((EditText) login.findViewById(R.id.edittext_emailid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("secret12");
        login.findViewById(R.id.button_signin).performClick();
        await("the login to finish", login::isFinishing);
    }

    /** Waits for a new toast with the text. */
    protected static void awaitToast(int shownBefore, String text) {
        await("the toast " + text, () -> ShadowToast.shownToastCount() > shownBefore);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void tap(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field of the row or screen and taps the button. */
    protected static void type(View view, int field, String text, int button) {
        ((EditText) view.findViewById(field)).setText(text);
        tap(view, button);
    }

    /** The seeded user's wishlist screen, signed in, after these products were put on the wishlist; not yet started. */
    protected static ActivityController<VI_WishlistActivity> wishlistOf(String... productIds) {
        for (String id : productIds) new GreenDeskWebServices().addWishListProductService("addToWishlist/", id, "1", "add");
        RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", 0).edit().putString("userid", "1").commit();
        return Robolectric.buildActivity(VI_WishlistActivity.class);
    }

    /**
     * Records each notice to the list's adapter that does not match its rows: an insert or removal that names a row
     * past the end, or leaves the count the list was told of unlike the adapter's. A full refresh tells it the count.
     */
    protected static List<String> wrongNotices(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> wrong = new ArrayList<>();
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
                if (start + count > told[0] || told[0] != adapter.getItemCount()) wrong.add("insert at " + start + " of " + adapter.getItemCount());
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
                if (start > told[0] || told[0] != adapter.getItemCount()) wrong.add("removal at " + start + " of " + adapter.getItemCount());
            }
        });
        return wrong;
    }

    /** Makes the app's requests fail, as without a network, or reach the backend again. */
    protected static void network(boolean up) {
        System.setProperty("shop.baseUrl", up ? backend.baseUrl() : "http://127.0.0.1:1");
    }

    /** The text of the app's message dialog on top. */
    protected static String message() {
        return text(dialogWith(R.id.textview_massage).getWindow().getDecorView(), R.id.textview_massage);
    }
}
