/*
 * Robolectric tests that follow a signed-in user from the cart's confirm through the address list
 * and the checkout screen to the order result. Each test checks both the screens and the test
 * backend's store. Most start from CheckoutJourney's logIn or checkoutWithApples, put lines
 * straight into the app's cart, and wait on row counts, toasts or dialogs, since replies come back
 * asynchronously. The failure cases stop the backend, drop the active network or change store
 * settings such as allowOTP or the pickup partners. They then assert the message or toast shown
 * and that no progress dialog is left showing.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.VI_CheckoutActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress.VI_UserAddressActivity;

import shop.backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** Delivery addresses, checkout and the order result, from the cart's confirm on. */
public class CheckoutTest extends CheckoutJourney {

    @Test
    public void addressesListSelectAddAndContinueToCheckout() {
        MainActivity main = logIn();
        putInCart("101", "1012", 2, "110.00", "Apple", "1 kg", 15);
        VI_UserAddressActivity addresses = openAddresses(main);
        View first = row(addresses, 0);
        assertTrue(visibleTexts(first).containsAll(List.of("Ravi Sharma", "12, Lal Kothi Road", "Mobile: +919876543210")));
        // The user's first saved address starts as the selected one.
        assertEquals(R.drawable.address_yes, selectIcon(first));

        addresses.findViewById(R.id.linearlayout_add_new_address).performClick();
        idle();
        fillNewAddressInTheSecondArea(addresses, "Ravi", "Sharma", "7, Sardar Patel Marg", "302021", "9876500000");
        // The second entry of the area list is Vaishali Nagar.
        assertShown(addresses, R.id.textview_address_area, "Vaishali Nagar");
        addresses.findViewById(R.id.button_next_order).performClick();
        VI_UserAddressActivity reloaded = launch(nextStarted());
        waitUntil("two addresses", () -> list(reloaded, R.id.recycler_view_multiaddress).getChildCount() == 2);
        Store.Address added = backend.store().addresses("1").get(1);
        // The stored address has area id 2, city Jaipur and the account's email, though the form
        // never typed an email.
        assertEquals("7, Sardar Patel Marg|2|Jaipur|ravi@example.com",
                added.address + "|" + added.areaId + "|" + added.city + "|" + added.email);

        row(reloaded, 1).findViewById(R.id.linear_layout_select_address_yes).performClick();
        idle();
        assertEquals(R.drawable.address_no, selectIcon(row(reloaded, 0)));
        assertEquals(R.drawable.address_yes, selectIcon(row(reloaded, 1)));
        // With the second address selected, the area's delivery charge is ₹ 30, against ₹ 20 for
        // the first address in the next test.
        assertShown(openCheckout(reloaded), R.id.textview_order_free_shipping_amount, "₹ 30");
    }

    @Test
    public void checkoutShowsTheAreaChargesAndTotalsThenPlacesTheOrder() {
        MainActivity main = logIn();
        putInCart("101", "1012", 2, "110.00", "Apple", "1 kg", 15);
        putInCart("102", "1021", 1, "30.00", "Banana", "6 pcs", 40);
        VI_CheckoutActivity checkout = openCheckout(openAddresses(main));
        // Cart amount: 2 × 110.00 + 1 × 30.00 = 250.0.
        assertShown(checkout, R.id.textview_order_cartamount_price, "250.0");
        assertShown(checkout, R.id.textview_order_free_shipping_amount, "₹ 20");
        assertShown(checkout, R.id.textview_tax_array_name, "GST (5%)\n");
        // GST is 5% of 270 (the cart's 250 plus the ₹ 20 delivery), giving 13.5.
        assertShown(checkout, R.id.textview_tax_array_value, "₹ 13.5\n");
        // 250 + 20 + 13.5 = 283.5, shown as ₹ 284; the stored order later holds 284.00.
        assertShown(checkout, R.id.textview_order_total_price_checkout, "₹ 284");
        assertEquals(2, dates(checkout).getChildCount());
        assertEquals(3, ((Spinner) checkout.findViewById(R.id.spinner_pickup_channel)).getCount());

        chooseDateStoreAndCash(checkout);
        // The first delivery date is labelled Today, which is why the order's shippingDate below
        // equals LocalDate.now().
        assertShown(checkout, R.id.textview_today_title, "Today");
        checkout.findViewById(R.id.button_place_order_checkout).performClick();
        Dialog request = dialogWith(R.id.edittext_comment);
        ((EditText) request.findViewById(R.id.edittext_comment)).setText("Ring the bell twice");
        request.findViewById(R.id.button_dialog_yes).performClick();
        Intent result = nextStarted();
        Store.Order order = backend.store().orders("1").get(0);
        assertEquals(order.id, result.getStringExtra("orderId"));
        assertEquals("Ring the bell twice|" + LocalDate.now() + "|Cash on Delivery|284.00|Pickup Point Malviya Nagar",
                order.note + "|" + order.shippingDate + "|" + order.paymentType + "|" + order.totalAmount + "|" + order.pickupName);
        // Apple variant 1012 started with 15 in stock; ordering 2 leaves 13.
        assertEquals(13, backend.store().stock("101", "1012"));

        VI_PaymentSuccessActivity done = launch(result);
        assertTrue(textOf(done, R.id.textview_orderno).startsWith("Your Order Number is #" + order.id + "."));
        assertShown(done, R.id.button_submit, "Done");
        done.findViewById(R.id.button_submit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedOrderOffersTryAgainBackToTheMainScreen() {
        VI_CheckoutActivity checkout = checkoutWithApples(2);
        // allowOTP is switched on only after the checkout has loaded, so the screen still offers
        // Place Order. The order is then refused: nothing is stored, and the cart keeps its one
        // line.
        backend.store().setAllowOTP("1");
        chooseDateStoreAndCash(checkout);
        placeOrder(checkout);
        VI_PaymentSuccessActivity failed = launch(nextStarted());
        assertShown(failed, R.id.button_submit, "Try Again");
        assertEquals(View.GONE, failed.findViewById(R.id.textview_orderno).getVisibility());
        assertTrue(backend.store().orders("1").isEmpty());
        assertEquals(1, ((ProductController) RuntimeEnvironment.getApplication()).getCart().getCartSize());
        failed.findViewById(R.id.button_submit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewUserWhoConfirmsAnEmptyAddressListCanThenAddAnAddress() {
        // The system property supplies the account that btnLogin signs in with, a new user who has
        // no saved addresses.
        System.setProperty("shop.facebookAccount", "fb-77|Asha Verma|asha@example.com|female");
        startApp().findViewById(R.id.btnLogin).performClick();
        MainActivity main = launch(nextStarted());
        putInCart("101", "1012", 2, "110.00", "Apple", "1 kg", 15);
        VI_UserAddressActivity addresses = confirmTheCart(main);
        idle();
        addresses.findViewById(R.id.button_confirm_address).performClick();
        // Confirming an empty address list is refused with the mandatory-fields message, not sent
        // to checkout.
        assertEquals("All fields are mandatory.", message());
        latestDialog().dismiss();

        addresses.findViewById(R.id.linearlayout_add_new_address).performClick();
        idle();
        // The new-address form starts with the account's email already filled in.
        assertShown(addresses, R.id.edittext_email_address, "asha@example.com");
        fillNewAddressInTheSecondArea(addresses, "Asha", "Verma", "4, Tonk Road", "302018", "9123456789");
        addresses.findViewById(R.id.button_next_order).performClick();
        assertEquals(VI_UserAddressActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, backend.store().addresses(backend.store().userIdByEmail("asha@example.com")).size());
    }

    @Test
    public void editAddressDeleteAnotherKeepTheMainOneAndNameAMissingField() {
        MainActivity main = logIn();
        // This saves a second address for user 1 with area id "3", which the form shows as
        // C-Scheme.
        new GreenDeskWebServices().getProductBillingInfoService("updateUserBilling/", "1", "Ravi", "Sharma", "3, MI Road",
                "3", "Jaipur", "Rajasthan", "India", "302001", "9876500000", "ravi@example.com", "", "");
        putInCart("101", "1012", 2, "110.00", "Apple", "1 kg", 15);
        VI_UserAddressActivity addresses = openAddresses(main);
        waitUntil("two addresses", () -> list(addresses, R.id.recycler_view_multiaddress).getChildCount() == 2);
        // The main address in row 0 offers no delete button.
        assertEquals(View.GONE, row(addresses, 0).findViewById(R.id.imagebutton_delete).getVisibility());

        row(addresses, 1).findViewById(R.id.imagebutton_edit_address).performClick();
        idle();
        assertShown(addresses, R.id.edittext_addressone, "3, MI Road");
        assertShown(addresses, R.id.textview_address_area, "C-Scheme");
        type(addresses, R.id.edittext_addressone, "5, MI Road");
        // An emptied zip field is named in the refusal ("Please enter postcode.") and the save
        // goes no further.
        type(addresses, R.id.edittext_zip, "");
        addresses.findViewById(R.id.button_next_order).performClick();
        assertEquals("Please enter postcode.", message());
        latestDialog().dismiss();
        type(addresses, R.id.edittext_zip, "302001");
        addresses.findViewById(R.id.button_next_order).performClick();
        VI_UserAddressActivity reloaded = launch(nextStarted());
        waitUntil("two addresses", () -> list(reloaded, R.id.recycler_view_multiaddress).getChildCount() == 2);
        assertEquals("5, MI Road", backend.store().addresses("1").get(1).address);

        row(reloaded, 1).findViewById(R.id.imagebutton_delete).performClick();
        assertEquals("Are you sure you want to delete this address", message());
        latestDialog().findViewById(R.id.button_dialog_yes).performClick();
        waitUntil("one address", () -> list(reloaded, R.id.recycler_view_multiaddress).getChildCount() == 1);
        assertEquals(1, backend.store().addresses("1").size());
    }

    @Test
    public void anAcceptedCouponLowersTheTotalUntilCancelledAndARefusedOneSaysWhy() {
        VI_CheckoutActivity checkout = checkoutWithApples(3);
        // Three kilos: 330 + 20 delivery = 350, plus 5% GST 17.5 = 367.5, shown as ₹ 368.
        assertShown(checkout, R.id.textview_order_total_price_checkout, "₹ 368");
        View apply = checkout.findViewById(R.id.button_apply_coupon_code);
        apply.performClick();
        assertEquals("Please Enter Coupon Code", message());

        type(checkout, R.id.edittext_enter_coupon_code, "SUMMER15");
        apply.performClick();
        // A coupon outside its valid dates is refused with its date range, and the total stays at
        // ₹ 368.
        assertEquals("This coupon is valid from 2025-04-01 to 2025-06-30.", message());
        assertShown(checkout, R.id.textview_order_total_price_checkout, "₹ 368");

        type(checkout, R.id.edittext_enter_coupon_code, "FLAT50");
        apply.performClick();
        waitUntil("the coupon", () -> "Cancel".equals(textOf(checkout, R.id.button_apply_coupon_code)));
        // FLAT50 takes 50 off: 368 − 50 = 318. The old total and the saving are shown, and the
        // button turns to Cancel.
        assertShown(checkout, R.id.textview_order_total_price_checkout, "₹ 318");
        assertShown(checkout, R.id.textview_order_old_total_price_checkout, "Price: ₹368");
        assertShown(checkout, R.id.textview_you_save_checkout, "You Save: ₹50");

        // Tapping the button again cancels the coupon, restores ₹ 368 and hides the coupon row.
        apply.performClick();
        assertShown(checkout, R.id.textview_order_total_price_checkout, "₹ 368");
        assertShown(checkout, R.id.button_apply_coupon_code, "Apply");
        assertEquals(View.GONE, checkout.findViewById(R.id.linear_layout_apply_coupon_code).getVisibility());
    }

    @Test
    public void whenTheStoreAsksForAnOtpOnlyTheBackendsCodeUnlocksPlacingTheOrder() {
        backend.store().setAllowOTP("1");
        VI_CheckoutActivity checkout = checkoutWithApples(2);
        // While an OTP is required, the place-order buttons stay hidden until the OTP is verified.
        assertEquals(View.GONE, checkout.findViewById(R.id.linear_layout_place_order_cancel_button).getVisibility());
        checkout.findViewById(R.id.button_get_otp_checkout).performClick();
        Dialog otp = dialogWith(R.id.edittext_otpnumber);
        EditText code = otp.findViewById(R.id.edittext_otpnumber);
        // Appending "1" to the backend's code can't give the same code, so this entry is always
        // wrong and the dialog must stay open.
        code.setText(backend.store().lastOtp("1") + "1");
        otp.findViewById(R.id.button_submit).performClick();
        waitUntil("the refusal", () -> "Please Enter Correct OTP number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(otp.isShowing());

        code.setText(backend.store().lastOtp("1"));
        otp.findViewById(R.id.button_submit).performClick();
        waitUntil("the order buttons", () -> checkout.findViewById(R.id.linear_layout_place_order_cancel_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.findViewById(R.id.linear_layout_get_otp).getVisibility());
        chooseDateStoreAndCash(checkout);
        placeOrder(checkout);
        assertEquals("success", nextStarted().getStringExtra("orderstatus"));
    }

    @Test
    public void placingNeedsADateAPickupStoreAndCashOnDeliveryAndASubmittedRequestNeedsText() {
        VI_CheckoutActivity checkout = checkoutWithApples(2);
        View place = checkout.findViewById(R.id.button_place_order_checkout);
        // The checks run in this order: date, then pickup store, then payment, then the request
        // text; each tap stops at the first missing one.
        place.performClick();
        assertEquals("Please select Date", ShadowToast.getTextOfLatestToast());
        dates(checkout).getChildAt(1).performClick();
        place.performClick();
        assertEquals("Please PickUpStore", ShadowToast.getTextOfLatestToast());
        pickStore(checkout, 2);
        place.performClick();
        assertEquals("Please select payment option", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.linearlayout_cod_radio).performClick();
        place.performClick();
        Dialog request = dialogWith(R.id.edittext_comment);
        request.findViewById(R.id.button_dialog_yes).performClick();
        assertEquals("Please enter special request", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isShowing());
    }

    @Test
    public void aLineAboveTheStockIsCappedAndTheCartReopens() {
        MainActivity main = logIn();
        // Ten of Pomegranate 500 g are put in the cart, but only 8 are in stock.
        putInCart("106", "1061", 10, "70.00", "Pomegranate", "500 g", 8);
        VI_CheckoutActivity checkout = openCheckout(openAddresses(main));
        chooseDateStoreAndCash(checkout);
        placeOrder(checkout);
        assertEquals("\n1. Pomegranate\n out of stock. Please remove it from Add to Cart", message().substring(1));
        assertEquals("Product out of stock", ShadowToast.getTextOfLatestToast());
        latestDialog().findViewById(R.id.button_dialog_ok).performClick();
        Activity cart = launch(nextStarted());
        // The reopened cart shows the line capped to 8.0, no order is stored, and the stock is
        // unchanged at 8.
        assertTrue(visibleTexts(cart.getWindow().getDecorView()).contains("8.0"));
        assertTrue(backend.store().orders("1").isEmpty());
        assertEquals(8, backend.store().stock("106", "1061"));
    }

    @Test
    public void quotesBackslashesAndOtherScriptsReachTheBackendAsTyped() {
        MainActivity main = logIn();
        putInCart("101", "1012", 1, "110.00", "Apple", "1 kg", 15);
        VI_UserAddressActivity addresses = openAddresses(main);
        addresses.findViewById(R.id.linearlayout_add_new_address).performClick();
        idle();
        // A non-Latin address and a note with quotes and a backslash must be stored exactly as
        // they were typed.
        fillNewAddressInTheSecondArea(addresses, "Ravi", "Sharma", "7, சர்தார் படேல் மார்க்", "302021", "9876500000");
        addresses.findViewById(R.id.button_next_order).performClick();
        VI_UserAddressActivity reloaded = launch(nextStarted());
        waitUntil("two addresses", () -> list(reloaded, R.id.recycler_view_multiaddress).getChildCount() == 2);
        assertEquals("7, சர்தார் படேல் மார்க்", backend.store().addresses("1").get(1).address);

        VI_CheckoutActivity checkout = openCheckout(reloaded);
        chooseDateStoreAndCash(checkout);
        checkout.findViewById(R.id.button_place_order_checkout).performClick();
        Dialog request = dialogWith(R.id.edittext_comment);
        ((EditText) request.findViewById(R.id.edittext_comment)).setText("Ring the \"back\" bell \\ twice, நன்றி");
        request.findViewById(R.id.button_dialog_yes).performClick();
        nextStarted();
        assertEquals("Ring the \"back\" bell \\ twice, நன்றி", backend.store().orders("1").get(0).note);
    }

    @Test
    public void aRefusedOrUnreadableAddressReplyFreesTheScreenWithAMessage() {
        // The address screen is opened without signing in, so the save is refused with "Please log
        // in first." and no progress dialog is left showing.
        VI_UserAddressActivity addresses = launch(new Intent(RuntimeEnvironment.getApplication(), VI_UserAddressActivity.class));
        idle();
        View addOrBack = addresses.findViewById(R.id.linearlayout_add_new_address);
        addOrBack.performClick();
        idle();
        fillNewAddressInTheSecondArea(addresses, "Ravi", "Sharma", "7, Sardar Patel Marg", "302021", "9876500000");
        type(addresses, R.id.edittext_email_address, "ravi@example.com");
        View save = addresses.findViewById(R.id.button_next_order);
        save.performClick();
        assertEquals("Please log in first.", message());
        assertFalse(waitShowing());
        latestDialog().dismiss();

        // With the backend stopped, each request fails. The add/back view is tapped twice, so the
        // toast has to appear on both taps and the screen must not be left blocked after the first
        // one.
        backend.stop();
        failsWithAToast(save);
        failsWithAToast(addOrBack);
        failsWithAToast(addOrBack);
    }

    @Test
    public void withNoPickupStoresPlacingAsksForOneInsteadOfCrashing() throws ReflectiveOperationException {
        MainActivity main = logIn();
        // Nulling the store's partners field through reflection leaves the checkout with no pickup
        // stores.
        Field partners = Store.class.getDeclaredField("partners");
        partners.setAccessible(true);
        partners.set(backend.store(), null);
        putInCart("101", "1012", 2, "110.00", "Apple", "1 kg", 15);
        VI_CheckoutActivity checkout = openCheckout(openAddresses(main));
        checkout.findViewById(R.id.linearlayout_cod_radio).performClick();
        dates(checkout).getChildAt(0).performClick();
        checkout.findViewById(R.id.button_place_order_checkout).performClick();
        // With no store to pick, Place Order raises the pickup toast and does not crash.
        assertEquals("Please PickUpStore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableCouponReplyFreesTheScreenAndTheButtonStillApplies() {
        VI_CheckoutActivity checkout = checkoutWithApples(3);
        backend.stop();
        type(checkout, R.id.edittext_enter_coupon_code, "FLAT50");
        // The coupon request fails twice in a row, so the button must still respond after the
        // first failure. The typed code is kept.
        failsWithAToast(checkout.findViewById(R.id.button_apply_coupon_code));
        failsWithAToast(checkout.findViewById(R.id.button_apply_coupon_code));
        assertShown(checkout, R.id.edittext_enter_coupon_code, "FLAT50");
    }

    @Test
    public void otpRequestsThatFailOrFindNoConnectionFreeTheScreen() {
        backend.store().setAllowOTP("1");
        VI_CheckoutActivity checkout = checkoutWithApples(2);
        View getOtp = checkout.findViewById(R.id.button_get_otp_checkout);
        getOtp.performClick();
        Dialog otp = dialogWith(R.id.edittext_otpnumber);
        ((EditText) otp.findViewById(R.id.edittext_otpnumber)).setText(backend.store().lastOtp("1"));
        backend.stop();
        // Submit and resend each fail with a toast while the backend is down.
        failsWithAToast(otp.findViewById(R.id.button_submit));
        failsWithAToast(otp.findViewById(R.id.button_resend_otp));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, Get OTP shows the connection message and sends no request, so
        // no progress dialog is shown.
        shadowOf(network).setActiveNetworkInfo(null);
        getOtp.performClick();
        assertEquals("Please ensure that you are connected to the internet.", message());
        assertFalse(waitShowing());
    }

    /** Types the new address form's fields and picks the second area of the area list. */
    private static void fillNewAddressInTheSecondArea(VI_UserAddressActivity addresses, String firstName, String lastName,
                                                      String address, String zip, String phone) {
        type(addresses, R.id.edittext_first_name, firstName);
        type(addresses, R.id.edittext_last_name, lastName);
        type(addresses, R.id.edittext_addressone, address);
        type(addresses, R.id.edittext_zip, zip);
        type(addresses, R.id.edittext_phone, phone);
        addresses.findViewById(R.id.textview_address_area).performClick();
        ((android.support.v7.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
    }

    private static View row(VI_UserAddressActivity addresses, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this is only called for rows already shown.
        return list(addresses, R.id.recycler_view_multiaddress).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int selectIcon(View row) {
        // getCreatedFromResId gives the drawable resource the select icon's background was built
        // from, such as address_yes or address_no.
        return shadowOf(row.findViewById(R.id.imagebutton_select_address).getBackground()).getCreatedFromResId();
    }

    /** Taps the button and waits for the request's error toast, with no progress dialog left up. */
    private static void failsWithAToast(View button) {
        // The count is read before the click, so a toast shown earlier can't satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        waitUntil("the toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong on GreenGrocer", ShadowToast.getTextOfLatestToast());
        assertFalse(waitShowing());
    }

    /** Waits until no request holds the screen behind its progress dialog. */
    private static void idle() {
        // The screen counts as idle once the latest dialog is not a ProgressDialog or is no longer
        // showing, so an alert dialog opened on top counts as idle.
        waitUntil("the request", () -> !(latestDialog() instanceof ProgressDialog) || !latestDialog().isShowing());
    }
}
