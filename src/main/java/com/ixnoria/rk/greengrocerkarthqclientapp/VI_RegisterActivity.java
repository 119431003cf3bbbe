/*
 * Registers a shopping-app customer from either a form or a Facebook profile, then activates the
 * account with a one-time passcode when the server asks for one. Both entry points fill the same
 * activity fields and call getWebServiceData. Its background task posts those fields and hands the
 * reply to parseJsonData on the UI thread. Depending on the reply, the user goes to the home
 * screen, to the login screen, or into the passcode chain of getOTPWebService,
 * parseJsonGetOTPData, getConfirmOTPWebService and parseJsonConfirmOTPData. The shared progress
 * dialog, userId and OTPNumber link these steps, so each request must follow the step that sets
 * its inputs.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ValidationClass;
import com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login.PrefUtils;
import com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login.User;

import org.json.JSONException;
import org.json.JSONObject;

public class VI_RegisterActivity extends AppCompatActivity {
    Context context;
    /**
     * Progress dialog shared by all three requests. Each getXxx request method replaces it with a
     * new one, and the matching parse method dismisses whichever one is current.
     */
    ProgressDialog dialog;
    /**
     * Passcode entry dialog. parseJsonGetOTPData builds it, and it is dismissed on a successful
     * confirmation, on resend or on cancel.
     */
    Dialog dialogOtp;
    User user;
    /**
     * Server-assigned id from a successful registration reply. The send and confirm passcode
     * requests both use it, so parseJsonData must set it before either runs.
     */
    String userId;
    private Toolbar mToolbar;
    /**
     * Value of the "toLogin" extra this screen was opened with. It is forwarded unchanged, under
     * the same key, to every VI_LoginActivity this screen starts.
     */
    String loginTONextScreen;
    /**
     * Registration inputs that BackGroundAsyncTask reads on its worker thread. The register button
     * fills them from the form, and the Facebook callback fills them from the profile.
     */
    String firstName, lastName, gender, email, userName, password, phoneNo;
    /**
     * Text typed into the passcode dialog, read by BackGroundConfirmOTPAsyncTask.
     */
    String OTPNumber;
    /**
     * Firebase messaging token sent with the registration. onCreate sets it, or tokenReceiver sets
     * it later if Firebase had no token yet.
     */
    String regId;
    boolean flagEnablePushN, termsAccepted = false;
    /**
     * Registration source sent to the server in the register request.
     */
    String social;

    ProgressDialog progress_dialog;
    private LoginButton loginButton;
    private TextView btnLogin;
    /**
     * Receives Facebook login results. onActivityResult must forward to it, or mCallBack never
     * fires.
     */
    private CallbackManager callbackManager;
    //To recieve  the registrationID
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only when onCreate found no token, and listens for local broadcasts with
            // the action "tokenReceiver". If the "token" extra is missing, regId becomes null.
            regId = intent.getStringExtra("token");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised and the callback manager created before setContentView inflates
        // the layout that holds the LoginButton.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_register);
        AppEventsLogger.activateApp(getApplication());
        // Keeps the soft keyboard closed when the form first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage("Signing in....");
        loginButton = (LoginButton)findViewById(R.id.login_button);
        // Permissions requested at Facebook login. The email permission matters because the
        // profile callback reads "email" and fails without it.
        loginButton.setReadPermissions("public_profile","email","user_friends");
        btnLogin = (TextView) findViewById(R.id.btnLogin);
        // The label reflects whether a Facebook user is already stored in preferences. The click
        // handler set in onResume makes the same check.
        if (PrefUtils.getCurrentUser(VI_RegisterActivity.this) != null) {
            btnLogin.setText("Logout");
        } else {
            btnLogin.setText("Login With Facebook");
        }


        mToolbar=(Toolbar)findViewById(R.id.toolbar_cart);
        setSupportActionBar(mToolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setCustomView(R.layout.toolbar);
        TextView textView=(TextView)findViewById(R.id.action_bar_title);
        Typeface myTypeface=Typeface.createFromAsset(getAssets(),"fonts/Lora-Bold.ttf");
        textView.setTypeface(myTypeface);
        textView.setText("Register");
        // The shared toolbar layout also holds a cart frame, which is hidden on this screen.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        frameLayout.setVisibility(View.GONE);

        Button btnskip = (Button) findViewById(R.id.button_skip);
        // The skip and back buttons of the shared toolbar are made visible on this screen.
        btnskip.setVisibility(View.VISIBLE);
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VI_RegisterActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task. finish
                // drops this screen so that back does not return to the form.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        ImageButton imgBack = (ImageButton) findViewById(R.id.imagebutton_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intentLoginTONextScreen = getIntent();
        // This is null when the caller gave no "toLogin" extra, and it is passed on as it is.
        loginTONextScreen = intentLoginTONextScreen.getStringExtra("toLogin");

        final EditText edtFirstName = (EditText) findViewById(R.id.edittext_first_name);
        final EditText edtLastName = (EditText) findViewById(R.id.edittext_last_name);
        final EditText edtEmail = (EditText) findViewById(R.id.edittext_email);
        final EditText edtPassword = (EditText) findViewById(R.id.edittext_password);
        final EditText edtRePassword = (EditText) findViewById(R.id.edittext_re_enter_password);
        final EditText edtPhoneNo = (EditText) findViewById(R.id.edittext_phone_no);
        final CheckBox checkBoxShowHidePassword = (CheckBox) findViewById(R.id.checkbox_show_hide_password);
        final CheckBox checkBoxTerms = (CheckBox) findViewById(R.id.checkbox_termsncondition);
        final ImageButton imgButtonMale = (ImageButton) findViewById(R.id.button_male);
        final ImageButton imgButtonFemale = (ImageButton) findViewById(R.id.button_female);
        // default gender is male
        gender = "male";
        imgButtonMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each gender button colours itself green, turns the other white and records its
                // gender, so only one choice appears selected.
                imgButtonMale.setBackgroundResource(R.drawable.male_green);
                imgButtonFemale.setBackgroundResource(R.drawable.female_white);
                gender = "male";
            }
        });
        imgButtonFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgButtonMale.setBackgroundResource(R.drawable.male_white);
                imgButtonFemale.setBackgroundResource(R.drawable.female_green);
                gender = "female";
            }
        });

        final Button btnRegister = (Button) findViewById(R.id.button_register);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are read at click time, so edits made after a failed validation are
                // picked up on the next press.
                firstName = edtFirstName.getText().toString();
                lastName = edtLastName.getText().toString();
                email = edtEmail.getText().toString();
                password = edtPassword.getText().toString();
                phoneNo = edtPhoneNo.getText().toString();
                // "0" marks a form registration and "1" a Facebook one. The branching in
                // parseJsonData uses the server's "social" value, not this field.
                social="0";
                ValidationClass objValidationClass = new ValidationClass(VI_RegisterActivity.this);
                // termsAccepted carries the terms checkbox state into validation. A true result keeps the
                // form on screen; only false sends the registration request.
                boolean objFlag = objValidationClass.addRegistrationDetails(firstName, lastName, email, password, edtRePassword, phoneNo, termsAccepted);
                if (objFlag) {
                    btnRegister.setEnabled(true);
                } else {

                    // online webservice calling
                    getWebServiceData();
                }

            }
        };

        btnRegister.setOnClickListener(listener);

        checkBoxShowHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks both password fields and checked shows both as plain text. Both
                // fields are always switched together.
                if (!isChecked) {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtRePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtRePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        checkBoxTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // termsAccepted mirrors the terms checkbox, and its state is passed to validation on
                    // register.
                    termsAccepted = false;
                } else {
                    termsAccepted = true;
                }
            }
        });
        //set font for lora regular in edittext fields
        edtFirstName.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        edtLastName.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        edtEmail.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        edtPassword.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        edtRePassword.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        edtPhoneNo.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        checkBoxShowHidePassword.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));
        checkBoxTerms.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Lora-Regular.ttf"));





        //get registration ID
        regId = FirebaseInstanceId.getInstance().getToken();



        // getToken returns null until Firebase has issued a token, and the receiver covers that
        // late case. onDestroy unregisters it.
        if (regId == null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        }

    }

    /**
     * Shows a non-cancellable progress dialog and starts the registration request. The task's
     * onPostExecute calls parseJsonData, which dismisses this dialog.
     */
    public void getWebServiceData(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundAsyncTask(this).execute();
    }

    /**
     * Reads "response", "message", "social" and "screen" before branching, so all four keys must
     * be present even on failure. A missing key throws JSONException, and the catch closes the
     * progress dialog and shows an error.
     */
    public void parseJsonData(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String response = jsonObject.getString("response");
            String message = jsonObject.getString("message");
            String social=jsonObject.getString("social");
            String screen= jsonObject.getString("screen");
            if (response.equalsIgnoreCase("success")) {

                // "userid" is read only on success. userId is then reused by the send and confirm
                // passcode requests.
                userId = jsonObject.getString("userid");
                // The server's "social" value picks the branch: "1" is handled as a Facebook
                // account and any other value as a form account.
                if(social.equalsIgnoreCase("1")){


                    if(screen.equalsIgnoreCase("home")){

                        // Stores the session in the private "Credentials" preferences, with the
                        // source under "FromSocial". commit finishes the write before MainActivity
                        // is started.
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Credentials", MODE_PRIVATE).edit();
                        editor.putString("userid",userId);
                        editor.putString("username",jsonObject.getString("username"));
                        editor.putString("fullname",jsonObject.getString("fullname"));
                        editor.putString("email",jsonObject.getString("email"));
                        editor.putString("FromSocial",social);
                        editor.commit();
                        Intent intent=new Intent(this,MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                        finish();
                        // The toast uses the application context, so it can still show after this
                        // activity has finished.
                        Toast.makeText(getApplicationContext(),message , Toast.LENGTH_SHORT).show();

                    }
                    else if(screen.equalsIgnoreCase("login")){
                        // Facebook account that must sign in instead: the stored profile and
                        // Facebook session are cleared so the button reads as logged out, and then
                        // the login screen opens.
                        PrefUtils.clearCurrentUser(VI_RegisterActivity.this);
                        LoginManager.getInstance().logOut();
                        btnLogin.setText("Login With Facebook");
                        Toast.makeText(getApplicationContext(),message , Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, VI_LoginActivity.class);
                        intent.putExtra("toLogin", loginTONextScreen);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                        finish();


                    }


                }
                else{

                    // "activationOtp" is read only for non-Facebook registrations, and "1" starts
                    // the passcode step.
                    String activationOTP=jsonObject.getString("activationOtp");

                    if(activationOTP.equalsIgnoreCase("1")){

                        // The registration progress dialog is closed here because getOTPWebService
                        // replaces the dialog field with a new one.
                        dialog.dismiss();
                        getOTPWebService();

                    }

                    else{
                        // Any value other than "1" skips the passcode step and sends the user
                        // straight to login with the server's message.
                        Toast.makeText(getApplicationContext(),message , Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, VI_LoginActivity.class);
                        intent.putExtra("toLogin", loginTONextScreen);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                        finish();
                    }
                }




            }
            else {
                // Any response other than "success" clears the Facebook state, whatever the source
                // was. It then shows the server's message in a dialog whose button leads to login.
                PrefUtils.clearCurrentUser(VI_RegisterActivity.this);
                LoginManager.getInstance().logOut();
                btnLogin.setText("Login With Facebook");
                Message.showMessage(this, message);
                // setOnClickListener replaces the button's existing listener. The new one opens
                // login, closes this screen and then dismisses the message dialog.
                Message.dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(VI_RegisterActivity.this,VI_LoginActivity.class);
                        intent.putExtra("toLogin", loginTONextScreen);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                         Message.dialog.dismiss();
                    }
                });
            }
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to send a passcode for userId behind a new non-cancellable progress dialog.
     * It is called after registration and again from the resend button.
     */
    public void getOTPWebService(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundOTPAsyncTask(this).execute();
    }


    public void parseJsonGetOTPData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The progress dialog is closed before any branch, so a reply other than "success"
            // shows nothing further.
            dialog.dismiss();
            String response = jsonObject.getString("response");
            if (response.equalsIgnoreCase("success")){

                dialogOtp = new Dialog(VI_RegisterActivity.this);
                dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogOtp.setContentView(R.layout.otpdialogbox);
                // Back presses and outside taps cannot close the passcode dialog, so only its
                // buttons act on it.
                dialogOtp.setCancelable(false);
                dialogOtp.setCanceledOnTouchOutside(false);
                final EditText edtOTPNumber = (EditText) dialogOtp.findViewById(R.id.edittext_otpnumber);
                Button btnOkay = (Button) dialogOtp.findViewById(R.id.button_submit);
                Button btnResendOtp = (Button) dialogOtp.findViewById(R.id.button_resend_otp);

                Button btnCancel = (Button) dialogOtp.findViewById(R.id.button_cancel);
                TextView textViewOtpTitle = (TextView) dialogOtp.findViewById(R.id.textview_otp_title);
                TextView textViewOtpMessage = (TextView) dialogOtp.findViewById(R.id.textview_otp_title_message);
                btnOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OTPNumber = edtOTPNumber.getText().toString();
                        // Empty input, or the literal text "null" in any letter case, is rejected
                        // with a message before any request is sent, and the dialog stays open.
                        if(OTPNumber.equalsIgnoreCase("")||OTPNumber.equalsIgnoreCase("null")) {
                            Message.showMessage(VI_RegisterActivity.this, "Please enter OTP (One Time Passcode)");
                        }else {
                            getConfirmOTPWebService();
                        }
                    }
                });
                btnResendOtp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resend closes this dialog, and a successful send reply builds a fresh
                        // one through parseJsonGetOTPData.
                        dialogOtp.dismiss();
                        getOTPWebService();

                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog, and the activity stays on the register
                        // form.
                        dialogOtp.dismiss();

                    }
                });
                dialogOtp.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends userId together with the typed OTPNumber for confirmation, and the reply reaches
     * parseJsonConfirmOTPData.
     */
    public void getConfirmOTPWebService(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundConfirmOTPAsyncTask(this).execute();
    }

    public void parseJsonConfirmOTPData(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String response = jsonObject.getString("response");
            String message = jsonObject.getString("message");
            dialog.dismiss();
            // Success closes the passcode dialog and opens login with the forwarded "toLogin"
            // value. On "failed" the passcode dialog stays open for another try, and any other
            // value only closes the progress dialog.
            if (response.equalsIgnoreCase("success")) {
                dialogOtp.dismiss();
                // success message
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // to Login Activity
                Intent intent = new Intent(this, VI_LoginActivity.class);
                intent.putExtra("toLogin",loginTONextScreen);
                startActivity(intent);
                finish();

            } else if(response.equalsIgnoreCase("failed")){
                // failure message

                    Toast.makeText(getApplicationContext(),"Please Enter Correct OTP number", Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume and replaces the earlier one. With a stored
        // Facebook user it clears that user and logs out. Otherwise it clicks the hidden
        // LoginButton to start Facebook login and attaches mCallBack to receive the result.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefUtils.getCurrentUser(VI_RegisterActivity.this) != null) {
                    PrefUtils.clearCurrentUser(VI_RegisterActivity.this);
                    LoginManager.getInstance().logOut();
                    btnLogin.setText("Login With Facebook");
                } else {


                    loginButton.performClick();
                    loginButton.setPressed(true);
                    loginButton.invalidate();
                    loginButton.registerCallback(callbackManager, mCallBack);
                    loginButton.setPressed(false);
                    loginButton.invalidate();

                }
            }
        });
    }

    /**
     * Handles the Facebook login result. On success it requests the user's profile, while cancel
     * and error do nothing and leave the form as it was.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {


            // The request is sent only after setParameters and executeAsync below, and onCompleted
            // receives the fields requested there.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {


                        @Override
                        public void onCompleted(
                                JSONObject object, GraphResponse response) {
                            Log.e("response: ", response + "");
                            try {
                                user = new User();
                                user.facebookID = object.getString("id").toString();
                                // getString throws when a field is absent, for example when email
                                // access was declined. The catch then skips registration and shows
                                // an error.
                                user.email = object.getString("email").toString();
                                user.name = object.getString("name").toString();
                                user.gender = object.getString("gender").toString();
                                // Storing the profile makes the btnLogin handler treat the user as
                                // logged in until the profile is cleared.
                                PrefUtils.setCurrentUser(user, VI_RegisterActivity.this);
                                email = user.email;
                                // a name without a space is used whole as the first name
                                int space = user.name.indexOf(' ');
                                firstName = space >= 0 ? user.name.substring(0, space) : user.name;
                                lastName = space >= 0 ? user.name.substring(space + 1) : "";
                                gender = user.gender;
                                // Marks the request as a Facebook registration and sends it down
                                // the same path as the form.
                                social="1";
                                getWebServiceData();


                            } catch (Exception e) {
                                // Any exception while reading the profile ends here, including a
                                // missing field, so no request is sent.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Profile fields requested from Facebook. onCompleted reads only id, name, email and
            // gender.
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException exception) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters tokenReceiver so that the local broadcast manager no longer points at this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the callback manager is what delivers the Facebook login result to
        // mCallBack.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the register request off the UI thread. doInBackground reads the activity fields as
     * they stand when it runs, and onPostExecute hands the raw reply to parseJsonData on the UI
     * thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String registerMessage = "";
            synchronized (this) {
                registerMessage = new GreenDeskWebServices().getregisterservice("registerUser/", firstName, lastName, gender, email, userName, password, regId, phoneNo, flagEnablePushN,social);

            }// end of synchronized
            return registerMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonData(result);
        }// end of onPostExecute()
    }// end of AsyncTask class

    /**
     * Requests a passcode for userId off the UI thread and passes the reply to
     * parseJsonGetOTPData.
     */
    public class BackGroundOTPAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundOTPAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String registerMessage = "";
            synchronized (this) {
                registerMessage = new GreenDeskWebServices().getOTPWebService("sendOtp/", userId);

            }// end of synchronized
            return registerMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonGetOTPData(result);
        }// end of onPostExecute()
    }// end of AsyncTask class

    /**
     * Sends userId and OTPNumber for confirmation off the UI thread. The submit button sets
     * OTPNumber just before this task starts.
     */
    public class BackGroundConfirmOTPAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundConfirmOTPAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            String confirmOTPMessage = "";
            synchronized (this) {
                confirmOTPMessage = new GreenDeskWebServices().getConfirmOTPWebService("confirmActivation/", userId, OTPNumber);

            }// end of synchronized
            return confirmOTPMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonConfirmOTPData(result);
        }
    }// end of AsyncTask class

}
