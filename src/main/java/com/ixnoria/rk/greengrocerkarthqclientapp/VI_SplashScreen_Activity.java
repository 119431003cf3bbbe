/*
 * Decides at launch, from a server reply, whether the user may go on into the app. onCreate reads
 * the installed versionName and a Firebase messaging token, or waits for the token through a local
 * broadcast. getWebServiceData then checks connectivity and runs BackGroundAsyncTask, whose reply
 * reaches parseJsonData on the main thread. A matching version with a usable key stores that key
 * and, after a 3 second wait, opens registration on first launch or the main screen otherwise. Any
 * other version shows an update dialog, and only a non-critical update lets the user carry on.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Connection;

import org.json.JSONException;
import org.json.JSONObject;

public class VI_SplashScreen_Activity extends AppCompatActivity {
    /**
     * Set only in parseJsonData, from the reply's appsecuritykey, just before the wait that leaves
     * the splash screen.
     */
    public static String authKeyGlobal;
    /**
     * Messaging token sent to the server. It is null until Firebase has issued one, and then
     * onCreate waits for tokenReceiver instead.
     */
    String regId;
    /**
     * Fed by a local broadcast with action tokenReceiver that carries the token in the extra
     * token. A null extra is ignored and the receiver stays registered, so a later broadcast can
     * still start the request.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            regId = intent.getStringExtra("token");
            if (regId != null)
                getWebServiceData();
        }
    };
    /**
     * versionName of the installed package, sent with the request and compared with the server's
     * androidVersion.
     */
    String appversion;

    /**
     * Returns true when online. When offline it shows a dialog and returns false, so the caller
     * stops. Setting opens the system settings, and onActivityResult retries when the user comes
     * back. The other button closes the activity and ends the process.
     */
    public boolean isConnectedToInternet() {
        Connection connection = new Connection(this);
        if (!connection.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_box);
            dialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);
            textView.setText("Please ensure that you are connected to the internet.");

            Button buttonOk = (Button) dialog.findViewById(R.id.button_dialog_ok);
            // OK is hidden, so the user has to choose between quitting and opening settings.
            buttonOk.setVisibility(View.GONE);

            Button buttonNo = (Button) dialog.findViewById(R.id.button_dialog_no);
            buttonNo.setVisibility(View.VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }
            });

            Button buttonYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
            buttonYes.setText("Setting");
            buttonYes.setVisibility(View.VISIBLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FirebaseInstanceId below needs the default FirebaseApp to exist.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_splashscreen);

        PackageInfo pinfo = null;
        try {
            // Only versionName is read from this lookup.
            pinfo = getPackageManager().getPackageInfo("com.ixnoria.rk.greengrocerkarthqclientapp", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appversion = pinfo.versionName;
        Log.d("App Version", appversion);

        // getToken returns null until Firebase has issued a token. In that case the request waits
        // for the broadcast.
        regId = FirebaseInstanceId.getInstance().getToken();
        if(regId == null)
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        else {
            getWebServiceData();
        }
    }

    /**
     * Back from the settings the offline dialog opened: asks the server again, once a token is
     * there to send.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a token, the retry is left to tokenReceiver.
        if (regId != null)
            getWebServiceData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    /**
     * Called from onCreate, the token receiver and onActivityResult. Each call that finds a
     * connection starts a new task.
     */
    public void getWebServiceData() {
        if (!isConnectedToInternet())
            return;
        BackGroundAsyncTask backGroundAsyncTask = new BackGroundAsyncTask(VI_SplashScreen_Activity.this);
        backGroundAsyncTask.execute();
    }


    /**
     * Runs the view-counter request off the main thread and passes the raw reply to parseJsonData
     * back on the main thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            // This locks only this task instance. Each getWebServiceData call builds a new task,
            // so separate requests are not serialized by it.
            synchronized (this){
                GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
                // Sends the endpoint, the action view, the messaging token and the app version.
                // The reply is parsed as a JSON object holding androidVersion, updateAction,
                // response and appsecuritykey.
                return greenDeskWebServices.getAppCounterService("appViewCounter/", "view", regId, appversion);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonData(result);
        }
    }

    /**
     * androidVersion and updateAction must both be present even when the version matches, because
     * getString throws for a missing key. A matching version without response success or a usable
     * key leaves the splash screen open with no message.
     */
    public void parseJsonData(String result) {
        try {
            // Final, so the Remind Me Later listener can still read response and appsecuritykey
            // from it on the click.
            final JSONObject jsonObject = new JSONObject(result);
            String androidVersion = jsonObject.getString("androidVersion");
            final String updateAction = jsonObject.getString("updateAction");

            // Only letter case may differ. Any other difference in the strings, including a newer
            // installed version, leads to the update dialogs.
            if (appversion.equalsIgnoreCase(androidVersion)){
                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                    String authKey = jsonObject.getString("appsecuritykey");
                    // getString turns a JSON null into the text null, and this check rejects that
                    // as well as the empty string.
                    if (!(authKey.equalsIgnoreCase("null")) && !(authKey.equalsIgnoreCase(""))) {
                        authKeyGlobal = authKey;
                        // The wait runs on a plain thread, so the main thread stays free to draw
                        // the splash screen.
                        Thread background = new Thread() {
                            public void run() {
                                // Any exception during the wait or the navigation, including an
                                // interrupt, is caught and dropped, and the splash screen stays.
                                try {
                                    // Thread will sleep for 3 seconds
                                    sleep(3000);
                                    // Back pressed during the wait: the user left, so open nothing.
                                    if (isFinishing()) return;

                                    // After 3 seconds redirect to another intent
                                    SharedPreferences check = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE);
                                    // A missing key defaults to true, so a fresh install counts as
                                    // a first launch.
                                    Boolean isUserFirstTime = check.getBoolean("firstTime", true);

                                    if (isUserFirstTime) {
                                        Intent i = new Intent(getBaseContext(), VI_RegisterActivity.class);
                                        startActivity(i);
                                        finish();
                                        // From here on, launches go to MainActivity. commit writes
                                        // the flag synchronously on this thread.
                                        check.edit().putBoolean("firstTime", false).commit();
                                    } else {
                                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                    // Replaces the default transition with the slide animations
                                    // for the screen just started.
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } catch (Exception e) {

                                }
                            }
                        };
                        background.start();
                    }
                }
            }
            else{
                //app is not on current version

                if (updateAction.equalsIgnoreCase("Critical Update")){
                    // Critical update: only the Update button is shown and touching outside does
                    // nothing, so no button in this dialog leads on into the app.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog_box);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);
                    textView.setText("New version GreenGrocer Official Store app is available on play store now. \n Please Update App.");
                    Button buttonOk = (Button) dialog.findViewById(R.id.button_dialog_ok);
                    buttonOk.setVisibility(View.GONE);

                    Button buttonNo = (Button) dialog.findViewById(R.id.button_dialog_no);
                    buttonNo.setVisibility(View.GONE);

                    Button buttonYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
                    buttonYes.setText("Update");
                    buttonYes.setVisibility(View.VISIBLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // market opens the store app. If no activity handles that scheme,
                            // ActivityNotFoundException falls back to the store's web page.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.ixnoria.rk.greengrocerkarthqclientapp")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.rk.greengrocerkarthqclientapp")));
                            }
                            finish();
                        }
                    });

                    dialog.show();

                }else {
                    // Optional update: Remind Me Later continues as the matching-version path
                    // does, and Update goes to the store as in the critical case.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog_box);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);
                    textView.setText("New version GreenGrocer Official Store app is available on play store now. \n Please Update App.");
                    Button buttonOk = (Button) dialog.findViewById(R.id.button_dialog_ok);
                    buttonOk.setVisibility(View.GONE);

                    Button buttonNo = (Button) dialog.findViewById(R.id.button_dialog_no);
                    buttonNo.setVisibility(View.VISIBLE);
                    buttonNo.setText("Remind Me Later");
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    buttonNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                // response is checked only now, on the click. A non-success reply
                                // makes this button just close the dialog and leave the splash
                                // screen showing.
                                if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                                    String authKey = jsonObject.getString("appsecuritykey");
                                    if (!(authKey.equalsIgnoreCase("null")) && !(authKey.equalsIgnoreCase(""))) {
                                        authKeyGlobal = authKey;
                                        Thread background = new Thread() {
                                            public void run() {
                                                try {
                                                    // Thread will sleep for 3 seconds
                                                    sleep(3000);
                                                    if (isFinishing()) return;

                                                    // After 3 seconds redirect to another intent
                                                    SharedPreferences check = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE);
                                                    Boolean isUserFirstTime = check.getBoolean("firstTime", true);

                                                    if (isUserFirstTime) {
                                                        Intent i = new Intent(getBaseContext(), VI_RegisterActivity.class);
                                                        startActivity(i);
                                                        finish();
                                                        check.edit().putBoolean("firstTime", false).commit();
                                                    } else {
                                                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                                                        startActivity(i);
                                                        finish();
                                                    }
                                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                } catch (Exception e) {

                                                }
                                            }
                                        };
                                        background.start();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Its text differs from the outer catch's, so a failure on this
                                // click reads differently from one during the first parse.
                                Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer App", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    Button buttonYes = (Button) dialog.findViewById(R.id.button_dialog_yes);
                    buttonYes.setText("Update");
                    buttonYes.setVisibility(View.VISIBLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    buttonYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.ixnoria.rk.greengrocerkarthqclientapp")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.rk.greengrocerkarthqclientapp")));
                            }
                            finish();
                        }
                    });

                    dialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the reply is not a JSON object or lacks a key read on the path taken.
            // The user sees only this toast and stays on the splash screen.
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }
}
