package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.VI_CheckoutActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress.VI_UserAddressActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way a signed-in user goes to checkout and to the orders: the app's start, the login screen, the home screen,
 * the cart and its confirm, the address list, the checkout screen.
 */
public abstract class CheckoutJourney extends AppTestBase {

    /** Starts the app (a first launch: the splash opens registration), signs in on the login screen, lands on home. */
    protected static MainActivity logIn() {
        Robolectric.buildActivity(VI_SplashScreen_Activity.class).setup();
        assertEquals(VI_RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        VI_LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), VI_LoginActivity.class));
        type(login, R.id.edittext_emailid, "ravi@example.com");
        type(login, R.id.edittext_password, "secret12");
        login.findViewById(R.id.button_signin).performClick();
        MainActivity main = launch(nextStarted());
        waitUntil("the home categories", () -> visibleTexts(main.getWindow().getDecorView()).contains("Fruits"));
        return main;
    }

    /** Puts a line in the cart the way a product row does. */
    protected static void putInCart(String productId, String attrId, float quantity, String price, String name,
                                    String label, int stock) {
        ProductController controller = (ProductController) RuntimeEnvironment.getApplication();
        AddToCartUtility line = new AddToCartUtility(productId, attrId, quantity, backend.baseUrl() + "/images/apple.png",
                name, price, label, "", String.valueOf((float) stock));
        controller.setProducts(line);
        controller.getCart().setProducts(line);
    }

    /** Signs in, puts 1 kg apples (₹ 110 each) in the cart and goes through the cart and the addresses to checkout. */
    protected static VI_CheckoutActivity checkoutWithApples(int kilos) {
        MainActivity main = logIn();
        putInCart("101", "1012", kilos, "110.00", "Apple", "1 kg", 15);
        return openCheckout(openAddresses(main));
    }

    /** From the home screen: the cart, its confirm and the address list once it has loaded. */
    protected static VI_UserAddressActivity openAddresses(MainActivity main) {
        VI_UserAddressActivity addresses = confirmTheCart(main);
        waitUntil("the addresses", () -> list(addresses, R.id.recycler_view_multiaddress).getChildCount() > 0);
        return addresses;
    }

    /** From the home screen: the cart and its confirm, which opens the address list. */
    protected static VI_UserAddressActivity confirmTheCart(MainActivity main) {
        main.findViewById(R.id.imagebutton_add_to_cart).performClick();
        launch(nextStarted()).findViewById(R.id.button_addtocart_confirm).performClick();
        return launch(nextStarted());
    }

    /** Continue on the address list, and the checkout screen once its shipping details have loaded. */
    protected static VI_CheckoutActivity openCheckout(VI_UserAddressActivity addresses) {
        addresses.findViewById(R.id.button_confirm_address).performClick();
        VI_CheckoutActivity checkout = launch(nextStarted());
        waitUntil("the delivery dates", () -> dates(checkout).getChildCount() > 0);
        return checkout;
    }

    protected static ViewGroup dates(Activity checkout) {
        return checkout.findViewById(R.id.linear_delivery_date);
    }

    /** Cash on delivery, the first delivery date and the first pickup store. */
    protected static void chooseDateStoreAndCash(VI_CheckoutActivity checkout) {
        checkout.findViewById(R.id.linearlayout_cod_radio).performClick();
        dates(checkout).getChildAt(0).performClick();
        pickStore(checkout, 1);
    }

    protected static void pickStore(VI_CheckoutActivity checkout, int position) {
        Spinner stores = checkout.findViewById(R.id.spinner_pickup_channel);
        stores.setSelection(position);
        waitUntil("the store chosen", () -> stores.getSelectedItemPosition() == position);
    }

    /** Taps Place Order and answers the special-request dialog with SKIP. */
    protected static void placeOrder(VI_CheckoutActivity checkout) {
        checkout.findViewById(R.id.button_place_order_checkout).performClick();
        dialogWith(R.id.edittext_comment).findViewById(R.id.button_dialog_no).performClick();
    }

    protected static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static void assertShown(Activity activity, int id, String text) {
        assertEquals(text, textOf(activity, id));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
