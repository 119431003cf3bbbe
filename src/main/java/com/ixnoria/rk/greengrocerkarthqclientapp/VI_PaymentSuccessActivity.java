/*
 * Shows the result of an order, using two intent extras. "orderstatus" decides between the success
 * and failure image and text, and "orderId" appears in the success message. The button and the
 * back key both leave for MainActivity with CLEAR_TOP and NEW_TASK, then finish this screen.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class VI_PaymentSuccessActivity extends AppCompatActivity {


    ImageView paymentStatusImageView;
    TextView paymentStatusTitleTextView;
    TextView paymentorderIDTextView;
    Button submitButton;
    String orderID;
    String orderStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

     //Action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView titleTextView =  (TextView) findViewById(R.id.action_bar_title);
        titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        titleTextView.setText(getResources().getString(R.string.app_name));
        FrameLayout cartFrameLayout =  (FrameLayout)findViewById(R.id.framelayout_addtocart);
        cartFrameLayout.setVisibility(View.GONE);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        // The toolbar's back arrow is hidden, so only the button or the back key leaves this
        // screen.
        imageButton_back.setVisibility(View.GONE);

       // The caller must supply "orderstatus": without it, orderStatus is null and the
       // equalsIgnoreCase call below throws.
       orderID= getIntent().getStringExtra("orderId");
       orderStatus = getIntent().getStringExtra("orderstatus");

        paymentStatusImageView = (ImageView) findViewById(R.id.imageview_paymentstatus);
        paymentStatusTitleTextView = (TextView) findViewById(R.id.textview_thanks_status);
        paymentorderIDTextView = (TextView) findViewById(R.id.textview_orderno);
        submitButton = (Button) findViewById(R.id.button_submit);

        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf");
        paymentStatusTitleTextView.setTypeface(boldTypeface);
        paymentorderIDTextView.setTypeface(regularTypeface);
       submitButton.setTypeface(boldTypeface);

        // Only "success", in any letter case, counts as a successful order; any other value, such
        // as "failed", shows the failure view.
        if(orderStatus.equalsIgnoreCase("success")) {
            paymentStatusImageView.setImageResource(R.drawable.payment_success);
            paymentStatusTitleTextView.setText("Thank You For Confirming Your Order.");
            paymentorderIDTextView.setVisibility(View.VISIBLE);
            // For an orderId of "1042", this reads "Your Order Number is #1042." followed by the
            // email note.
            paymentorderIDTextView.setText("Your Order Number is #"+orderID+".\n\n We have sent you an email confirming your order.");

            submitButton.setText("Done");
        }
        else
        {
            paymentStatusImageView.setImageResource(R.drawable.payment_failed);
            paymentStatusTitleTextView.setText("Sorry!! Your order could not completed.");
            paymentorderIDTextView.setVisibility(View.GONE);

            // "Try Again" uses the same listener as "Done", so both labels lead back to
            // MainActivity.
            submitButton.setText("Try Again");
        }

            submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent theIntent = new Intent(VI_PaymentSuccessActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the screens above
                // it, so the checkout screens are not left on the back stack.
                theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(theIntent);
                finish();

            }
        });



    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MainActivity is opened with the same flags
        // the button uses.
        super.onBackPressed();

        Intent theIntent = new Intent(VI_PaymentSuccessActivity.this, MainActivity.class);
        theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(theIntent);
        finish();
    }




}
