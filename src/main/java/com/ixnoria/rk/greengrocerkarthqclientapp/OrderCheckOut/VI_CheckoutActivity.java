/*
 * Runs the checkout screen: it loads shipping settings for the user's area, builds the order total
 * from the shared cart with taxes, shipping and an optional coupon discount, and places the order.
 * onCreate reads stored credentials and starts the shipping-details request. That request's parser
 * fills the delivery dates, tax lists, pick-up stores and payment options, then copies the cart
 * and computes totals. Placing an order takes two server steps, a stock check and then order
 * creation, each on an AsyncTask whose onPostExecute hands the JSON reply to a parse method on the
 * main thread. The coupon and one-time-passcode requests follow the same task-then-parse pattern.
 * The request and parse methods share the activity's fields, and each call that shows a progress
 * dialog replaces the dialog field.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Connection;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.VI_PaymentSuccessActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// this class used for place order

public class VI_CheckoutActivity extends AppCompatActivity
{
    /**
     * Views found in onCreate; the tax, total and shipping views are rewritten by CalculateTax and
     * parseJsonCouponCodeData whenever the amounts change.
     */
    TextView dateTitleTextView, dateTodayTitleTextView, totalProductsPriceofOrderTextView, taxArrayNameTextView, taxArrayValueTextView, selectedDateTextView,
            cartTotalAmountTextView, discountPriceTextView, oldTotalPriceTextView, orderFreeShippingTitleTextView, orderFreeShippingAmountTextView;
    EditText enterCouponCodeEditText;
    Button applyCouponCodeButton, getOTPButton;
    /**
     * userID, areaId and addressID come from the Credential preferences in onCreate and default to
     * empty. todayTimeString is the clock time captured once when the screen opens and is sent
     * with both order requests. appversion is the installed version name.
     */
    String todayTimeString, userID, areaId, addressID, appversion;
    /**
     * cartSize is reread from the shared cart before each loop over it; remainingProductQuantity
     * holds the last remaining-stock value read from a stock-check reply.
     */
    int cartSize, remainingProductQuantity;
    LinearLayout deliveryDateListLinearLayout, applyCouponCodeLinearLayout, getOTPLinearLayout, placeOrderCancelButtonLinearLayout, CODPaymentLinearLayout;
    Spinner pickUpChannelListSpinner;
    /**
     * Filled by parseJsonShippingDetailData. Element 0 is a placeholder with an empty store id, so
     * a spinner position maps straight to an index in this list.
     */
    ArrayList<PickUp_StoreUtility> pickUpChannelStoreArrayList = new ArrayList<>();
    /**
     * Delivery date strings from the server's dayLimit array, one clickable view each; the click
     * handler parses them as year-month-day.
     */
    ArrayList<String> dateSlotArrayList = new ArrayList<>();
    /**
     * productTaxArrayList holds percentage rates and productTaxNameArrayList holds their labels,
     * matched by index; productTaxCalculationArrayList is rebuilt by CalculateTax with the tax
     * amount for each rate.
     */
    ArrayList<String> productTaxArrayList = new ArrayList<>();
    ArrayList<String> productTaxNameArrayList = new ArrayList<>();
    ArrayList<String> productTaxCalculationArrayList = new ArrayList<>();
    /**
     * cartTotalAmount is the cart subtotal as text, set by addProductOnAddToCart and parsed by
     * CalculateTax and the coupon request, so both need it set first. The shipping copy, note
     * message and time message are filled from the shipping-details reply.
     */
    String cartTotalAmount, storeFirstTimeShippingChargesForPickupByYou = "0.0", OrdernoteMessage, OTPNumber, TimeMessage;
    /**
     * flagOrderPlaced follows the server's placeOrder value.
     */
    boolean noCouponApplied = true, flagOrderPlaced = false;
    TextView selectPaymentOptionTitleTextView;
    /**
     * shippingCharges starts at "0.0" and is replaced by the area's shipping charge; CalculateTax
     * parses it with Double.parseDouble, so it must stay numeric text.
     */
    String minimumAmount = "0.0", shippingCharges = "0.0", oldTotalPrice;
    /**
     * Each request method assigns a new ProgressDialog here, and the matching parse method
     * dismisses whatever this field holds when the reply arrives.
     */
    ProgressDialog dialog;
    /**
     * Snapshot of the cart built by addProductOnAddToCart and sent as the item list with both
     * order requests.
     */
    private ArrayList<CheckOutUtility> checkoutProductItemArrayList = new ArrayList<>();
    /**
     * The discount is subtracted from the total in CalculateTax, so it stays "0.0" or "0.00" while
     * no coupon applies. orderID is set from a successful create-order reply. specialRequestItem
     * is the note typed in the special-request dialog, or empty when that dialog is skipped.
     */
    String discountValueAfterAppliedCouponCode = "0.0", orderID, specialRequestItem;
    /**
     * regId is the push token sent with the order; pickUpStoreChannelIDString is the id of the
     * chosen pick-up store and stays empty until a real store is selected.
     */
    String regId, pickUpStoreChannelIDString = "";
    /**
     * An empty deliveryDateString means no delivery date has been picked yet.
     */
    String deliveryDateString = "", couponCode = "", paymentType = "Cash on Delivery";
    /**
     * After addProductOnAddToCart this holds the cart subtotal; sumOfTotalTaxCalculation is the
     * sum of all tax amounts and is sent with both order requests.
     */
    double updatedTotalProductsPrice, sumOfTotalTaxCalculation;
    /**
     * flagPaymentCheck turns true when the cash-on-delivery row is tapped and is required before
     * an order can be placed; flagCODPaymentOption is set opposite to whether the server allows
     * cash.
     */
    boolean flagCODPaymentOption, flagPaymentCheck = false, flagPaymentSelection = false;
    /**
     * Passcode-entry dialog, kept as a field so that the resend, cancel and confirm paths can
     * close it.
     */
    Dialog dialog_otp;

    // this method used for check internet connection
    public boolean isConnectedToInternet()
    {
        // Returns true when Connection reports a network. Otherwise it shows a dialog and returns
        // false at once, without waiting for the user, so each caller must stop its request on
        // false.
        Connection cd = new Connection(this);
        boolean isConnected = cd.isConnectingToInternet();
        // check for Internet status
        if (!isConnected) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_box);
            dialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);
            textView.setText("Please ensure that you are connected to the internet.");
            Button okButton = (Button) dialog.findViewById(R.id.button_dialog_ok);
            // The ok button is hidden so only the exit and Setting choices remain.
            okButton.setVisibility(View.GONE);
            Button noButton = (Button) dialog.findViewById(R.id.button_dialog_no);
            noButton.setVisibility(View.VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    VI_CheckoutActivity.this.finish();
                    // System.exit ends the whole process after this screen finishes, so the rest
                    // of the app closes with it.
                    System.exit(0);

                }
            });

            Button yesButton = (Button) dialog.findViewById(R.id.button_dialog_yes);
            yesButton.setText("Setting");
            yesButton.setVisibility(View.VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            yesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
            dialog.show();

            // Returning false right after show() means the caller aborts now; coming back from the
            // settings screen does not retry the request, and the user must trigger it again.
            return false;
        }

        return true;
    }

    // this override method called first time and used for design checkout layout
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Sets up the toolbar and views, captures the current time, and wires the coupon, payment,
        // OTP and order buttons. It then starts the shipping-details request that fills the rest
        // of the screen. Several handlers depend on fields that request sets, such as
        // cartTotalAmount and the date slots.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_layout);
        // Keeps the keyboard hidden when the screen opens, even though the screen contains the
        // coupon field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView actionBarTitleTextView = (TextView) findViewById(R.id.action_bar_title);
        actionBarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        actionBarTitleTextView.setText("Checkout");
        FrameLayout framelayout_cart = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        framelayout_cart.setVisibility(View.GONE);
        final FrameLayout framelayout_home = (FrameLayout) findViewById(R.id.framelayout_home);
        framelayout_home.setVisibility(View.VISIBLE);
        framelayout_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(VI_CheckoutActivity.this, MainActivity.class);
                // to clear all activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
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

        PackageInfo pInfo = null;
        try {
            // The version name read here is logged and sent with both order requests.
            pInfo = getPackageManager().getPackageInfo("com.ixnoria.rk.greengrocerkarthqclientapp", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appversion = pInfo.versionName;
        Log.d("App Version", appversion);

        // The time is taken in the fixed GMT+05:30 offset, whatever the device time zone, and
        // formatted as a 12-hour clock with AM/PM, for example 09:05 PM. It is captured only once,
        // so staying long on this screen still sends the opening time.
        TimeZone tz = TimeZone.getTimeZone("GMT+05:30");
        Calendar c = Calendar.getInstance(tz);

        Date d1 = c.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        sdf.setTimeZone(tz);
        todayTimeString = sdf.format(d1);

        dateTitleTextView = (TextView) findViewById(R.id.textview_title);
        dateTodayTitleTextView = (TextView) findViewById(R.id.textview_today_title);
        selectedDateTextView = (TextView) findViewById(R.id.textview_selectedDeliveryDate);
        dateTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        dateTodayTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        selectedDateTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        deliveryDateListLinearLayout = (LinearLayout) findViewById(R.id.linear_delivery_date);
        totalProductsPriceofOrderTextView = (TextView) findViewById(R.id.textview_order_total_price_checkout);
        orderFreeShippingAmountTextView = (TextView) findViewById(R.id.textview_order_free_shipping_amount);
        enterCouponCodeEditText = (EditText) findViewById(R.id.edittext_enter_coupon_code);
        applyCouponCodeButton = (Button) findViewById(R.id.button_apply_coupon_code);
        taxArrayNameTextView = (TextView) findViewById(R.id.textview_tax_array_name);
        taxArrayValueTextView = (TextView) findViewById(R.id.textview_tax_array_value);
        cartTotalAmountTextView = (TextView) findViewById(R.id.textview_order_cartamount_price);
        TextView cartTotalAmountTitleTextView = (TextView) findViewById(R.id.textview_order_cartamount);
        getOTPButton = (Button) findViewById(R.id.button_get_otp_checkout);
        placeOrderCancelButtonLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_place_order_cancel_button);
        getOTPLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_get_otp);
        oldTotalPriceTextView = (TextView) findViewById(R.id.textview_order_old_total_price_checkout);
        discountPriceTextView = (TextView) findViewById(R.id.textview_you_save_checkout);

        applyCouponCodeLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_apply_coupon_code);
        // The discount summary row stays hidden until a coupon is accepted.
        applyCouponCodeLinearLayout.setVisibility(View.GONE);
        selectPaymentOptionTitleTextView = (TextView) findViewById(R.id.textview_select_payment_option_title);
        TextView orderTotalTitleTextView = (TextView) findViewById(R.id.textview_order_total_title);
        orderFreeShippingTitleTextView = (TextView) findViewById(R.id.textview_order_free_shipping_title);
        TextView pickUpTitleTextView = (TextView) findViewById(R.id.textview_pickup_title);
        pickUpChannelListSpinner = (Spinner) findViewById(R.id.spinner_pickup_channel);
        enterCouponCodeEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        taxArrayNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        taxArrayValueTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        cartTotalAmountTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        cartTotalAmountTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        oldTotalPriceTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        discountPriceTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        totalProductsPriceofOrderTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        orderFreeShippingAmountTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        orderFreeShippingTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        orderTotalTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        selectPaymentOptionTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        applyCouponCodeButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        pickUpTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));

        pickUpChannelListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
               // The position indexes pickUpChannelStoreArrayList directly, which lines up because
               // the adapter is built from that same list. Choosing the placeholder at position 0
               // sets the id to empty, which the place-order check rejects.
               pickUpStoreChannelIDString = pickUpChannelStoreArrayList.get(position).getStoreID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        getOTPButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With OTP enabled, the place-order row stays hidden until this passcode flow
                // succeeds.
                getOTPWebService();
            }
        });

        applyCouponCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Blank or whitespace-only input only shows a prompt; it neither applies nor
                // cancels a coupon.
                if (!enterCouponCodeEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    // While noCouponApplied is true the button acts as Apply;
                    // when false it acts as Cancel. It flips before the server answers, and a
                    // rejected coupon or an unreadable reply sets it back to true.
                    if (noCouponApplied) {
                        couponCode = enterCouponCodeEditText.getText().toString().trim();
                        // The request reads couponCode on a background thread, so couponCode is
                        // assigned before the task starts.
                        getApplyCouponCodeWebService();
                        noCouponApplied = false;
                    } else {
                        // Cancel path: the discount is zeroed before CalculateTax runs, so the
                        // recomputed total no longer subtracts it.
                        discountValueAfterAppliedCouponCode = "0.00";
                        // Both branches relabel shipping and recompute totals through
                        // CalculateTax; only the exact text "0.00" takes the first one, which also
                        // rewrites shippingCharges to that same text.
                        if (shippingCharges.equalsIgnoreCase("0.00")) {
                            orderFreeShippingTitleTextView.setText("Shipping");
                            shippingCharges = "0.00";
                            CalculateTax();
                        } else {
                            orderFreeShippingTitleTextView.setText("Shipping");
                            CalculateTax();
                        }

                        orderFreeShippingAmountTextView.setText("₹ " + shippingCharges);
                        applyCouponCodeLinearLayout.setVisibility(View.GONE);
                        applyCouponCodeButton.setText("Apply");
                        enterCouponCodeEditText.setText("");
                        enterCouponCodeEditText.setHint("Enter a Coupon Code");
                        // Reading the just-cleared field leaves couponCode empty, so later order
                        // requests carry no coupon.
                        couponCode = enterCouponCodeEditText.getText().toString().trim();
                        noCouponApplied = true;
                    }
                } else {
                    Message.showMessage(VI_CheckoutActivity.this, "Please Enter Coupon Code");
                }
            }
        });

        // Missing keys read as empty strings, which are then sent as they are to the shipping and
        // order requests.
        SharedPreferences prefs = getSharedPreferences("Credential", MODE_PRIVATE);
        if (prefs != null) {
            addressID = prefs.getString("addressId", "");
            userID = prefs.getString("userid", "");
            areaId = prefs.getString("areaid", "");
        }

        final ImageButton CODPaymentRadioImageButton = (ImageButton) findViewById(R.id.imagebutton_cod_radio);
        CODPaymentLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_cod_radio);
        CODPaymentLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping this row is the only place in this class that sets flagPaymentCheck,
                // which the place-order button requires.
                CODPaymentRadioImageButton.setImageResource(R.drawable.payment_check);
                flagPaymentCheck = true;
                paymentType = "Cash on Delivery";
            }
        });

        // Started once per onCreate; its parser is what loads the dates, taxes, stores and cart
        // totals.
        getShippingDetailWebService();

        final Button cancelOrderButton = (Button) findViewById(R.id.button_cancel_order_checkout);
        cancelOrderButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        cancelOrderButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        final Button placeOrderButton = (Button) findViewById(R.id.button_place_order_checkout);
        placeOrderButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        placeOrderButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A missing date is reported before a missing pick-up store, and both before a
                // missing payment choice, so the user sees one problem at a time.
                if (flagPaymentCheck && !deliveryDateString.equalsIgnoreCase("") && !pickUpStoreChannelIDString.equalsIgnoreCase("")) {
                    getWebServiceData();
                } else if(deliveryDateString.equalsIgnoreCase("")){
                    Toast.makeText(VI_CheckoutActivity.this, "Please select Date", Toast.LENGTH_SHORT).show();
                } else if(pickUpStoreChannelIDString.equalsIgnoreCase("")) {
                    Toast.makeText(VI_CheckoutActivity.this, "Please PickUpStore", Toast.LENGTH_SHORT).show();

                } else if (flagPaymentCheck) {
                    paymentType = "Cash on Delivery";
                    getWebServiceData();

                } else {
                    Toast.makeText(VI_CheckoutActivity.this, "Please select payment option", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // If no push token is available yet, the screen listens for a local broadcast named
        // tokenReceiver so regId can be filled before the order is sent.
        regId = FirebaseInstanceId.getInstance().getToken();
        if (regId == null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));

        }
    }

    /**
     * Stores the token carried in the "token" extra; onCreate registers this receiver only when it
     * finds no token.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            regId = intent.getStringExtra("token");
        }
    };

    // this method used for get data from website
    public void getWebServiceData()
    {
        // Starts the order path: it shows a special-request dialog and then runs the stock check.
        // The progress dialog is created here but shown only after the user submits or skips.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (!isConnectedToInternet()) {
            return;
        } else {

            final Dialog specialrequestdialog = new Dialog(this);
            specialrequestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            specialrequestdialog.setContentView(R.layout.alert_dialog_box);
            specialrequestdialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) specialrequestdialog.findViewById(R.id.textview_massage);
            textView.setText("Please Enter Your Special Request.");
            final EditText editText = (EditText) specialrequestdialog.findViewById(R.id.edittext_comment);
            editText.setVisibility(View.VISIBLE);
            Button okButton = (Button) specialrequestdialog.findViewById(R.id.button_dialog_ok);
            okButton.setVisibility(View.GONE);
            Button noButton = (Button) specialrequestdialog.findViewById(R.id.button_dialog_no);
            noButton.setVisibility(View.VISIBLE);
            noButton.setText("SKIP");
            specialrequestdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    specialrequestdialog.dismiss();
                    // Skipping sends an empty special request.
                    specialRequestItem = "";
                    dialog.show();
                    new BackGroundAsyncTask(VI_CheckoutActivity.this).execute();
                }
            });
            Button yesButton = (Button) specialrequestdialog.findViewById(R.id.button_dialog_yes);
            yesButton.setText("SUBMIT");
            yesButton.setVisibility(View.VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            yesButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    specialRequestItem = editText.getText().toString();
                    // Submitting with an empty field keeps the dialog open and asks again instead
                    // of sending.
                    if (!specialRequestItem.equalsIgnoreCase("")) {
                        specialrequestdialog.dismiss();
                        dialog.show();
                        new BackGroundAsyncTask(VI_CheckoutActivity.this).execute();
                    } else {
                        specialrequestdialog.show();
                        Toast.makeText(getApplicationContext(), "Please enter special request", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            specialrequestdialog.show();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String>
    {
        /**
         * Runs the stock-check call. synchronized(this) locks only this task object, and each
         * click creates a new task, so separate requests are not serialized. Fields such as
         * couponCode and the item list are read from the background thread at call time.
         */
        Context context;

        public BackGroundAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                // Same argument list as the create-order call, with only the endpoint different,
                // so both steps send identical order details.
                return new GreenDeskWebServices().getCheckoutProductService("checkOutOfStock/", userID, checkoutProductItemArrayList, couponCode, regId, addressID, paymentType, shippingCharges, cartTotalAmount, "0", deliveryDateString, todayTimeString, "", sumOfTotalTaxCalculation, specialRequestItem, appversion,pickUpStoreChannelIDString);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            //****** this method calls only after web service completed *********
            parseJsonData(activityData);
        }
    }

    // this method used for get data on web service (json format)
    public void parseJsonData(String activityData)
    {
        // Handles the stock-check reply. A "stock" of "1" moves on to order creation; "0" updates
        // the cart from the removeProduct list and tells the user which items ran short. Malformed
        // JSON or a missing key ends in the catch with a generic toast.
        try {
            JSONObject jsonObject = new JSONObject(activityData);

            String stockStatus = jsonObject.getString("stock");
            if (stockStatus.equalsIgnoreCase("1")) {
                dialog.dismiss();
                getCreateOrderServiceData();
            } else if (stockStatus.equalsIgnoreCase("0")) {
                final String removeProduct = jsonObject.getString("removeProduct");
                // org.json returns the text "null" for a JSON null, so this check skips the array
                // read when the server sends no list.
                if (!removeProduct.equalsIgnoreCase("null")) {
                    JSONArray removeProductArray = jsonObject.getJSONArray("removeProduct");
                    if (removeProductArray != null) {
                        ProductController productController = (ProductController) getApplicationContext();
                        ArrayList<String> updatedProductItemList = new ArrayList<String>();
                        ArrayList<Integer> removeItemPosition = new ArrayList<Integer>();
                        // Numbering starts at 1 and grows with each matching cart line, so two
                        // short items show as 1. and 2. in the message.
                        int updatedCount = 1;

                        for (int i = 0; i < removeProductArray.length(); i++) {
                            JSONObject firstObject = removeProductArray.getJSONObject(i);
                            String outOfStockProductID = firstObject.getString("id");
                            String outOfStockAttributeID = firstObject.getString("attrid");
                            String outOfStockProductName = firstObject.getString("productName");

                            remainingProductQuantity = firstObject.getInt("remaining_quantity");
                            cartSize = productController.getCart().getCartSize();

                            for (int k = 0; k < cartSize; k++) {
                                String cartProductIDString = productController.getCart().getProducts(k).getProductID();
                                String cartAttributeIDString = productController.getCart().getProducts(k).getProductVarientAttributeID();
                                // A cart line matches only when both the product id and the
                                // attribute id match, ignoring case, so the same product in
                                // another variant is left alone.
                                if (cartAttributeIDString.equalsIgnoreCase(outOfStockAttributeID) && cartProductIDString.equalsIgnoreCase(outOfStockProductID)) {
                                    String outOfStockProductName1 = " \n" + String.valueOf(updatedCount) + ". " + outOfStockProductName;
                                    updatedProductItemList.add(outOfStockProductName1);

                                    // added position of product in array for remove
                                    removeItemPosition.add(k);

                                    AddToCartUtility addToCartUtility = productController.getCart().getProducts(k);
                                    // The cart line's quantity and stock are both set to the
                                    // remaining stock; for example, a line of 5 with 2 left
                                    // becomes 2.
                                    addToCartUtility.setProductQuantity(remainingProductQuantity);
                                    addToCartUtility.setProductStockQuantity(String.valueOf(remainingProductQuantity));
                                    updatedCount++;
                                }
                            }
                        }
                        // The list's toString gives text like "[ \n1. A,  \n2. B]", and stripping
                        // commas and brackets leaves one numbered name per line; commas inside a
                        // product name are removed too.
                        Message.showMessage(VI_CheckoutActivity.this, updatedProductItemList.toString().replace(",", "").replace("[", "").replace("]", "") + "\n out of stock. Please remove it from Add to Cart");
                        // The listener is set after showMessage, so tapping the shared dialog
                        // button opens the cart screen, clearing activities above it if that
                        // screen is already in the back stack.
                        Message.dialogButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(VI_CheckoutActivity.this, VI_AddtoCart_Activity.class);
                                // to clear all activity
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                            }
                        });
                    }
                }
                // Runs for every "0" reply, with or without a removeProduct list.
                dialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "Product out of stock", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // this method used for get data from website for create order
    public void getCreateOrderServiceData()
    {
        // Second order step, called after a successful stock check. It shows its own progress
        // dialog, replacing the field's earlier one, and dismisses it at once if the connection
        // check fails.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        if (!isConnectedToInternet()) {
            dialog.dismiss();
            return;
        } else {
            new BackGroundAsyncTaskCreateOrder(this).execute();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask for create order
    public class BackGroundAsyncTaskCreateOrder extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundAsyncTaskCreateOrder(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                // createOrder is sent with the same fields as the stock check, so changing any of
                // them between the two steps changes what is ordered.
                return new GreenDeskWebServices().getCheckoutProductService("createOrder/", userID, checkoutProductItemArrayList, couponCode, regId, addressID, paymentType, shippingCharges, cartTotalAmount, "0", deliveryDateString, todayTimeString, "", sumOfTotalTaxCalculation, specialRequestItem, appversion,pickUpStoreChannelIDString);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            //****** this method calls only after web service completed *********
            parseJsonCreateOrderData(activityData);
        }
    }

    // this method used for get data on web service (json format) for create order
    public void parseJsonCreateOrderData(String activityData)
    {
        // On "success" the order id goes to the result screen and the cart is emptied. Any other
        // response opens the same screen with an empty id and a failed status, and leaves the cart
        // as it was.
        try {
            JSONObject jsonObject = new JSONObject(activityData);
            if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                orderID = jsonObject.getString("orderid");
                dialog.dismiss();
                Intent intent = new Intent(VI_CheckoutActivity.this, VI_PaymentSuccessActivity.class);
                intent.putExtra("orderId", orderID);
                intent.putExtra("orderstatus", "success");
                startActivity(intent);
                // The cart is emptied only when the order is placed.
                ProductController productController = (ProductController) getApplicationContext();
                productController.getCart().removeProductList(productController.getMyProducts());
            } else {
                dialog.dismiss();
                Intent intent = new Intent(VI_CheckoutActivity.this, VI_PaymentSuccessActivity.class);
                intent.putExtra("orderId", "");
                intent.putExtra("orderstatus", "failed");
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // this method used for get data from website for shipping details
    public void getShippingDetailWebService()
    {
        // No progress dialog is used here; if the device is offline, the screen stays without
        // dates, taxes or totals until it is reopened.
        if (!isConnectedToInternet()) {
            return;
        } else {
            new BackGroundgetShippingDetailAsyncTask(this).execute();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask for shipping details
    public class BackGroundgetShippingDetailAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundgetShippingDetailAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                // Only the area id is sent; everything the screen shows about delivery comes back
                // in this reply.
                return new GreenDeskWebServices().getShippingDetailService("shippingDetails/", areaId);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            //****** this method calls only after web service completed *********
            parseJsonShippingDetailData(activityData);
        }
    }

    // this method used for get data on web service (json format) for shipping detail
    public void parseJsonShippingDetailData(String activityData)
    {
        // Fills the screen from the shipping reply in a fixed order: date slots, tax rates and
        // names, pick-up stores, area charges, then the OTP, cash and order flags. A missing key
        // throws and skips every later step inside the try. The spinner and cart totals after the
        // catch still run with whatever was filled.
        try {
            JSONObject jsonObject = new JSONObject(activityData);
            String dayLimitStringJson = jsonObject.getString("dayLimit");
            // Each optional array is read only when its value is neither the text "null" nor
            // empty, since org.json renders a JSON null as "null".
            if (!dayLimitStringJson.equalsIgnoreCase("null") && !dayLimitStringJson.equalsIgnoreCase("")) {
                JSONArray dayLimitJsonArray = jsonObject.getJSONArray("dayLimit");
                for (int i = 0; i < dayLimitJsonArray.length(); i++) {
                    String dayLimitStringData = dayLimitJsonArray.getString(i);
                    dateSlotArrayList.add(dayLimitStringData);
                }
            }
            String taxValueStringJson = jsonObject.getString("taxValue");
            if (!taxValueStringJson.equalsIgnoreCase("null") && !taxValueStringJson.equalsIgnoreCase("")) {
                JSONArray taxValueJsonArray = jsonObject.getJSONArray("taxValue");
                for (int i = 0; i < taxValueJsonArray.length(); i++) {
                    String taxValueStringData = taxValueJsonArray.getString(i);
                    productTaxArrayList.add(taxValueStringData);
                }
            }
            String taxNameStringJson = jsonObject.getString("taxName");
            if (!taxNameStringJson.equalsIgnoreCase("null") && !taxNameStringJson.equalsIgnoreCase("")) {
                JSONArray taxNameJsonArray = jsonObject.getJSONArray("taxName");
                for (int i = 0; i < taxNameJsonArray.length(); i++) {
                    String taxNameStringData = taxNameJsonArray.getString(i);
                    productTaxNameArrayList.add(taxNameStringData);
                }
            }

            String partnersJson = jsonObject.getString("partners");
            if (!partnersJson.equalsIgnoreCase("null") && !partnersJson.equalsIgnoreCase("")) {
                JSONArray pickUpChannelJsonArray = jsonObject.getJSONArray("partners");
                // A placeholder with an empty id is inserted first, so the spinner opens on
                // "Select" and no store counts as chosen until the user picks one.
                PickUp_StoreUtility store = new PickUp_StoreUtility("", "Select", "PickUp");
                pickUpChannelStoreArrayList.add(store);
                for (int i = 0; i < pickUpChannelJsonArray.length(); i++) {
                    JSONObject pickUpChannelJSONObject = pickUpChannelJsonArray.getJSONObject(i);
                    // The store id comes from UID, and the name and location come from FName and
                    // LName.
                    String storeId = pickUpChannelJSONObject.getString("UID");
                    String storeName = pickUpChannelJSONObject.getString("FName");
                    String storeLocation = pickUpChannelJSONObject.getString("LName");
                    PickUp_StoreUtility store1 = new PickUp_StoreUtility(storeId, storeName, storeLocation);
                    pickUpChannelStoreArrayList.add(store1);
                }

            }

            String allowOTP = jsonObject.getString("allowOTP");
            String allowPayumoney = jsonObject.getString("allowPayumoney");
            String allowCash = jsonObject.getString("allowCash");

            String placeOrder = jsonObject.getString("placeOrder");
            // Area charges are read only when allowOTP has a value. With several area entries,
            // each overwrites the previous one, so the final entry's minimum amount and shipping
            // charge remain.
            if (!allowOTP.equalsIgnoreCase("null") && !allowOTP.equalsIgnoreCase("")) {
                JSONArray areasJSONArray = jsonObject.getJSONArray("areas");
                for (int i = 0; i < areasJSONArray.length(); i++) {
                    JSONObject areaObj = areasJSONArray.getJSONObject(i);
                    minimumAmount = areaObj.getString("minAmount");
                    shippingCharges = areaObj.getString("shippingCharge");
                    storeFirstTimeShippingChargesForPickupByYou = areaObj.getString("shippingCharge");
                }
            }
            // allowOTP "1" puts the place-order buttons behind the passcode step, "0" shows them
            // directly, and any other value leaves the layout as it is.
            if (allowOTP.equalsIgnoreCase("1")) {
                placeOrderCancelButtonLinearLayout.setVisibility(View.GONE);
                getOTPLinearLayout.setVisibility(View.VISIBLE);
            } else if (allowOTP.equalsIgnoreCase("0")) {
                placeOrderCancelButtonLinearLayout.setVisibility(View.VISIBLE);
                getOTPLinearLayout.setVisibility(View.GONE);
            }
            // Cash on delivery is offered only for "1"; any other non-empty value hides its row,
            // and flagCODPaymentOption is set to the opposite.
            if (!allowCash.equalsIgnoreCase("null") && !allowCash.equalsIgnoreCase("")) {
                if (allowCash.equalsIgnoreCase("1")) {
                    flagCODPaymentOption = false;
                    CODPaymentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    flagCODPaymentOption = true;
                    CODPaymentLinearLayout.setVisibility(View.GONE);
                }
            }
            // The payment title is hidden only when both the cash flag and the other payment flag
            // are exactly "0".
            if (allowCash.equalsIgnoreCase("0") && allowPayumoney.equalsIgnoreCase("0")) {
                selectPaymentOptionTitleTextView.setVisibility(View.GONE);
            } else {
                selectPaymentOptionTitleTextView.setVisibility(View.VISIBLE);
            }

            // placeOrder "1" stores the note message; any other non-empty value stores the time
            // message instead, and flagOrderPlaced follows.
            if (!placeOrder.equalsIgnoreCase("null") && !placeOrder.equalsIgnoreCase("")) {
                if (placeOrder.equalsIgnoreCase("1")) {
                    flagOrderPlaced = true;
                    OrdernoteMessage = jsonObject.getString("noteMessage");
                } else {
                    TimeMessage = jsonObject.getString("timeMessage");
                    flagOrderPlaced = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the catch so the spinner is built even if parsing stopped early; an empty
        // list gives no choices, and the store id stays empty.
        CustomSpinner_Adapter customAdapter = new CustomSpinner_Adapter(this, R.layout.custom_spinner_adapter, pickUpChannelStoreArrayList);
        pickUpChannelListSpinner.setAdapter(customAdapter);

        // Cart totals are computed only now, after shippingCharges and the tax lists are in place,
        // because CalculateTax reads both.
        addProductOnAddToCart();
    }

    // add product on add to cart
    public void addProductOnAddToCart()
    {
        // Copies the shared cart into checkoutProductItemArrayList and sums quantity times unit
        // price. It then shows the subtotal, calls CalculateTax and adds one clickable view per
        // delivery date. Clearing the list first keeps repeated calls from doubling the items sent
        // with the order.
        ProductController productController = (ProductController) getApplicationContext();
        cartSize = productController.getCart().getCartSize();
        checkoutProductItemArrayList.clear();
        updatedTotalProductsPrice = 0.0;
        for (int i = 0; i < cartSize; i++) {
            String productIDString = productController.getCart().getProducts(i).getProductID();
            String productAttributeIDString = productController.getCart().getProducts(i).getProductVarientAttributeID();
            float productQuantity = productController.getCart().getProducts(i).getProductQuantity();
            String productImageString = productController.getCart().getProducts(i).getProductImage();
            String productPriceString = productController.getCart().getProducts(i).getProductPrice();
            String productNameString = productController.getCart().getProducts(i).getProductName();

            CheckOutUtility myCart = new CheckOutUtility(productIDString, productAttributeIDString, productQuantity, productImageString, productNameString, productPriceString);
            checkoutProductItemArrayList.add(myCart);
            double unitPriceDouble = Double.parseDouble(productPriceString);
            // For example, quantity 2 at price "45.5" adds 91.0; parseDouble throws
            // NumberFormatException on a non-numeric price.
            double totalPriceDouble = productQuantity * unitPriceDouble;
            updatedTotalProductsPrice = updatedTotalProductsPrice + totalPriceDouble;
        }
        // Double.toString gives text such as "91.0" or "200.0", and this string is what
        // CalculateTax and the coupon request parse back.
        cartTotalAmount = Double.toString(updatedTotalProductsPrice);
        cartTotalAmountTextView.setText(cartTotalAmount);
        CalculateTax();
        for (int i = 0; i < dateSlotArrayList.size(); i++) {
            final TextView dynamicTextView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 0);
            dynamicTextView.setLayoutParams(layoutParams);
            dynamicTextView.setText(dateSlotArrayList.get(i));
            dynamicTextView.setPadding(40, 40, 40, 40);
            dynamicTextView.setGravity(Gravity.CENTER);
            dynamicTextView.setTextSize(16);
            dynamicTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            dynamicTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

            dynamicTextView.setBackgroundResource(R.drawable.button_round_border_primary);
            deliveryDateListLinearLayout.addView(dynamicTextView);
            dynamicTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        // The tapped text becomes the delivery date sent with the order. It is
                        // stored before parsing, so if it is not in year-month-day form the parse
                        // throws and only the label update is skipped.
                        deliveryDateString = dynamicTextView.getText().toString();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        SimpleDateFormat dt = new SimpleDateFormat("dd MMM yyyy");
                        Date date1 = format.parse(deliveryDateString);
                        String finalDate = dt.format(date1);
                        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
                        String dayName = formatter.format(date1);
                        // Shown as the weekday name, a comma, then the two-digit day, abbreviated
                        // month and four-digit year.
                        selectedDateTextView.setText(dayName+", "+finalDate);

                        // Today is taken in the device's default time zone, unlike
                        // todayTimeString, and any date other than today is labelled "Tomorrow".
                        Date currentDate = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDateStringNew = dateFormatNew.format(currentDate);
                        if (formattedDateStringNew.equalsIgnoreCase(deliveryDateString)) {
                            dateTodayTitleTextView.setText("Today");
                        } else {
                            dateTodayTitleTextView.setText("Tomorrow");
                        }

                    } catch (ParseException p) {
                        p.printStackTrace();
                    }
                }
            });
        }
    }

    //this method used for calculate taxes
    private void CalculateTax()
    {
        // Each rate applies to the cart subtotal plus shipping. Example: subtotal 200.0, shipping
        // 40.0 and rates 5 and 2.5 give a base of 240, taxes of 12.0 and 6.0, and a sum of 18.
        // updatedTotalProductsPrice becomes 218, and the shown total is 218 plus 40 minus any
        // discount, rounded, so 258 with no coupon.
        Double taxBase = Double.parseDouble(cartTotalAmount) + Double.parseDouble(shippingCharges);
        StringBuilder builderTaxName = new StringBuilder();
        int i = 0;
        for (String s : productTaxNameArrayList) {
            // Labels are paired with rates by position, so productTaxArrayList needs at least as
            // many entries as the name list, or get(i) throws.
            builderTaxName.append(s + " (" + productTaxArrayList.get(i) + "%)" + "\n");
            i++;
        }
        taxArrayNameTextView.setText(builderTaxName.toString());


        productTaxCalculationArrayList.clear();
        for (int k = 0; k < productTaxArrayList.size(); k++) {
            Double tax1 = (Double.parseDouble(productTaxArrayList.get(k)) * taxBase) / 100;
            productTaxCalculationArrayList.add(String.valueOf(tax1));
        }
        Double taxValueDouble = 0.0;
        StringBuilder builderTaxPrice = new StringBuilder();
        for (String s : productTaxCalculationArrayList) {
            // DecimalFormat "##.##" keeps at most two decimals and drops trailing zeros, so 12.0
            // shows as 12 and 3.456 as 3.46.
            builderTaxPrice.append("₹ " + new DecimalFormat("##.##").format(Double.parseDouble(s)) + "\n");
            taxValueDouble = taxValueDouble + Double.parseDouble(s);
        }
        sumOfTotalTaxCalculation = taxValueDouble;
        taxArrayValueTextView.setText(builderTaxPrice.toString());
        double totalPriceWithShippingUpdated = 0.0;
        // From here updatedTotalProductsPrice holds cart plus tax but not shipping.
        // parseJsonCouponCodeData builds its totals on this value, so CalculateTax must have run
        // before a coupon response arrives.
        updatedTotalProductsPrice = Double.parseDouble(cartTotalAmount) + taxValueDouble;
        orderFreeShippingTitleTextView.setText("Shipping");
        orderFreeShippingAmountTextView.setText("₹ " + new DecimalFormat("##.##").format(Double.parseDouble(shippingCharges)));
        totalPriceWithShippingUpdated = updatedTotalProductsPrice + Double.parseDouble(shippingCharges);
        totalPriceWithShippingUpdated = totalPriceWithShippingUpdated - Double.parseDouble(discountValueAfterAppliedCouponCode);
        // Math.round turns the total into a whole number before formatting; for example, 237.5
        // becomes 238.
        totalPriceWithShippingUpdated = Math.round(totalPriceWithShippingUpdated);
        totalProductsPriceofOrderTextView.setText("₹ " + new DecimalFormat("##.##").format(totalPriceWithShippingUpdated));
    }

    // this method used for get data from website for apply coupon
    public void getApplyCouponCodeWebService()
    {
        // Sends the coupon check. Unlike the other request methods, it shows the progress dialog
        // only after the connection check passes.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        if (!isConnectedToInternet()) {
            return;
        } else {
            dialog.show();
            new BackGroundCouponCodeAsyncTask(this).execute();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask for apply coupon
    public class BackGroundCouponCodeAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundCouponCodeAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                // The coupon is checked against the cart total alone, without tax or shipping.
                // cartTotalAmount must already be set by addProductOnAddToCart, because
                // Double.valueOf cannot parse null.
                return new GreenDeskWebServices().getApplyCouponCodeService("applyCouponCode/", couponCode, Double.valueOf(cartTotalAmount), userID);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            parseJsonCouponCodeData(activityData);
        }
    }

    // this method used for get data on web service (json format) for apply coupon
    public void parseJsonCouponCodeData(String activityData)
    {
        // On success the server's discount is stored, and the total is rebuilt from
        // updatedTotalProductsPrice, so taxes stay computed on the undiscounted amount. Example:
        // cart plus tax 218, shipping 40 and discount 25 show a total of 233, a struck-through
        // price of 258 and a saving of 25. A rejection shows the server's message and resets the
        // button to Apply.
        try {
            JSONObject jsonObject = new JSONObject(activityData);
            if ((jsonObject.getString("response")).equalsIgnoreCase("success")) {
                Double newPrice = jsonObject.getDouble("newPrice");
                String oldPriceString = jsonObject.getString("oldPrice");
                String discountString = jsonObject.getString("discount");
                discountValueAfterAppliedCouponCode = discountString;
                oldTotalPrice = oldPriceString;
                double totalPriceWithShippingUpdated = 0.0;
                // Both branches compute the same total; only the exact text "0.00" takes the first
                // one, which rewrites shippingCharges to that same text.
                if (shippingCharges.equalsIgnoreCase("0.00")) {
                    orderFreeShippingTitleTextView.setText("Shipping");
                    totalPriceWithShippingUpdated = updatedTotalProductsPrice - Double.parseDouble(discountValueAfterAppliedCouponCode) + Double.parseDouble(shippingCharges);
                    totalPriceWithShippingUpdated = Math.round(totalPriceWithShippingUpdated);
                    totalProductsPriceofOrderTextView.setText("₹ " + new DecimalFormat("##.##").format(totalPriceWithShippingUpdated));
                    shippingCharges = "0.00";
                } else {
                    orderFreeShippingTitleTextView.setText("Shipping");
                    totalPriceWithShippingUpdated = updatedTotalProductsPrice - Double.parseDouble(discountValueAfterAppliedCouponCode) + Double.parseDouble(shippingCharges);
                    totalPriceWithShippingUpdated = Math.round(totalPriceWithShippingUpdated);
                    totalProductsPriceofOrderTextView.setText("₹ " + new DecimalFormat("##.##").format(totalPriceWithShippingUpdated));
                }
                // Shipping is shown here as the raw stored text, while CalculateTax formats it
                // with DecimalFormat.
                orderFreeShippingAmountTextView.setText("₹ " + shippingCharges);
                applyCouponCodeButton.setText("Cancel");
                Toast toast = Toast.makeText(getApplicationContext(), "Coupon applied successfully.", Toast.LENGTH_SHORT);
                toast.show();
                applyCouponCodeLinearLayout.setVisibility(View.VISIBLE);
                // The struck-through price is the pre-discount total with tax and shipping,
                // rounded to a whole number.
                double oldPriceDouble = Math.round(updatedTotalProductsPrice + Double.parseDouble(shippingCharges));
                oldTotalPriceTextView.setText("Price: ₹" + new DecimalFormat("##.##").format(oldPriceDouble));
                // OR-ing in the strike-through flag keeps the view's other paint flags.
                oldTotalPriceTextView.setPaintFlags(oldTotalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                double discountDouble = Math.round(Double.parseDouble(discountString));
                discountPriceTextView.setText("You Save: ₹" + new DecimalFormat("##.##").format(discountDouble));
                dialog.dismiss();
            } else {
                // The reply's message is shown as given; if the message key is missing, the
                // exception goes to the catch, which also resets the coupon state.
                Message.showMessage(VI_CheckoutActivity.this, (jsonObject.getString("message")));
                applyCouponCodeButton.setText("Apply");
                enterCouponCodeEditText.setText("");
                noCouponApplied = true;
                couponCode = "";
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            noCouponApplied = true;
            couponCode = "";
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    // this method used for get data from website for getOTP
    public void getOTPWebService()
    {
        // Requests a passcode for the user; the passcode dialog's resend button also calls it
        // after closing that dialog.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        if (!isConnectedToInternet()) {
            dialog.dismiss();
            return;
        } else {
            new BackGroundOTPAsyncTask(this).execute();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask for getOTP
    public class BackGroundOTPAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundOTPAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                return new GreenDeskWebServices().getOTPWebService("sendOtp/", userID);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            //****** this method calls only after web service completed *********
            parseJsonGetOTPData(activityData);
        }
    }

    // this method used for get data on web service (json format) for getOTP
    public void parseJsonGetOTPData(String activityData)
    {
        try {
            JSONObject jsonObject = new JSONObject(activityData);
            // The progress dialog is dismissed before the response is checked, so a non-success
            // reply just ends the wait without opening the passcode dialog.
            dialog.dismiss();
            if ((jsonObject.getString("response")).equalsIgnoreCase("success")) {

                dialog_otp = new Dialog(this);
                dialog_otp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_otp.setContentView(R.layout.otpdialogbox);
                dialog_otp.setCancelable(false);
                dialog_otp.setCanceledOnTouchOutside(false);
                Typeface montserratRegularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
                Typeface montserratLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

                final EditText OTPNumberEditText = (EditText) dialog_otp.findViewById(R.id.edittext_otpnumber);
                Button submitButton = (Button) dialog_otp.findViewById(R.id.button_submit);
                Button resendOTPButton = (Button) dialog_otp.findViewById(R.id.button_resend_otp);
                Button cancelOTPButton = (Button) dialog_otp.findViewById(R.id.button_cancel);
                TextView otpTitleTextView = (TextView) dialog_otp.findViewById(R.id.textview_otp_title);
                TextView otpTitleMessageTextView = (TextView) dialog_otp.findViewById(R.id.textview_otp_title_message);
                OTPNumberEditText.setTypeface(montserratLightTypeface);
                submitButton.setTypeface(montserratRegularTypeface);
                resendOTPButton.setTypeface(montserratRegularTypeface);
                cancelOTPButton.setTypeface(montserratRegularTypeface);
                otpTitleTextView.setTypeface(montserratRegularTypeface);
                otpTitleMessageTextView.setTypeface(montserratLightTypeface);

                submitButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        OTPNumber = OTPNumberEditText.getText().toString();
                        // Empty input or the literal text "null" is refused locally, without
                        // calling the server.
                        if (!OTPNumber.equalsIgnoreCase("") && !OTPNumber.equalsIgnoreCase("null")) {
                            getConfirmOTPWebService();
                        } else {
                            Message.showMessage(VI_CheckoutActivity.this, "Please enter OTP (One Time Passcode)");
                        }
                    }
                });
                resendOTPButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The old dialog is closed first, and a new one is built when the fresh
                        // passcode reply arrives.
                        dialog_otp.dismiss();
                        getOTPWebService();
                    }
                });

                cancelOTPButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog_otp.dismiss();
                    }
                });
                dialog_otp.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    // this method used for get data from website for confirm OTP
    public void getConfirmOTPWebService()
    {
        // Sends the typed passcode stored in OTPNumber; the task reads that field on its
        // background thread.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        if (!isConnectedToInternet()) {
            dialog.dismiss();
            return;
        } else {
            new BackGroundConfirmOTPAsyncTask(this).execute();
        }
    }

    // this class used for call Background AsyncTask & object sent to AsyncTask for confirm OTP
    public class BackGroundConfirmOTPAsyncTask extends AsyncTask<Object, Void, String>
    {
        Context context;

        public BackGroundConfirmOTPAsyncTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params)
        {
            synchronized (this) {
                // confirmOtp receives the user id with the passcode, and its reply decides whether
                // the place-order row appears.
                return new GreenDeskWebServices().getConfirmOTPWebService("confirmOtp/", userID, OTPNumber);
            }
        }

        @Override
        protected void onPostExecute(String activityData)
        {
            super.onPostExecute(activityData);
            //****** this method calls only after web service completed *********
            parseJsonConfirmOTPData(activityData);
        }
    }

    // this method used for get data on web service (json format) for confirm OTP
    public void parseJsonConfirmOTPData(String activityData)
    {
        try {
            JSONObject jsonObject = new JSONObject(activityData);
            String response = jsonObject.getString("response");
            dialog.dismiss();
            // On success the passcode dialog closes and the place-order buttons replace the OTP
            // row. A "failed" reply leaves the dialog open for another try, and any other value
            // changes nothing.
            if (response.equalsIgnoreCase("success")) {
                dialog_otp.dismiss();
                getOTPLinearLayout.setVisibility(View.GONE);
                placeOrderCancelButtonLinearLayout.setVisibility(View.VISIBLE);

            } else if (response.equalsIgnoreCase("failed")) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Please Enter Correct OTP number", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering when the screen is destroyed makes the broadcast manager drop its
        // reference to this receiver and, through it, to the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }
}
