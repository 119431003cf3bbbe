/*
 * Exercises the order-history screen against the test backend. Orders are placed straight through
 * the web-service client, and then the drawer opens the history list. Rows are clicked, and the
 * assertions check the shown texts, dialogs, toasts, the cart and the backend's stored order
 * status. The test methods share the helpers order, openHistory, history, row and cancel. After a
 * cancel, the screen shows a new list in place of the old one, so history re-reads the shown
 * fragment on every call instead of keeping a view.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.CheckOutUtility;
import com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details.OrderHistory_FragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details.VI_OrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Order history from the drawer: the user's orders, cancelling one, an order's detail and putting its lines back in the cart. */
public class OrderHistoryTest extends CheckoutJourney {

    /**
     * The order line below is 2 at 35.00, which is the "Qty. 2" and "₹ 70.00" the detail row
     * asserts later.
     */
    private static final CheckOutUtility GUAVA = new CheckOutUtility("109", "1091", 2, "", "Guava", "35.00");
    /**
     * The order line is 8 at 70.00, so 560.00; with GUAVA's 70.00 the detail subtotal is 630.00.
     */
    private static final CheckOutUtility POMEGRANATES = new CheckOutUtility("106", "1061", 8, "", "Pomegranate", "70.00");

    @Test
    public void historyPagesTheOrdersAndCancelsAProcessingOne() throws JSONException {
        MainActivity main = logIn();
        String newest = "";
        // Eleven orders are one more than the first page of ten, so a second page must load.
        // newest keeps the last order's number, which is expected on the top row.
        for (int i = 0; i < 11; i++) newest = order(GUAVA);
        RecyclerView orders = openHistory(main);
        waitUntil("the first page", () -> orders.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(row(orders, 0)).containsAll(List.of("OrderID : #" + newest, "Processing", "₹ 95.00", "Cash on Delivery")));
        // Scrolling to the last loaded row (position 9) is what brings in the eleventh order.
        orders.scrollToPosition(9);
        waitUntil("the second page", () -> orders.getAdapter().getItemCount() == 11);

        // This cancels the top row, the newest order, and confirms with the dialog's positive
        // button.
        row(orders, 0).findViewById(R.id.button_cancel_order).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait reads the backend's store rather than the screen, so it passes only once the
        // cancel request has reached the backend.
        waitUntil("the order cancelled", () -> backend.store().orders("1").get(0).status.equals("Cancelled"));
        // After a cancel, a different RecyclerView replaces the old one and holds only a first
        // page of ten again, not the eleven shown before.
        waitUntil("the list again", () -> history(main) != orders && history(main).getAdapter().getItemCount() == 10);
        View cancelled = row(history(main), 0);
        assertTrue(visibleTexts(cancelled).contains("Cancelled"));
        // A row whose order is no longer processing hides its Cancel button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.button_cancel_order).getVisibility());
    }

    @Test
    public void orderDetailShowsTheOrderAndPutsALineInStockBackInTheCart() throws JSONException {
        MainActivity main = logIn();
        String id = order(POMEGRANATES, GUAVA);
        // The cart already holds one line before the detail screen opens, so adding the guava line
        // later makes two.
        putInCart("106", "1061", 1, "70.00", "Pomegranate", "500 g", 0);
        RecyclerView orders = openHistory(main);
        waitUntil("the order", () -> orders.getAdapter().getItemCount() == 1);
        row(orders, 0).findViewById(R.id.linearlayout_orderhostory).performClick();
        // Tapping the row starts the detail screen; the started intent is taken and the activity
        // is launched from it.
        VI_OrderDetailActivity detail = launch(nextStarted());
        RecyclerView lines = list(detail, R.id.recycler_view);
        waitUntil("the lines", () -> lines.getAdapter().getItemCount() == 2);
        assertShown(detail, R.id.text_order_no, "#" + id);
        assertShown(detail, R.id.text_useraddress, "12, Lal Kothi Road, Jaipur, Rajasthan, India, 302015");
        assertShown(detail, R.id.txt_subtotal, "₹ 630.00");
        assertShown(detail, R.id.textview_shipping_charges, "₹ 20.00");
        assertShown(detail, R.id.txt_total, "₹ 683.00");
        assertShown(detail, R.id.textview_delivery_date_title, "Delivery Date:");
        assertShown(detail, R.id.textview_delivery_date, "2026-05-02");
        assertShown(detail, R.id.textview_delivery_time, "10:30 AM");

        // In this order the pomegranate line comes first and is shown as out of stock with a
        // disabled button; only the guava line can be added.
        Button outOfStock = row(lines, 0).findViewById(R.id.button_addtocart);
        assertEquals("Out of stock", outOfStock.getText().toString());
        assertFalse(outOfStock.isEnabled());
        View guava = row(lines, 1);
        assertTrue(visibleTexts(guava).containsAll(List.of("Guava", "Qty. 2", "₹ 70.00", "Add to Cart")));
        guava.findViewById(R.id.button_addtocart).performClick();
        assertEquals("Added", ((Button) guava.findViewById(R.id.button_addtocart)).getText().toString());
        ProductController controller = (ProductController) RuntimeEnvironment.getApplication();
        // The guava line is the cart's second entry (index 1). It arrives with the ordered
        // quantity of 2, not 1.
        assertEquals(2, controller.getCart().getCartSize());
        assertEquals(2f, controller.getCart().getProducts(1).getProductQuantity(), 0);
    }

    @Test
    public void aRefusedOrUnreadableCancelFreesTheListWithAMessage() throws JSONException {
        MainActivity main = logIn();
        order(GUAVA);
        RecyclerView orders = openHistory(main);
        waitUntil("the order", () -> orders.getAdapter().getItemCount() == 1);
        // The stored status changes without the list being reloaded, so the row still offers
        // Cancel but the backend refuses the request.
        backend.store().orders("1").get(0).status = "Delivered";
        Dialog cancelling = cancel(orders);
        assertEquals("Only orders that are still processing can be cancelled.", message());
        assertFalse(cancelling.isShowing());
        // The refusal dialog is closed before the second attempt, so the next cancel finds its own
        // dialogs.
        latestDialog().dismiss();

        // With the backend stopped the request fails outright; the expected result is the generic
        // toast and a closed progress dialog.
        backend.stop();
        cancelling = cancel(orders);
        waitUntil("the toast", () -> "Something went wrong on GreenGrocer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cancelling.isShowing());
    }

    @Test
    public void anUnreadableDetailFreesTheScreenAndALineWithFractionalStockCanGoInTheCart() throws JSONException {
        // A real detail reply is fetched while the backend is still up and kept; it is parsed by
        // hand after the screen's own load has failed.
        String reply = new GreenDeskWebServices().getOrderDetails("getCustomerOrderDetail/", order(GUAVA));
        backend.stop();
        // The order id here does not matter, because the backend is already stopped and the load
        // must fail.
        VI_OrderDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), VI_OrderDetailActivity.class)
                .putExtra("orderId", "1"));
        Dialog loading = latestDialog();
        waitUntil("the toast", () -> "Something went wrong on GreenGrocer".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // The delivery-date title is still shown after a failed load.
        assertShown(detail, R.id.textview_delivery_date_title, "Delivery Date:");

        // Each StockQuantity written as a quoted whole number becomes "2.5", so the screen must
        // handle fractional stock and still offer the line.
        detail.parseJsonData(reply.replaceAll("\"StockQuantity\":\"\\d+\"", "\"StockQuantity\":\"2.5\""));
        Button add = row(list(detail, R.id.recycler_view), 0).findViewById(R.id.button_addtocart);
        assertEquals("Add to Cart", add.getText().toString());
        assertTrue(add.isEnabled());
    }

    /** Places an order for the signed-in user through the backend, as checkout does; returns its number. */
    private static String order(CheckOutUtility... lines) throws JSONException {
        String reply = new GreenDeskWebServices().getCheckoutProductService("createOrder/", "1", new ArrayList<>(List.of(lines)),
                "", "device", "1", "Cash on Delivery", "20.00", "0", "0", "2026-05-02", "10:30 AM", "", 0, "", "1.0", "1");
        // The reply's "orderid" is the returned number; a reply without it throws JSONException
        // and fails the test.
        return new JSONObject(reply).getString("orderid");
    }

    /** Taps Cancel on the first order and Yes; returns the progress dialog of the request. */
    private static Dialog cancel(RecyclerView orders) {
        row(orders, 0).findViewById(R.id.button_cancel_order).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, the newest dialog is the progress dialog of the cancel request,
        // which the callers check is closed again.
        return latestDialog();
    }

    /** Opens "Order History" from the drawer. */
    private static RecyclerView openHistory(MainActivity main) {
        pickFromDrawer(main, "Order History");
        // The fragment loads after the drawer pick, so the list can be absent at first.
        waitUntil("the history", () -> history(main) != null);
        return history(main);
    }

    private static RecyclerView history(MainActivity main) {
        // This returns null when another fragment is shown or its view is not yet created, which
        // is what the waits above poll on.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        return shown instanceof OrderHistory_FragmentController && shown.getView() != null
                ? shown.getView().findViewById(R.id.my_recycler_view) : null;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only has holders for rows that are laid out, so the row is scrolled to
        // and waited for before its holder is read.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
