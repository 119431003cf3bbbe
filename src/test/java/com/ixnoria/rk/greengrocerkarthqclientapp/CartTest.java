/*
 * Drives the Fruits list, search results, product detail page and cart screen under Robolectric
 * against the test backend, checking what the cart holds and shows. Each test opens the main
 * screen of a later launch and the Fruits category, then picks rows by adapter position, so the
 * tests depend on the order of the backend's Fruits list. Cart contents are read three ways: the
 * toolbar badge, the cart screen's rows, and the application's cart itself through cartLine. Step
 * order matters, because a weight picked in the variant chooser applies only to the row it was
 * picked in.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView.VI_ProductDescriptionActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress.VI_UserAddressActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Putting products in the cart from list rows and the detail page, and the cart screen. */
public class CartTest extends CatalogueScreens {

    @Test
    public void listRowsSearchRowsAndDetailFillTheCart() {
        MainActivity main = openHome();
        RecyclerView list = openCategory(main, "Fruits");
        View banana = rowAt(list, 1);
        // The badge counts cart lines, not units: three bananas in one row show as "1", and the
        // apple makes it "2".
        type(banana, R.id.edittext_quantity, "3", R.id.button_addtocart);
        assertEquals("1", textOf(main, R.id.textview_addtocart_item_quantity));
        // Picking 1 kg changes Apple's row price to the 1 kg price, 110.00, before anything is
        // added.
        rowAt(list, 0).findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        View apple = rowAt(list, 0);
        assertEquals("₹ 110.00", text(apple, R.id.textview_product_price));
        // Plus twice and minus once net one unit, which the cart screen later shows as 1.0.
        tap(apple, R.id.imagebutton_add);
        tap(apple, R.id.imagebutton_add);
        tap(apple, R.id.imagebutton_subtract);
        assertEquals("1", text(apple, R.id.edittext_quantity));
        assertEquals("2", textOf(main, R.id.textview_addtocart_item_quantity));

        // A row from the search results joins the same cart, so the badge goes from 2 to 3.
        View papaya = rowWith(search(main, "papaya"), "Papaya");
        tap(papaya, R.id.imagebutton_add);
        assertEquals("3", textOf(main, R.id.textview_addtocart_item_quantity));
        papaya.findViewById(R.id.linear_productlist).performClick();
        VI_ProductDescriptionActivity detail = launch(nextStarted());
        await("the product", () -> textOf(detail, R.id.textview_product_title).equals("Papaya"));
        assertEquals("1.0", textOf(detail, R.id.edittext_quantity_set));
        detail.findViewById(R.id.imagebutton_quantity_add).performClick();
        assertEquals("2.0", textOf(detail, R.id.edittext_quantity_set));
        // Typing 5 and adding replaces Papaya's quantity instead of adding a line: the badge stays
        // 3 and the cart shows 5.0.
        type(detail.getWindow().getDecorView(), R.id.edittext_quantity_set, "5", R.id.button_addtocart);
        assertEquals("3", textOf(detail, R.id.textview_addtocart_item_quantity));

        detail.findViewById(R.id.imagebutton_add_to_cart).performClick();
        RecyclerView lines = ((VI_AddtoCart_Activity) launch(nextStarted())).findViewById(R.id.my_recycler_view);
        await("the cart lines", () -> lines.getChildCount() == 3);
        // Line totals are price times quantity: 30 × 3 = 90, 110 × 1 = 110, 45 × 5 = 225.
        assertEquals(List.of(List.of("Banana(6 pcs)", "₹ 30.00", "3.0", "Update", "₹ 90"),
                List.of("Apple(1 kg)", "₹ 110.00", "1.0", "Update", "₹ 110"),
                List.of("Papaya", "₹ 45.00", "5.0", "Update", "₹ 225")), rowTexts(lines));
    }

    @Test
    public void aRowWithoutVariantsGoesInWithItsOwnPriceAndStockAfterAWeightPickInAnotherRow() {
        RecyclerView list = openCategory(openHome(), "Fruits");
        // Papaya's row is fetched before the weight is picked in row 0, so it must keep its own
        // data afterwards.
        View papaya = rowAt(list, 4);
        rowAt(list, 0).findViewById(R.id.linearlayout_product_varient_click).performClick();
        choose("1 kg");
        tap(papaya, R.id.imagebutton_add);
        // The line has no label, Papaya's own 45.00 price and 10.0 stock, and none of the 1 kg
        // Apple values picked just before.
        assertEquals("Papaya||45.00|10.0", cartLine(0));
    }

    @Test
    public void cartScreenChangesRemovesAndConfirms() {
        MainActivity main = openHome();
        RecyclerView list = openCategory(main, "Fruits");
        // Plus without a weight pick adds Apple at 500 g for 60.00 and Banana at 30.00, so the
        // cart total is 90.
        tap(rowAt(list, 0), R.id.imagebutton_add);
        tap(rowAt(list, 1), R.id.imagebutton_add);
        main.findViewById(R.id.imagebutton_add_to_cart).performClick();
        // Built through a controller so the cart screen can be paused while login runs and resumed
        // afterwards, as on a real return.
        ActivityController<VI_AddtoCart_Activity> screen = Robolectric.buildActivity(VI_AddtoCart_Activity.class, nextStarted()).setup();
        VI_AddtoCart_Activity cart = screen.get();
        RecyclerView lines = cart.findViewById(R.id.my_recycler_view);
        await("the cart lines", () -> lines.getChildCount() == 2);
        assertEquals(List.of("Apple(500 g)", "₹ 60.00", "1.0", "Update", "₹ 60"), visibleTexts(lines.getChildAt(0)));
        assertEquals("₹ 90", textOf(cart, R.id.textview_toolbar_cartprice));

        View banana = rowWith(lines, "Banana(6 pcs)");
        // Four bananas make 4 × 30 = 120, and the toolbar sums the lines: 60 + 120 = 180.
        type(banana, R.id.textview_product_quantity, "4", R.id.button_product_quantity);
        assertEquals("₹ 120", text(banana, R.id.textview_product_total_price));
        assertEquals("₹ 180", textOf(cart, R.id.textview_toolbar_cartprice));
        tap(rowWith(lines, "Apple(500 g)"), R.id.imagebutton_cancel_product);
        await("one line left", () -> lines.getChildCount() == 1);
        assertEquals("₹ 120", textOf(cart, R.id.textview_toolbar_cartprice));

        // Without a signed-in user, confirming opens login tagged fromSingleProductScreen; after
        // signing in, the same button opens the address screen.
        cart.findViewById(R.id.button_addtocart_confirm).performClick();
        Intent login = nextStarted();
        assertEquals(VI_LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("fromSingleProductScreen", login.getStringExtra("toLogin"));
        screen.pause();
        logIn(login);
        screen.resume();
        cart.findViewById(R.id.button_addtocart_confirm).performClick();
        assertEquals(VI_UserAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyCartAndTotalsNotAboveTheMinimumAreRefused() {
        MainActivity main = openHome();
        main.findViewById(R.id.imagebutton_add_to_cart).performClick();
        VI_AddtoCart_Activity empty = launch(nextStarted());
        assertEquals("Your Shopping Cart is empty.", message());
        // The message box's OK closes the empty cart screen.
        dialogWith(R.id.button_dialog_ok).findViewById(R.id.button_dialog_ok).performClick();
        assertTrue(empty.isFinishing());

        // Two units of the row at position 6 total 100, and the minimum must be exceeded, so 100
        // is refused and no screen starts.
        View grapes = rowAt(openCategory(main, "Fruits"), 6);
        type(grapes, R.id.edittext_quantity, "2", R.id.button_addtocart);
        main.findViewById(R.id.imagebutton_add_to_cart).performClick();
        VI_AddtoCart_Activity cart = launch(nextStarted());
        assertEquals("₹ 100", textOf(cart, R.id.textview_toolbar_cartprice));
        cart.findViewById(R.id.button_addtocart_confirm).performClick();
        assertEquals("Order must be greater than Rs. 100.0", message());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aWeightPickedInARowStaysForItsPlusAndAnotherRowAsksForItsOwn() {
        RecyclerView list = openCategory(openHome(), "Fruits");
        aWeightPickedInTheFirstRowStaysForItsPlusAndTheSecondRowAsksForItsOwn(list);
    }
}
