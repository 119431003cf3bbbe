/*
 * Shows the cart held by the application-wide ProductController as a RecyclerView list and lets
 * the user go on to checkout. onCreate wires the toolbar, the adapter and the confirm button. It
 * then calls addProductOnAddToCart, which copies each cart line into the items list the adapter
 * shares and sums quantity times price into updatedTotalProductsPrice. updateTotalOrderPrice and
 * addTotalOrderPrice refresh only the toolbar total. The confirm handler reads cartSize,
 * updatedTotalProductsPrice and userID at click time, so those fields must be current before the
 * user taps it, and onResume re-reads userID for that reason.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.Home.VI_HomeFragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress.VI_UserAddressActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.VI_LoginActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VI_AddtoCart_Activity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private AddToCartAdapter mAdapter;
    /**
     * The same list instance is passed to AddToCartAdapter in onCreate; addProductOnAddToCart
     * clears and refills it in place and then notifies the adapter, so it must not be replaced by
     * a new list.
     */
    private ArrayList<AddToCartUtility> items = new ArrayList<>();
    Button AddtocartConfirmButton;
    /**
     * Cart line count, refreshed by addProductOnAddToCart and updateTotalOrderPrice; the confirm
     * button treats a value below 1 as an empty cart.
     */
    int cartSize;
    TextView totalProductsPriceofOrder;
    /**
     * Sum of quantity times unit price over all cart lines, reset to 0.00 before each recount and
     * compared against the minimum order value on confirm; addTotalOrderPrice does not change it.
     */
    double updatedTotalProductsPrice = 0.00;
    /**
     * Null until onCreate reads the "Credentials" preferences; with the "" default there, a
     * missing id reads as empty and sends the confirm button to login.
     */
    String userID = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtocart);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        Toolbar toolbar = (Toolbar) VI_AddtoCart_Activity.this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        titleTextView.setTypeface(typeface);

        titleTextView.setText("My Cart");
        ImageButton imageButton_Back = (ImageButton) findViewById(R.id.imagebutton_back);
        imageButton_Back.setVisibility(View.VISIBLE);
        imageButton_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout addToCartlayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        // The cart shortcut frame is hidden on this screen, and the toolbar price text is shown
        // instead.
        addToCartlayout.setVisibility(View.GONE);

        totalProductsPriceofOrder = (TextView) findViewById(R.id.textview_toolbar_cartprice);
        totalProductsPriceofOrder.setVisibility(View.VISIBLE);
        totalProductsPriceofOrder.setTypeface(typeface);
        SharedPreferences sp = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (sp != null)
            userID = sp.getString("userid", "");
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // Read here so the empty-cart dialog below can show before the list is built;
        // addProductOnAddToCart reads it again at the end of onCreate.
        cartSize = ((ProductController) getApplicationContext()).getCart().getCartSize();
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AddToCartAdapter(items, this, this);
        mRecyclerView.setAdapter(mAdapter);
        // On an empty cart the dialog's button is relabeled and made to close both the dialog and
        // this activity, so the user is sent back rather than left on an empty list.
        // Message.dialogButton and Message.dialog are static fields read right after showMessage.
        if (cartSize < 1) {
            Message.showMessage(this,"Your Shopping Cart is empty.");
            Message.dialogButton.setText("Continue shopping");
            Message.dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message.dialog.dismiss();
                    VI_AddtoCart_Activity.this.finish();
                }
            });
        }


        AddtocartConfirmButton = (Button) VI_AddtoCart_Activity.this.findViewById(R.id.button_addtocart_confirm);
        AddtocartConfirmButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        AddtocartConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty cart, then minimum order value, then login state;
                // only the first one that applies acts.
                if (cartSize < 1) {
                    Message.showMessage(VI_AddtoCart_Activity.this,"Your Shopping Cart is empty.");
                    Message.dialogButton.setText("Continue shopping");
                    Message.dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message.dialog.dismiss();
                            VI_AddtoCart_Activity.this.finish();
                        }
                    });

                } else if (updatedTotalProductsPrice <= Double.parseDouble(VI_HomeFragmentController.cartValue)) {
                    // The total must be strictly greater than the minimum parsed from
                    // VI_HomeFragmentController.cartValue: with a minimum of "100", a total of
                    // 100.0 is refused and 100.5 passes. Here the dialog button only dismisses the
                    // dialog, leaving the user in the cart.
                    Message.showMessage(VI_AddtoCart_Activity.this,"Order must be greater than Rs. " + Double.parseDouble(VI_HomeFragmentController.cartValue));

                    Message.dialogButton.setText("Continue shopping");
                    Message.dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message.dialog.dismiss();
                        }
                    });
                } else if (userID != null && !userID.isEmpty()) {
                    // A non-empty stored user id counts as logged in and goes straight to address
                    // selection; this activity stays on the back stack.
                    Intent addressIntent = new Intent(VI_AddtoCart_Activity.this, VI_UserAddressActivity.class);
                    startActivity(addressIntent);
                    VI_AddtoCart_Activity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    // A null or empty id sends the user to login, with the "toLogin" extra set to
                    // "fromSingleProductScreen".
                    Intent loginIntent = new Intent(VI_AddtoCart_Activity.this, VI_LoginActivity.class);
                    loginIntent.putExtra("toLogin","fromSingleProductScreen");
                    startActivity(loginIntent);
                    VI_AddtoCart_Activity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });
        // Runs after the listener is set; until it does, updatedTotalProductsPrice is still 0.00.
        addProductOnAddToCart();
    }

    /**
     * Rebuilds items from the cart and recomputes the total. Each cart line becomes one
     * AddToCartUtility, and its cost is the quantity times the price string parsed as a double: a
     * quantity of 1.5 at "40" adds 60.0. A price that is not a number makes Double.parseDouble
     * throw NumberFormatException. With an empty cart the label reads "₹ 0.00", a toast is shown
     * and updatedTotalProductsPrice keeps its previous value.
     */
    public void addProductOnAddToCart() {
        ProductController productcontroller = ((ProductController) getApplicationContext());
        cartSize = productcontroller.getCart().getCartSize();
        // Cleared before the size check, so an emptied cart leaves no stale entries in items.
        items.clear();
        if (cartSize > 0) {
            updatedTotalProductsPrice = 0.00;
            for (int i = 0; i < cartSize; i++) {
                String productID = productcontroller.getCart().getProducts(i).getProductID();
                String prodAttrID = productcontroller.getCart().getProducts(i).getProductVarientAttributeID();
                float productQty = productcontroller.getCart().getProducts(i).getProductQuantity();
                String prodImage = productcontroller.getCart().getProducts(i).getProductImage();
                String prodPrice = productcontroller.getCart().getProducts(i).getProductPrice();
                String prodName = productcontroller.getCart().getProducts(i).getProductName();
                String prodAttrOne = productcontroller.getCart().getProducts(i).getProductAttributeOne();
                String prodAttrTwo = productcontroller.getCart().getProducts(i).getProductAttributeTwo();
                String prodAvailStock = productcontroller.getCart().getProducts(i).getProductStockQuantity();
                AddToCartUtility addToCartUti = new AddToCartUtility(productID, prodAttrID, productQty, prodImage, prodName, prodPrice, prodAttrOne, prodAttrTwo, prodAvailStock);
                items.add(addToCartUti);
                double itemprice = (productQty * (Double.parseDouble(prodPrice)));
                updatedTotalProductsPrice += itemprice;

            }
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The "##.##" pattern prints at most two decimals and drops trailing zeros, so 60.0
            // shows as "₹ 60" and 60.5 as "₹ 60.5", unlike the fixed "₹ 0.00" text of the empty
            // case.
            totalProductsPriceofOrder.setText("\u20b9 " + new DecimalFormat("##.##").format(updatedTotalProductsPrice));


        } else {
            totalProductsPriceofOrder.setText("\u20b9 0.00");
            Toast.makeText(VI_AddtoCart_Activity.this, "Your Shopping Cart is empty.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a total passed in by the caller in the same format; it leaves
     * updatedTotalProductsPrice alone, so the minimum-order check on confirm still uses the last
     * computed sum.
     */
    public void addTotalOrderPrice(double totalPrice) {
        totalProductsPriceofOrder.setText("\u20b9 " + new DecimalFormat("##.##").format(totalPrice));
    }

    /**
     * Recomputes the total the same way addProductOnAddToCart does but leaves items and the
     * adapter untouched; only the label, cartSize and updatedTotalProductsPrice change. With an
     * empty cart the label reads "₹ 0.00" while the stored total keeps its last value, and the
     * confirm button then stops at the cartSize check.
     */
    public void updateTotalOrderPrice() {
        ProductController productcontroller = ((ProductController) getApplicationContext());
        cartSize = productcontroller.getCart().getCartSize();
        if (cartSize > 0) {
            updatedTotalProductsPrice = 0.00;
            for (int i = 0; i < cartSize; i++) {
                double itemprice = productcontroller.getCart().getProducts(i).getProductQuantity() * (Double.parseDouble(productcontroller.getCart().getProducts(i).getProductPrice()));
                updatedTotalProductsPrice += itemprice;
            }
            totalProductsPriceofOrder.setText("\u20b9 " + new DecimalFormat("##.##").format(updatedTotalProductsPrice));
        } else {
            totalProductsPriceofOrder.setText("\u20b9 0.00");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a change to the stored id made while another screen was in
        // front is seen by the next confirm tap.
        SharedPreferences sp = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (sp != null)
            userID = sp.getString("userid", "");
    }
}
