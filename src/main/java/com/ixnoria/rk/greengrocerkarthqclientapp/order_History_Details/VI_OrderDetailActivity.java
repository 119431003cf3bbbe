/*
 * Shows one past order. The order id from the launching intent drives a background request, and
 * the response fills the customer, delivery and totals views and a product list drawn by
 * VI_OrderDetailAdapter. onCreate wires the views, shows a blocking progress dialog and starts
 * BackGroundAsyncTask, whose onPostExecute hands the raw response to parseJsonData on the main
 * thread. parseJsonData appends to the list the adapter already holds and then notifies it, so
 * that list object is shared and never replaced. The cart lives in the ProductController
 * application object, which onResume reads to redraw the toolbar badge and rebind the rows.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_OrderDetailActivity extends AppCompatActivity
{
    /**
     * Product rows for the adapter, passed to it by reference in onCreate. parseJsonData only
     * appends to this list, and the adapter shows the new rows after notifyDataSetChanged.
     */
    ArrayList<OrderDetail_Utility> OrderProductArrayList = new ArrayList<>();
    FrameLayout addToCartFrameLayout;
    /**
     * The toolbar cart badge, also handed to the adapter so it can update it.
     */
    public TextView cartQuantityTextView;
    private RecyclerView mRecyclerView;
    private VI_OrderDetailAdapter mAdapter;
    ProgressDialog dialog;
    ProductController productController;
    /**
     * OrderID is the id from the intent and is used for the request. orderNumber is read from the
     * response and is only displayed.
     */
    String OrderID, UserName, UserAddress, UserEmailId, UserMobileNo, orderNumber, PaymentType, TotalAmount, pickUpStoreName;
    String Discount, shippingCharges, cartAmount, deliveryDate, deliveryTime, pickUpBYCustomer;
    TextView txtUserName, txtUserAddress, txtUserEmailId, txtUserMobileNo, txtOrderNo, deliveryDateTextView, deliveryTimeTextView, pickUpStoreTextView, deliveryDateTitleTextView, deliveryTimeTitleTextView, pickUpStoreTitleTextView;
    TextView textview_SubTotal, textView_discount, textView_Total, shippingChargesTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        titleTextView.setTypeface(font);
        titleTextView.setText("Order Detail");

        addToCartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        addToCartFrameLayout.setVisibility(View.VISIBLE);
        ImageButton backButton = (ImageButton) findViewById(R.id.imagebutton_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Looked up before the adapter is created below, because the adapter keeps this same view
        // and rewrites it on every bind and click.
        cartQuantityTextView = (TextView) findViewById(R.id.textview_addtocart_item_quantity);
        cartQuantityTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        ImageButton addToCartButton = (ImageButton) findViewById(R.id.imagebutton_add_to_cart);
        addToCartButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the cart screen. When the user comes back, onResume here refreshes the
                // badge and the rows to match any cart changes made there.
                Intent intent = new Intent(VI_OrderDetailActivity.this, VI_AddtoCart_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        // Not cancelable, and dismissed in parseJsonData once the Orders array has been parsed,
        // or on a JSONException.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The application object is cast to ProductController, which holds the cart shared with
        // the adapter. The cast only works if the manifest declares ProductController as the
        // application class.
        productController = (ProductController) getApplicationContext();
        Intent i = getIntent();
        // Read before getWebServiceData runs at the end of onCreate. A missing "orderId" extra
        // leaves this null, and that null is what the request receives.
        OrderID = i.getStringExtra("orderId");

        txtUserName = (TextView) findViewById(R.id.text_username);
        txtUserAddress = (TextView) findViewById(R.id.text_useraddress);
        txtUserEmailId = (TextView) findViewById(R.id.text_useremailid);
        txtUserMobileNo = (TextView) findViewById(R.id.text_mobile_no);
        txtOrderNo = (TextView) findViewById(R.id.text_order_no);
        deliveryDateTextView = (TextView) findViewById(R.id.textview_delivery_date);
        deliveryTimeTextView = (TextView) findViewById(R.id.textview_delivery_time);
        deliveryDateTitleTextView = (TextView) findViewById(R.id.textview_delivery_date_title);
        deliveryTimeTitleTextView = (TextView) findViewById(R.id.textview_delivery_time_title);
        pickUpStoreTitleTextView = (TextView) findViewById(R.id.textview_pickup_store_title);
        pickUpStoreTextView = (TextView) findViewById(R.id.textview_pickup_store);
        textview_SubTotal = (TextView) findViewById(R.id.txt_subtotal);
        textView_discount = (TextView) findViewById(R.id.txt_discount);
        textView_Total = (TextView) findViewById(R.id.txt_total);
        shippingChargesTextView = (TextView) findViewById(R.id.textview_shipping_charges);
        // Bold is used for the title, the order number, the total and its label. Regular is used
        // for every other text view.
        txtUserName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        txtUserAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        txtUserEmailId.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        txtUserMobileNo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        txtOrderNo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        deliveryDateTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        deliveryTimeTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        deliveryDateTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        deliveryTimeTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        pickUpStoreTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        pickUpStoreTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        textview_SubTotal.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        textView_discount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        textView_Total.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        shippingChargesTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        TextView subTotalTitle = (TextView) findViewById(R.id.txt_subtotal_title);
        TextView discountTitle = (TextView) findViewById(R.id.txt_discount_title);
        TextView shippingChargesTitleTextView = (TextView) findViewById(R.id.textview_shipping_charges_title);
        TextView totalTitle = (TextView) findViewById(R.id.txt_total_title);

        subTotalTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        discountTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        shippingChargesTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        totalTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter holds this list object and the toolbar badge view, so both must exist before
        // it is built.
        mAdapter = new VI_OrderDetailAdapter(OrderProductArrayList, this, cartQuantityTextView);
        mRecyclerView.setAdapter(mAdapter);

        // Started last, so every view field that parseJsonData writes to is already assigned when
        // the response arrives.
        getWebServiceData();
    }

    public void getWebServiceData()
    {
        // A fresh task is created on each call because an AsyncTask instance can be executed only
        // once.
        BackGroundAsyncTask backgroundTask = new BackGroundAsyncTask(VI_OrderDetailActivity.this);
        backgroundTask.execute();
    }

    /**
     * A non-static inner class, so it reads the activity's OrderID and calls parseJsonData on the
     * activity directly.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this)
            {
                GreenDeskWebServices webServices = new GreenDeskWebServices();
                // Sends the endpoint path together with OrderID. The raw response string is handed
                // unchanged to parseJsonData.
                return webServices.getOrderDetails("getCustomerOrderDetail/", OrderID);
            }
        }

        /**
         * Runs on the main thread after doInBackground returns, which is what lets parseJsonData
         * touch views and the adapter.
         */
        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);

            parseJsonData(response);
        }

    }

    /**
     * Each entry of the response's "Orders" array overwrites the header fields, so with several
     * orders the last one is shown. The products of every order are appended to
     * OrderProductArrayList. A missing key or a non-JSON response raises JSONException, which
     * skips the rest of the parse but not the view updates at the end. Example: Orders holding two
     * orders of 3 and 2 products gives five rows, plus the second order's number and totals.
     */
    public void parseJsonData(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONArray throws instead of returning null when "Orders" is absent, so that case
            // ends in the catch block.
            JSONArray orderInfo = jsonObject.getJSONArray("Orders");
            if (orderInfo != null)
            {
                for (int i = 0; i < orderInfo.length(); i++)
                {
                    JSONObject order = orderInfo.getJSONObject(i);
                    orderNumber = order.getString("OrderNumber");
                    TotalAmount = order.getString("TotalAmount");
                    UserName = order.getString("full_name");
                    UserAddress = order.getString("Address");
                    UserEmailId = order.getString("email");
                    UserMobileNo = order.getString("phone");
                    PaymentType = order.getString("paymentType");
                    Discount = order.getString("Discount");
                    shippingCharges = order.getString("shippingCharge");
                    cartAmount = order.getString("cartAmount");
                    pickUpBYCustomer = order.getString("pickupByCustomer");
                    deliveryDate = order.getString("ShippingDate");
                    deliveryTime = order.getString("ShippingTime");
                    pickUpStoreName = order.getString("Pickup_name");

                    // Read after all the header fields, so a failure here leaves this order's
                    // header values already stored.
                    JSONArray productsDetailArray = order.getJSONArray("ProductsDetail");
                    if (productsDetailArray != null)
                    {
                        for (int j = 0; j < productsDetailArray.length(); j++)
                        {
                            JSONObject productDetail = productsDetailArray.getJSONObject(j);
                            String productId = productDetail.getString("ProductId");
                            String productAttributeId = productDetail.getString("ProductAttributeId");
                            String productName = productDetail.getString("ProductName");
                            String productImage = productDetail.getString("ProductImage");
                            // Spaces in the image path are percent-encoded for URL loading, e.g.
                            // "green apple.jpg" becomes "green%20apple.jpg". Other characters pass
                            // through unchanged.
                            productImage = productImage.replaceAll(" ", "%20");
                            String unitPrice = productDetail.getString("UnitPrice");
                            String quantity = productDetail.getString("Quantity");
                            String totalPrice = productDetail.getString("TotalPrice");
                            String productAttributeValue = productDetail.getString("AttributeValue");
                            String availableStockQuantity = productDetail.getString("StockQuantity");

                            // Passes the attribute value fourth, ahead of the image, not in the
                            // order the fields were read.
                            OrderDetail_Utility orderDetailData = new OrderDetail_Utility(productId, productAttributeId, productName, productAttributeValue, productImage, unitPrice, quantity, totalPrice, availableStockQuantity);
                            OrderProductArrayList.add(orderDetailData);
                        }
                    }
                }
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Notifying once after the loop rebinds the rows a single time instead of once per
                // added product.
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                Message.showMessage(this, "No Order List");
            }
        }
        catch (JSONException e)
        {
            // Rows added before the failure stay in the list, but the adapter is not notified
            // here. Control then continues to the view updates below.
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
        // Runs after both the parsed and the failed path. String concatenation turns a field that
        // was never parsed into the text "null", e.g. "#null".
        txtOrderNo.setText("#" + orderNumber);
        txtUserName.setText(UserName);
        txtUserAddress.setText(UserAddress);
        txtUserEmailId.setText(UserEmailId);
        txtUserMobileNo.setText(UserMobileNo);
        // "0", or no value when parsing stopped before it, means delivery. Any other value
        // relabels the date and time as pickup. The pickup store text is set in both cases.
        if (pickUpBYCustomer == null || pickUpBYCustomer.equalsIgnoreCase("0"))
        {
            deliveryDateTitleTextView.setText("Delivery Date:");
            deliveryTimeTitleTextView.setText("Delivery Time:");
        }
        else
        {
            deliveryDateTitleTextView.setText("Pickup Date:");
            deliveryTimeTitleTextView.setText("Pickup Time:");
        }
        deliveryDateTextView.setText(deliveryDate);
        deliveryTimeTextView.setText(deliveryTime);
        pickUpStoreTextView.setText(pickUpStoreName);

        textview_SubTotal.setText("\u20B9 " + cartAmount);
        textView_discount.setText("(-) \u20B9 " + Discount);
        textView_Total.setText("\u20B9 " + TotalAmount);
        shippingChargesTextView.setText("\u20B9 " + shippingCharges);
    }

    /**
     * Also runs right after onCreate, while the list is still empty. Later calls, such as on
     * return from the cart screen, refresh the badge and rebind the rows so each button reflects
     * the current cart.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        int cartQuantity = productController.getCart().getCartSize();
        if (cartQuantity > 0)
        {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(cartQuantity));
        }
        else
        {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
        addToCartFrameLayout.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

}
