/*
 * Shows the store's contact details with a map pin and lets the user send a message. onCreate
 * shows a blocking progress dialog and starts BackGroundAsyncTask, whose JSON reply parseJsonData
 * writes into the detail views before geocoding the address and placing a marker on the map
 * fragment. The submit button stores the trimmed form values, asks ValidationClass, and on a false
 * result starts BackGroundAsyncTaskContactDetail. parseJsonDataContactDetails turns that reply
 * into a toast and a cleared form. Both requests go through GreenDeskWebServices and share the
 * single dialog field.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ValidationClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class VI_ContactUsActivity extends AppCompatActivity {

    /**
     * Filled by parseJsonData from the load reply; adminName also becomes the map marker's title.
     */
    String adminName, adminAddress, admincontactNumber, adminCity;
    TextView adminNameTextView, admincontactNumberTextView, adminAddressTextView, adminCityTextView;
    EditText nameEditText, emailEditText, contactNumberEditText, descriptionEditText;
    Button submitButton;
    /**
     * Set on the UI thread by the click handler and read by the send task in the background, so
     * they must be assigned before the task starts, as the handler does.
     */
    String userName, userEmail, usercontactNumber, userDescription;
    ProgressDialog dialog;
    /**
     * Starting map position, static so every instance shares it; getLocationFromAddress overwrites
     * it with the first geocoder match before the map callback reads it.
     */
    static LatLng JaipurLAT_LNG = new LatLng(26.884774, 75.769489);
    private GoogleMap googleMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView writeToUsTitleTextView = (TextView) findViewById(R.id.textview_write_to_us);
        TextView contactDetailsTitleTextView = (TextView) findViewById(R.id.textview_contact_detail_title);
        adminNameTextView = (TextView) findViewById(R.id.textview_owner_name);
        admincontactNumberTextView = (TextView) findViewById(R.id.textview_owner_contact_no);
        adminAddressTextView = (TextView) findViewById(R.id.textview_owner_address);
        adminCityTextView = (TextView) findViewById(R.id.textview_owner_city);
        nameEditText = (EditText) findViewById(R.id.edittext_name);
        emailEditText = (EditText) findViewById(R.id.edittext_email);
        contactNumberEditText = (EditText) findViewById(R.id.edittext_contactno);
        descriptionEditText = (EditText) findViewById(R.id.edittext_description);
        submitButton = (Button) findViewById(R.id.button_submit);

        // Form fields and detail values use Lora-Regular, while the button and both section titles
        // use Lora-Bold.
        adminNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        admincontactNumberTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        adminAddressTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        adminCityTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        nameEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        emailEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        contactNumberEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        descriptionEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        submitButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        writeToUsTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        contactDetailsTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed before being stored for sending, but validation receives the
                // EditTexts themselves.
                userName = nameEditText.getText().toString().trim();
                userEmail = emailEditText.getText().toString().trim();
                usercontactNumber = contactNumberEditText.getText().toString().trim();
                userDescription = descriptionEditText.getText().toString().trim();

                // A true result re-enables the button and sends nothing; only false starts the
                // send.
                if (new ValidationClass(VI_ContactUsActivity.this).addContactUsDetails(nameEditText, emailEditText,
                        contactNumberEditText, descriptionEditText)) {
                    submitButton.setEnabled(true);
                } else {
                    getWebServiceDataContactSendDetails();
                }
            }
        });
        // Non-cancellable dialog covering the initial load; parseJsonData dismisses it when the
        // response arrives.
        dialog = new ProgressDialog(VI_ContactUsActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        getWebServiceData();
    }

    public void getWebServiceData() {
        BackGroundAsyncTask task = new BackGroundAsyncTask(VI_ContactUsActivity.this);
        task.execute();
    }

    /**
     * Fetches the contact details off the UI thread and hands the raw reply string to
     * parseJsonData.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                GreenDeskWebServices dataSource = new GreenDeskWebServices();
// keyword send in webservice to retrieve contact us details.
                return dataSource.getContactUs("contactUs/");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so parseJsonData can touch views and the dialog
            // directly.
            parseJsonData(result);
        }
    }

    /**
     * All four keys are required. A missing key or a reply that is not a JSON object throws
     * JSONException, and the catch below closes the dialog and shows an error toast.
     */
    public void parseJsonData(String contactusload) {
        try {
            JSONObject object = new JSONObject(contactusload);
            if (object != null) {
                adminName = object.getString("name");
                adminAddress = object.getString("address");
                admincontactNumber = object.getString("phone");
                adminCity = object.getString("city");
                adminNameTextView.setText(adminName);
                // The address may carry HTML markup; Html.fromHtml turns it into plain text for
                // display and for geocoding. Example: "A &amp; B" becomes "A & B".
                adminAddressTextView.setText(Html.fromHtml(adminAddress).toString());
                // The phone gets a fixed prefix; example: "12345" shows as "Mob: +91 12345".
                admincontactNumberTextView.setText("Mob: +91 " + admincontactNumber);
                adminCityTextView.setText(adminCity);
                // Geocoding runs here, before the dismiss, and getFromLocationName blocks, so the
                // dialog stays up until the lookup returns.
                getLocationFromAddress(Html.fromHtml(adminAddress).toString());
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog is not cancellable, so this dismiss is the only way the screen is
            // released after a bad reply.
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the dialog field, so parseJsonDataContactDetails dismisses this dialog rather than
     * the one from the initial load.
     */
    public void getWebServiceDataContactSendDetails() {
        dialog = new ProgressDialog(VI_ContactUsActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        BackGroundAsyncTaskContactDetail task = new BackGroundAsyncTaskContactDetail(VI_ContactUsActivity.this);
        task.execute();
    }

    /**
     * Posts the form values read in the click handler and hands the reply to
     * parseJsonDataContactDetails on the UI thread.
     */
    public class BackGroundAsyncTaskContactDetail extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTaskContactDetail(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                GreenDeskWebServices dataSource = new GreenDeskWebServices();
                return dataSource.getContactUsSend("contactUsSend/", userName, userEmail, usercontactNumber, userDescription);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonDataContactDetails(result);
        }
    }

    /**
     * Success depends only on whether the reply parses as a JSON object; none of its fields are
     * read. Example: "{}" gives the success toast and a cleared form, while plain text throws
     * JSONException and gives the error toast.
     */
    public void parseJsonDataContactDetails(String contactusload) {
        try {
            JSONObject object = new JSONObject(contactusload);
            if (object != null) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Information sent successfully!", Toast.LENGTH_SHORT).show();
                nameEditText.setText("");
                emailEditText.setText("");
                contactNumberEditText.setText("");
                descriptionEditText.setText("");
            } else {
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the geocoder for up to five matches and uses only the first. An empty result makes
     * get(0) throw IndexOutOfBoundsException, and a lookup failure throws IOException. Both land
     * in the outer catch, which does nothing, so the map then gets no marker.
     */
    public void getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(this);
        List<android.location.Address> address;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            final android.location.Address location = address.get(0);
            // The static position is updated before the map callback runs, so the marker uses the
            // geocoded point.
            JaipurLAT_LNG = new LatLng(location.getLatitude(), location.getLongitude());
            try {
                // Loading map
                if (googleMap == null) {
                    // getMapAsync calls onMapReady on the main thread once the map is ready, so
                    // marker and camera setup wait for it.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            googleMap.addMarker(new MarkerOptions().position(JaipurLAT_LNG).title(adminName));
                            // The camera animates to the same point at zoom 12, facing north
                            // (bearing 0).
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                    .target(new LatLng(location.getLatitude(), location.getLongitude())).bearing(0).zoom(12).build()));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
