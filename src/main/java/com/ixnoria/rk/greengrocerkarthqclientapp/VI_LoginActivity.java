/*
 * Signs a user in with email and password or through the Facebook login button. On success it
 * stores the account the server returns in the "Credentials" shared preferences and leaves for the
 * screen named by the "toLogin" extra. Both paths share the activity's fields: the sign-in click
 * fills email and password, the Graph callback fills email, firstName, lastName and social, and
 * the push token reaches regId from Firebase or from a local broadcast. Each path shows a
 * non-cancelable dialog and runs an AsyncTask that calls the web service off the main thread. The
 * task's onPostExecute passes the raw string to parseJsonData or parseRegisterJsonData, which
 * dismiss that dialog.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

public class VI_LoginActivity extends AppCompatActivity {
    /**
     * The background tasks read these fields when doInBackground runs, not when the task is built,
     * so they must be set before getWebServiceData or getRegisterWebServiceData is called.
     */
    String email,password,social;
    private TextView btnLogin;
    private LoginButton loginButton;
    private CallbackManager callbackManager;
    ProgressDialog progress_dialog;
    ProgressDialog dialog;
    String userID = null;
    /**
     * Picks where a successful login goes. onCreate replaces it with the "toLogin" extra when one
     * is present. It is compared case-insensitively with "fromAddtoCartScreen" and
     * "fromSingleProductScreen", and any other value, including this default, opens MainActivity.
     */
    String loginTONextScreen="fromDrawer";
    String regId,firstName,lastName;
    User user;
    String gender="Male";
    /**
     * Sent unchanged with the social registration request; nothing in this class assigns it, so it
     * keeps Java's default false.
     */
    boolean flagEnablePushN;


    /**
     * Used only when Firebase has no token yet in onCreate. A broadcast with the action
     * "tokenReceiver" carries the token in its "token" extra and overwrites regId, so requests
     * started afterwards send it.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            regId = intent.getStringExtra("token");

        }
    };



    /**
     * Receives the outcome of the Facebook login. On success it fetches the user's profile and
     * then registers or logs that user in on the server; cancel and error leave the screen
     * unchanged.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>(){

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The Graph "me" request uses the granted access token, and its callback runs only
            // when the response arrives, after onSuccess has returned.
            GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {

                    Log.e("response: ", response + "");
                    // A missing "id", "email" or "name" makes getString throw; the catch then
                    // shows a toast and no server request is made, for example when the email
                    // permission was refused.
                    try {
                        user = new User();
                        user.facebookID = object.getString("id").toString();
                        user.email = object.getString("email").toString();
                        user.name = object.getString("name").toString();


                        PrefUtils.setCurrentUser(user, VI_LoginActivity.this);
                        email = user.email;
                        // Splits at the first space: "Ann Marie Lee" gives firstName "Ann" and
                        // lastName "Marie Lee", while "Cher" gives "Cher" and an empty lastName.
                        firstName = user.name.indexOf(' ') >= 0 ? user.name.substring(0, user.name.indexOf(' ')) : user.name;
                        lastName = user.name.indexOf(' ') >= 0 ? user.name.substring(user.name.indexOf(' ') + 1) : "";
                        // Marks the request as social; parseRegisterJsonData acts only when the
                        // server's reply also carries social "1".
                        social = "1";

                        getRegisterWebServiceData();

                    } catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            Bundle bundle = new Bundle();
            // Of the requested fields, only id, name and email are read in the callback.
            bundle.putString("fields", "id,name,email,gender, birthday");
            graphRequest.setParameters(bundle);
            graphRequest.executeAsync();

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager is created and before the layout
        // holding the LoginButton is inflated.
        FacebookSdk.sdkInitialize(this);

        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        AppEventsLogger.activateApp(getApplication());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().setBackgroundDrawableResource(R.drawable.login_back);

        progress_dialog =  new ProgressDialog(this);
        progress_dialog.setMessage("Signing in....");

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // The "email" permission is what lets the Graph callback read the user's email.
        loginButton.setReadPermissions("public_profile","email","user_friends");

        btnLogin =  (TextView) findViewById(R.id.btnLogin);



        // The label shows whether a Facebook user is saved through PrefUtils, and the click
        // handler below relies on the same check.
        if(PrefUtils.getCurrentUser(this) != null){

            btnLogin.setText("Logout");

        }else{

            btnLogin.setText("Login With Facebook");

        }


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A single button toggles state. Logout clears the saved user and the SDK session.
                // Login delegates to the LoginButton from the layout.
                if(PrefUtils.getCurrentUser(VI_LoginActivity.this) != null){//logout

                    PrefUtils.clearCurrentUser(VI_LoginActivity.this);
                    LoginManager.getInstance().logOut();
                    btnLogin.setText("Login With Facebook");


                }else{//login

                    // Starts the Facebook flow. Its result comes back later through
                    // onActivityResult and callbackManager to mCallBack, which is registered on
                    // this callback manager each time the login path is clicked.
                    loginButton.performClick();

                    loginButton.setPressed(true);

                    loginButton.invalidate();


                    loginButton.registerCallback(callbackManager, mCallBack);

                    loginButton.setPressed(false);

                    loginButton.invalidate();


                }


            }
        });

        //Action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView titleTextView =  (TextView) findViewById(R.id.action_bar_title);
        Typeface mediumTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        titleTextView.setTypeface(mediumTypeFace);
        titleTextView.setText("Login");
        FrameLayout cartFrameLayout =  (FrameLayout)findViewById(R.id.framelayout_addtocart);
        // The cart badge from the shared toolbar layout is hidden on this screen.
        cartFrameLayout.setVisibility(View.GONE);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        imageButton_back.setVisibility(View.VISIBLE);

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        TextView signupTextView = (TextView) findViewById(R.id.textview_signup);
        signupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forwards the current destination under the same "toLogin" key and finishes this
                // screen, so going back from registration does not return here.
                Intent theIntent = new Intent(VI_LoginActivity.this, VI_RegisterActivity.class);

                theIntent.putExtra("toLogin", loginTONextScreen);


                startActivity(theIntent);
                finish();

            }
        });


        TextView forgotTextView = (TextView) findViewById(R.id.textview_forgot_password);
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent theIntent = new Intent(VI_LoginActivity.this, VI_ForgotActivity.class);


                startActivity(theIntent);


            }
        });

        // The token can be null at this point; the receiver then waits for the local broadcast
        // that delivers it.
        regId = FirebaseInstanceId.getInstance().getToken();
        if (regId == null) {

            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        }

        /***************** getting values from previous screen using intent *****************/
        Intent i = getIntent();

        // The default destination is kept unless the caller supplied an explicit value.
        if (i.getStringExtra("toLogin") != null) {
            loginTONextScreen = i.getStringExtra("toLogin");
        }



        final EditText emailEditText = (EditText)findViewById(R.id.edittext_emailid);
        final EditText pwdEditText = (EditText)findViewById(R.id.edittext_password);

        final Button signInButton = (Button)findViewById(R.id.button_signin);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email = emailEditText.getText().toString();
                password = pwdEditText.getText().toString();

                ValidationClass validationClass = new ValidationClass(VI_LoginActivity.this);

                // A true result from addLoginDetails ends the click before any request, so only
                // input that passes validation reaches getWebServiceData.
                if(validationClass.addLoginDetails(emailEditText,pwdEditText)) {

                    signInButton.setEnabled(true);
                    return;
                }



                getWebServiceData();

            }
        });


        Typeface regularTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf");
        emailEditText.setTypeface(regularTypeFace);
        pwdEditText.setTypeface(regularTypeFace);
        forgotTextView.setTypeface(regularTypeFace);
        signupTextView.setTypeface(regularTypeFace);
        signInButton.setTypeface(regularTypeFace);


        regId = FirebaseInstanceId.getInstance().getToken();
        if (regId == null) {

            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        }




    }



    /**
     * Runs the email/password login off the main thread and hands the raw response string to
     * parseJsonData on the main thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        Context context;
        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {

                GreenDeskWebServices service = new GreenDeskWebServices();

                // Sends the current email, password and regId fields to the "userLogin/" endpoint;
                // the returned string is expected to be a JSON object.
                return  service.getloginservice("userLogin/", email,password,regId);

            }

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonData(result);
        }

    }


    //Parse json data
    public void parseJsonData(String result) {
        // Expects a JSON object with a "login" key. On "success" in any letter case, it copies the
        // user's fields into the "Credentials" preferences and navigates; otherwise it shows the
        // server's "message". Any missing key or non-JSON result lands in the catch, and if that
        // happens partway through the success branch, nothing is saved because commit is never
        // reached. The dialog created by getWebServiceData must exist, because both outcomes
        // dismiss it.
        try {



            JSONObject theJsonObject;
            theJsonObject = new JSONObject(result);


            String responseStatus = theJsonObject.getString("login");


            if(responseStatus.equalsIgnoreCase("success"))
            {


                userID  =  theJsonObject.getString("userid");

                Context context = getApplicationContext();
                SharedPreferences appSharedPrefs = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                prefsEditor.putString("userid", userID);
                prefsEditor.putString("username", theJsonObject.getString("username"));
                prefsEditor.putString("fullname", theJsonObject.getString("fullname"));
                prefsEditor.putString("addressline1", theJsonObject.getString("addressline1"));
                prefsEditor.putString("city", theJsonObject.getString("city"));

                prefsEditor.putString("state", theJsonObject.getString("state"));
                prefsEditor.putString("country", theJsonObject.getString("country"));
                prefsEditor.putString("postcode", theJsonObject.getString("postcode"));

                prefsEditor.putString("phone", theJsonObject.getString("phone"));
                prefsEditor.putString("email", theJsonObject.getString("email"));


                // commit writes synchronously, so the stored values are on disk before this screen
                // finishes and the next screen reads them.
                prefsEditor.commit();



                // "fromAddtoCartScreen" simply finishes and returns to the caller,
                // "fromSingleProductScreen" finishes with a slide animation, and any other value,
                // such as the default "fromDrawer", opens MainActivity.
                if(loginTONextScreen .equalsIgnoreCase("fromAddtoCartScreen"))
                {

                    finish();

                }
                else if(loginTONextScreen .equalsIgnoreCase("fromSingleProductScreen"))
                {
                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                    finish();
                }

                else {
                    Intent theIntent = new Intent(VI_LoginActivity.this, MainActivity.class);
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // the activities above it are removed.
                    theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(theIntent);
                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                    finish();
                }



            }
            else
            {

                String message = theJsonObject.getString("message");
                Message.showMessage(VI_LoginActivity.this, message);
            }

            // Reached after both the success and the failure branch, so the dialog is closed
            // either way.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the token receiver registered in onCreate so the local broadcast manager no
        // longer holds this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook callback manager; without this, mCallBack never
        // receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the Facebook user's name, gender, email, token, push flag and social marker to
     * "registerUser/", with empty strings for the remaining arguments. The reply goes to
     * parseRegisterJsonData.
     */
    public class BackGroundRegisterAsyncTask extends AsyncTask<Object, Void, String> {

        Context context;

        public BackGroundRegisterAsyncTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {

                GreenDeskWebServices service = new GreenDeskWebServices();

                return service.getregisterservice("registerUser/",firstName, lastName,gender, email, "", "", regId, "", flagEnablePushN,social);
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            parseRegisterJsonData(result);
        }

    }
    /**
     * Replaces the shared dialog field with a new non-cancelable dialog, which parseJsonData later
     * dismisses, and then starts the login task.
     */
    public void getWebServiceData()
    {
        dialog= new ProgressDialog(VI_LoginActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        BackGroundAsyncTask task =new BackGroundAsyncTask(VI_LoginActivity.this);
        task.execute();
    }
    /**
     * Does the same for the social path; parseRegisterJsonData dismisses the dialog stored here.
     */
    public void getRegisterWebServiceData()
    {
        dialog= new ProgressDialog(VI_LoginActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        BackGroundRegisterAsyncTask task =new BackGroundRegisterAsyncTask(VI_LoginActivity.this);
        task.execute();
    }

    //Parse json data
    public void parseRegisterJsonData(String result) {
        // Requires "response", "message", "social" and "screen" even when the request fails,
        // because a missing key sends control to the catch. A success with social "1" either saves
        // the account and navigates ("home") or ends the Facebook session and shows the message
        // ("login"). A success with any other social or screen value only closes the dialog.
        try {

            JSONObject theJsonObject;
            theJsonObject = new JSONObject(result);

            String response = theJsonObject.getString("response");
            String message = theJsonObject.getString("message");
            // This local holds the server's echoed value and hides the field of the same name
            // within this method.
            String social = theJsonObject.getString("social");
            String screen = theJsonObject.getString("screen");

            if(response.equalsIgnoreCase("success"))
            {


                userID = theJsonObject.getString("userid");

                if(social.equalsIgnoreCase("1")){ //FROM SOCIAL


                    if(screen.equalsIgnoreCase("home")) { //already created and logged in


                        // Stores fewer fields than the email/password path, since only these four
                        // are read from this reply.
                        Context context = getApplicationContext();
                        SharedPreferences appSharedPrefs = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

                        prefsEditor.putString("userid", userID);
                        prefsEditor.putString("username", theJsonObject.getString("username"));
                        prefsEditor.putString("fullname", theJsonObject.getString("fullname"));
                        prefsEditor.putString("email", theJsonObject.getString("email"));

                        // Saves the server's "1" so other screens can tell the account came from
                        // the social login.
                        prefsEditor.putString("FromSocial", social);


                        prefsEditor.commit();


                        if (loginTONextScreen.equalsIgnoreCase("fromAddtoCartScreen")) {

                            finish();

                        } else if (loginTONextScreen.equalsIgnoreCase("fromSingleProductScreen")) {

                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        } else {

                            Intent theIntent = new Intent(VI_LoginActivity.this, MainActivity.class);
                            theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(theIntent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();

                            // Shown only on the MainActivity route. It uses the application
                            // context, so it still appears after this screen has finished.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if(screen.equalsIgnoreCase("login")) { //need to create and login


                        // The server sent the user back to log in, so the Facebook session and the
                        // saved user are cleared and the label is reset. The user stays on this
                        // screen to retry.
                        PrefUtils.clearCurrentUser(VI_LoginActivity.this);
                        LoginManager.getInstance().logOut();
                        btnLogin.setText("Login With Facebook");


                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    }

                }


            }
            else
            {
                // A failed reply also resets the Facebook state, so the next click starts a fresh
                // login.
                PrefUtils.clearCurrentUser(VI_LoginActivity.this);
                LoginManager.getInstance().logOut();
                btnLogin.setText("Login With Facebook");

                Message.showMessage(VI_LoginActivity.this, message);
            }

            // Closes the dialog after every branch that did not throw.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }

    }

}
