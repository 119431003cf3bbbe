/*
 * Runs the forgot-password screen: a toolbar with a back button, an email field and a submit
 * button. When ValidationClass returns false for the field, getWebServiceData shows a blocking
 * progress dialog and starts BackGroundAsyncTask, which sends the email through
 * GreenDeskWebServices. parseJsonData then reads the reply's response and message. A "success"
 * reply shows the message in the shared Message dialog, whose button leads to the login screen;
 * any other reply just shows the message.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ValidationClass;

import org.json.JSONException;
import org.json.JSONObject;

public class VI_ForgotActivity extends AppCompatActivity {

    /**
     * Set on the UI thread by the click handler and read by the background task, so it is assigned
     * before the task starts.
     */
    String email;
    /**
     * Created anew for each request in getWebServiceData; parseJsonData dismisses it on every
     * path.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
// Setting custom toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView title = (TextView) findViewById(R.id.action_bar_title);
// Setting Custom Typeface to toolbar title textview.
        Typeface myCustomTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        title.setTypeface(myCustomTypeFace);
        title.setText("Forgot Password");
        // The cart container from the custom toolbar is hidden here; a back button that only
        // finishes this screen is shown instead.
        FrameLayout addToCartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        addToCartFrameLayout.setVisibility(View.GONE);
        ImageButton backDrawable = (ImageButton) findViewById(R.id.imagebutton_back);
        backDrawable.setVisibility(View.VISIBLE);
        backDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final EditText emailEditText = (EditText) findViewById(R.id.edittext_emailid_forgotpassword);
        final TextView forgetPasswordTextView = (TextView) findViewById(R.id.textview_forgotpassword);
        final Button submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored untrimmed, so surrounding spaces are sent as typed.
                email = emailEditText.getText().toString();
                // A true result re-enables the button and sends nothing; only false starts the
                // request.
                if (new ValidationClass(VI_ForgotActivity.this).addForgotPasswordDetails(emailEditText)) {
                    submitButton.setEnabled(true);
                } else {
                    getWebServiceData();
                }
            }
        });
        emailEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        forgetPasswordTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        submitButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
    }

    public void getWebServiceData() {
        // The dialog is modal and cannot be cancelled with Back, so it stays up until
        // parseJsonData dismisses it.
        dialog = new ProgressDialog(VI_ForgotActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        BackGroundAsyncTask task = new BackGroundAsyncTask(VI_ForgotActivity.this);
        task.execute();
    }

    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                GreenDeskWebServices dataSource = new GreenDeskWebServices();
                return dataSource.getforgotPassword("forgotPassword/", email);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so parseJsonData can show dialogs and toasts.
            parseJsonData(result);
        }
    }

    public void parseJsonData(String loadjsondata) {
        try {
            JSONObject object = new JSONObject(loadjsondata);
            // Both keys are required; a missing one makes getString throw, and the catch closes the
            // wait and shows an error.
            String response = object.getString("response");
            String message = object.getString("message");
            // The comparison ignores case: "SUCCESS" takes this branch, while "failed" falls to
            // the else branch.
            if (response.equalsIgnoreCase("success")) {
                Message.showMessage(VI_ForgotActivity.this, message);
                // dialogButton is a static field read right after showMessage, so showMessage must
                // have set it. Tapping it opens login with FLAG_ACTIVITY_CLEAR_TOP, which clears
                // any activities above an existing login screen in the task, then finishes this
                // screen.
                Message.dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent loginActivityIntent = new Intent(VI_ForgotActivity.this, VI_LoginActivity.class);
                        loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginActivityIntent);
                        finish();
                        dialog.dismiss();
                    }
                });
            } else {
                Message.showMessage(VI_ForgotActivity.this, message);
            }
            // The progress dialog closes on both branches, after the Message dialog has been
            // shown.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog is not cancellable, so this dismiss releases the screen when the reply
            // cannot be read.
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }
}
