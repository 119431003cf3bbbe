/*
 * Shows the signed-in user's profile and lets them edit their name, gender, phone, zip code,
 * address and delivery area, and change their password. The user id read from the Credentials
 * preferences drives three server round trips that share one shape. A getWebService method shows
 * the shared progress dialog and checks connectivity, then runs an AsyncTask. That task's
 * onPostExecute hands the JSON reply to a matching parse method, which fills the views or reports
 * the outcome and dismisses the dialog. The fields loaded by parseJsonData, overwritten by edits
 * captured on Save, are what the update task sends back, and a successful password change clears
 * the stored credentials and returns to login.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Connection;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ValidationClass;
import com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress.ShippingAreaUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_UserProfileActivity extends AppCompatActivity {
    TextView selectAreaTextView;
    /**
     * One progress dialog reference shared by all three requests; each getWebService method
     * replaces it with a new dialog, and the matching parse method dismisses whichever dialog is
     * current when the reply arrives.
     */
    ProgressDialog dialog;
    EditText userFNameEditText, userLNameEditText, userEmailEditText, userPasswordEditText, userMobileEditText, zipCodeEditText, userAddressEditText;
    ImageButton userMaleButton, userFemaleButton;
    /**
     * Profile values held between the load, the edit form and the update request. areaId is the
     * area the server returned, while areaIdForSelectedArea is the one sent on save, set either by
     * matching areaId on load or by the area picker.
     */
    String userID, gender, userType, userFName, areaId, areaIdForSelectedArea, userLName, email, zipCode, userAddress, phoneNo, currentPassword, newPassword, areaNameForSelectedArea;
    Button changedPasswordButton;
    /**
     * True while the form is in view mode and the toggle reads Edit, false while it is in edit
     * mode and reads Save.
     */
    boolean flageditsave = true;
    /**
     * Areas the user can pick from, filled from the areas array of the profile reply; the picker
     * lists their names in the same order, so a dialog index is also an index into this list.
     */
    private ArrayList<ShippingAreaUtility> areaIdArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Keeps the soft keyboard hidden on entry; it is forced open only when the user switches
        // to edit mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Same preferences file that a successful password change clears and a successful update
        // writes fullname into.
        SharedPreferences sharedPreferences = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if(sharedPreferences!=null){
            // An empty id is used when nothing is stored; this id is what the profile request is
            // made with until the reply replaces it.
            userID = sharedPreferences.getString("userid","");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        action_bar_title.setText("Profile");
        FrameLayout framelayout_addtocart = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        framelayout_addtocart.setVisibility(View.GONE);
        // The toolbar's skip button is reused here as the Edit/Save toggle.
        final Button editButton = (Button) findViewById(R.id.button_skip);
        editButton.setVisibility(View.VISIBLE);
        editButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        editButton.setText("Edit");
        // The form fields are looked up further down in onCreate; this works because the listener
        // reads them only when clicked, after onCreate has assigned them.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View mode: switch to edit mode by enabling the editable controls and forcing the
                // keyboard up. The email and password fields are not among the controls enabled
                // here.
                if(flageditsave){
                    editButton.setText("Save");
                    flageditsave = false;

                    userMobileEditText.setEnabled(true);
                    userMobileEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    zipCodeEditText.setEnabled(true);
                    zipCodeEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    userAddressEditText.setEnabled(true);
                    userAddressEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    selectAreaTextView.setEnabled(true);
                    selectAreaTextView.setTextColor(getResources().getColor(R.color.textColorDark));
                    userFNameEditText.setEnabled(true);
                    userFNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    userLNameEditText.setEnabled(true);
                    userLNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    userMaleButton.setEnabled(true);
                    userFemaleButton.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open against the window token of the first-name
                    // field so typing can start at once.
                    imm.toggleSoftInputFromWindow(userFNameEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }else{
                    // Edit mode: lock the controls again, then capture the trimmed values the
                    // update request will send.
                    editButton.setText("Edit");
                    flageditsave = true;
                    userFNameEditText.setEnabled(false);
                    userFNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    userLNameEditText.setEnabled(false);
                    userLNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    userMobileEditText.setEnabled(false);
                    userMobileEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    zipCodeEditText.setEnabled(false);
                    zipCodeEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    userAddressEditText.setEnabled(false);
                    userAddressEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                    selectAreaTextView.setEnabled(false);
                    selectAreaTextView.setTextColor(getResources().getColor(R.color.textColorDark));
                    userMaleButton.setEnabled(false);
                    userFemaleButton.setEnabled(false);
                    userFName = userFNameEditText.getText().toString().trim();
                    userLName = userLNameEditText.getText().toString().trim();
                    phoneNo = userMobileEditText.getText().toString().trim();
                    zipCode = zipCodeEditText.getText().toString().trim();
                    userAddress = userAddressEditText.getText().toString().trim();
                    // The area name comes from the label text, so either the picked area or the
                    // one matched on load is what gets validated.
                    areaNameForSelectedArea = selectAreaTextView.getText().toString().trim();

                    // A true result from the validator keeps the screen in edit mode with every
                    // control re-enabled so the user can correct the input; only a false result
                    // sends the update.
                    boolean flag = new ValidationClass(VI_UserProfileActivity.this).updateUserProfileValidation(userFName,userLName,userAddress,areaNameForSelectedArea,phoneNo,zipCode);
                    if(flag){
                        editButton.setEnabled(true);
                        editButton.setText("Save");
                        flageditsave = false;
                        userMobileEditText.setEnabled(true);
                        userMobileEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                        zipCodeEditText.setEnabled(true);
                        zipCodeEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                        userAddressEditText.setEnabled(true);
                        userAddressEditText.setTextColor(getResources().getColor(R.color.textColorDark));
                        selectAreaTextView.setEnabled(true);
                        selectAreaTextView.setTextColor(getResources().getColor(R.color.textColorDark));
                        userFNameEditText.setEnabled(true);
                        userFNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        userLNameEditText.setEnabled(true);
                        userLNameEditText.setTextColor(getResources().getColor(R.color.textColorPrimary));
                        userMaleButton.setEnabled(true);
                        userFemaleButton.setEnabled(true);

                    }else{
                        // The request also carries the loaded email and userType, which no control
                        // on this screen edits, and the gender last loaded or tapped.
                        getWebServiceUpdateProfileData();
                    }

                }

            }
        });

        ImageButton backImageButton = (ImageButton) findViewById(R.id.imagebutton_back);
        backImageButton.setVisibility(View.VISIBLE);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen with a slide-left transition; values typed but not saved are
                // not sent anywhere.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        userFNameEditText = (EditText) findViewById(R.id.edittext_user_fname);
        userLNameEditText = (EditText) findViewById(R.id.edittext_user_lname);
        userEmailEditText = (EditText) findViewById(R.id.edittext_user_email);
        userPasswordEditText = (EditText) findViewById(R.id.edittext_user_password);
        userMobileEditText = (EditText) findViewById(R.id.edittext_user_mobile);
        zipCodeEditText = (EditText) findViewById(R.id.edittext_zipcode);
        userAddressEditText = (EditText) findViewById(R.id.edittext_user_address);
        selectAreaTextView = (TextView) findViewById(R.id.textview_address_area);
        changedPasswordButton = (Button) findViewById(R.id.button_change_password);
        // Tapping the area label opens a single-choice list of the loaded areas.
        selectAreaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a profile reply has filled the area list, so taps before the
                // load finishes, or after a load that failed, are ignored.
                if (areaIdArrayList.size() > 0) {
                    ArrayList<String> listItems = new ArrayList<String>();
                    for (int i = 0; i < areaIdArrayList.size(); i++) {
                        listItems.add(areaIdArrayList.get(i).getAreaName());
                    }

                    // Names only; the ids stay in areaIdArrayList and are looked up by position on
                    // selection.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(VI_UserProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, listItems);

                    // alert dialog

                    AlertDialog.Builder builder = new AlertDialog.Builder(VI_UserProfileActivity.this);
                    builder.setTitle("Select Area").setAdapter(adapter, new DialogInterface.OnClickListener()

                    {

                        public void onClick(DialogInterface dialog, int which) {
                            // which is the position in listItems, built in list order, so it maps
                            // straight to the matching area. The id stored here is what the update
                            // request sends.
                            areaIdForSelectedArea = areaIdArrayList.get(which).getAreaId();

                            areaNameForSelectedArea = areaIdArrayList.get(which).getAreaName();

                            // The label is what the Save branch reads back as the area name.
                            selectAreaTextView.setText(areaIdArrayList.get(which).getAreaName());

                            dialog.dismiss();

                        }

                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        // Gender buttons start disabled and are enabled only while the form is in edit mode.
        userMaleButton = (ImageButton) findViewById(R.id.button_user_male);
        userFemaleButton = (ImageButton) findViewById(R.id.button_user_female);
        userMaleButton.setEnabled(false);
        userFemaleButton.setEnabled(false);
        userFNameEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        userLNameEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        userEmailEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        userPasswordEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        userMobileEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        zipCodeEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        userAddressEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        changedPasswordButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        // Default before the profile loads; parseJsonData replaces it with the server value, and
        // the two gender buttons overwrite it on tap.
        gender = "Male";
        userMaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the chosen button and clears the other, so exactly one shows as
                // selected.
                userMaleButton.setBackgroundResource(R.drawable.male_green);
                userFemaleButton.setBackgroundResource(R.drawable.female_white);
                gender = "Male";
            }
        });
        userFemaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userMaleButton.setBackgroundResource(R.drawable.male_white);
                userFemaleButton.setBackgroundResource(R.drawable.female_green);
                gender = "Female";
            }
        });
        // Starts the profile load only after every view field is assigned, because parseJsonData
        // writes into them.
        getWebServiceData();
        changedPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap. Neither back nor an outside touch closes it, so only
                // its two buttons can.
                final Dialog changePasswordDialog = new Dialog(VI_UserProfileActivity.this);
                changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                changePasswordDialog.setContentView(R.layout.dialog_changepassword);
                changePasswordDialog.setCancelable(false);
                changePasswordDialog.setCanceledOnTouchOutside(false);
                final EditText currentPasswordEditText = (EditText) changePasswordDialog.findViewById(R.id.edittext_current_password);
                final EditText newPasswordEditText = (EditText) changePasswordDialog.findViewById(R.id.edittext_new_password);
                final EditText confirmNewPasswordEditText = (EditText) changePasswordDialog.findViewById(R.id.edittext_confirm_new_password);
                Button changePasswordButton = (Button) changePasswordDialog.findViewById(R.id.button_change_password);
                Button cancelButton = (Button) changePasswordDialog.findViewById(R.id.button_cancel);
                TextView changePasswordNoteTextView = (TextView) changePasswordDialog.findViewById(R.id.textview_changepassword_note);
                TextView changePasswordTitleTextView = (TextView) changePasswordDialog.findViewById(R.id.textview_title_change_password);
                currentPasswordEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                newPasswordEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                confirmNewPasswordEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                changePasswordButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                cancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                changePasswordNoteTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
                changePasswordTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

                changePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored in activity fields because the password task reads them from
                        // there on its background thread.
                        currentPassword = currentPasswordEditText.getText().toString();
                        newPassword = newPasswordEditText.getText().toString();
                        String confirmNewPassword = confirmNewPasswordEditText.getText().toString();
                        // Only a false result closes the dialog and submits the change; on true
                        // the dialog stays open with the entered text.
                        boolean flag = new ValidationClass(VI_UserProfileActivity.this).addChangePasswordDetails(currentPassword, newPassword, confirmNewPassword);
                        if (!flag) {
                            changePasswordDialog.dismiss();
                            getWebServiceChangePassword();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePasswordDialog.dismiss();
                    }
                });
                changePasswordDialog.show();
            }
        });
    }

    /**
     * Starts the profile load behind a blocking progress dialog. With no connection the dialog is
     * dismissed and nothing is requested, so the fields stay empty while isConnectedToInternet
     * offers Setting or Exit.
     */
    public void getWebServiceData() {
        dialog = new ProgressDialog(VI_UserProfileActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        boolean isConnected = isConnectedToInternet();
        if (!isConnected) {
            dialog.dismiss();
            return;
        }
        // The reply reaches BackGroundAsyncTask.onPostExecute on the main thread, which passes it
        // to parseJsonData.
        new BackGroundAsyncTask(VI_UserProfileActivity.this).execute();
    }

    /**
     * Fetches the profile off the main thread for the current userID and returns the raw reply
     * string unparsed.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;

        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
                return greenDeskWebServices.getUserProfile("getProfile/", userID);
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Runs on the main thread, so parseJsonData may touch views directly.
            parseJsonData(result);
        }
    }

    /**
     * Expects an object holding a user array and an areas array, each area carrying areaId and
     * areaName. For each user entry it copies the profile fields, rebuilds the area list, selects
     * the stored area and fills the views. A missing key or a reply that is not JSON raises
     * JSONException, which dismisses the dialog and shows a toast.
     */
    public void parseJsonData(String result) {
        try {
            JSONObject objAllProductDetails = new JSONObject(result);
            JSONArray jsonArrayStores = objAllProductDetails.getJSONArray("user");
            if (jsonArrayStores != null) {
                for (int i = 0; i < jsonArrayStores.length(); i++) {
                    JSONObject objProductDetails = jsonArrayStores.getJSONObject(i);
                    if (objProductDetails != null) {
                        // Replaces the id read from preferences with the one the server returns;
                        // later updates and password changes use this id.
                        userID = objProductDetails.getString("UID");
                        userType = objProductDetails.getString("UTID");
                        userFName = objProductDetails.getString("FName");
                        userLName = objProductDetails.getString("LName");
                        gender = objProductDetails.getString("Gender");
                        userAddress = objProductDetails.getString("Address");
                        email = objProductDetails.getString("EmailId");
                        phoneNo = objProductDetails.getString("Phone");
                        zipCode = objProductDetails.getString("Zip_code");
                        areaId = objProductDetails.getString("area_id");
                        // The areas array sits beside user rather than inside it, so it is re-read
                        // and the list cleared for every user entry; with one entry it is built
                        // once.
                        JSONArray jsonArrayAreas = objAllProductDetails.getJSONArray("areas");
                        if (jsonArrayAreas != null) {
                            areaIdArrayList.clear();
                            for (int j = 0; j < jsonArrayAreas.length(); j++) {
                                JSONObject objAreaid = jsonArrayAreas.getJSONObject(j);
                                // Local to this loop; the match below uses the areaId field again.
                                String areaId = objAreaid.getString("areaId");
                                String areaName = objAreaid.getString("areaName");
                                ShippingAreaUtility shippingAreautility = new ShippingAreaUtility(areaId, areaName);
                                areaIdArrayList.add(shippingAreautility);
                            }
                        }
                        // Chooses the label for the stored area by case-insensitive id match.
                        // Example: area_id 5 with areas 3 North and 5 East sets
                        // areaIdForSelectedArea to 5 and shows East. With no match the label and
                        // selected id keep their earlier values.
                        for (int i1 = 0; i1 < areaIdArrayList.size(); i1++) {
                            if (areaId.equalsIgnoreCase(areaIdArrayList.get(i1).getAreaId())) {
                                areaIdForSelectedArea = areaId;
                                selectAreaTextView.setText(areaIdArrayList.get(i1).getAreaName());
                            }
                        }

                        userFNameEditText.setText(userFName);
                        userLNameEditText.setText(userLName);
                        userEmailEditText.setText(email);
                        userMobileEditText.setText(phoneNo);
                        // A zip that reads as the text null is shown as an empty field instead.
                        if (zipCode.equalsIgnoreCase("null")) {
                            zipCodeEditText.setText("");
                        } else {
                            zipCodeEditText.setText(zipCode);
                        }
                        userAddressEditText.setText(userAddress);
                        // Moves each cursor to the end of its text so typing in edit mode appends.
                        userFNameEditText.setSelection(userFNameEditText.getText().length());
                        userLNameEditText.setSelection(userLNameEditText.getText().length());
                        userPasswordEditText.setSelection(userPasswordEditText.getText().length());
                        userMobileEditText.setSelection(userMobileEditText.getText().length());
                        userAddressEditText.setSelection(userAddressEditText.getText().length());
                        // Any gender other than Male, compared ignoring case, highlights the
                        // female button.
                        if (gender.equalsIgnoreCase("Male")) {
                            userMaleButton.setBackgroundResource(R.drawable.male_green);
                            userFemaleButton.setBackgroundResource(R.drawable.female_white);
                        } else {
                            userMaleButton.setBackgroundResource(R.drawable.male_white);
                            userFemaleButton.setBackgroundResource(R.drawable.female_green);
                        }
                    }
                }
            }

            // Dismissed only after the loop, so the progress dialog covers the whole fill.
            dialog.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(),"Something went wrong on GreenGrocer",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the update with the values captured in the Save branch, using the same dialog and
     * connectivity handling as the profile load.
     */
    public void getWebServiceUpdateProfileData() {
        dialog = new ProgressDialog(VI_UserProfileActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        boolean isConnected = isConnectedToInternet();
        if (!isConnected) {
            dialog.dismiss();
            return;
        }
        new BackGroundUpdateProfileAsyncTask(VI_UserProfileActivity.this).execute();
    }

    public class BackGroundUpdateProfileAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundUpdateProfileAsyncTask(Context context) {
            this.context = context;

        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
                return greenDeskWebServices.updateUserProfile("updateProfile/", userID, userType, userFName, userLName, email, gender, userAddress, phoneNo, zipCode, areaIdForSelectedArea);
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            parseJsonUpdateProfileData(result);
        }
    }

    /**
     * Both response and message must be present, or the JSONException path shows a toast.
     * Otherwise the server message is shown and the dialog dismissed on either outcome.
     */
    public void parseJsonUpdateProfileData(String result) {
        try {
            JSONObject objAllProductDetails = new JSONObject(result);
            String response = objAllProductDetails.getString("response");
            String errorMessage = objAllProductDetails.getString("message");
            if (response.equalsIgnoreCase("Success")) {
                // On success the display name stored under fullname in Credentials is updated to
                // match the saved names.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Credentials", Context.MODE_PRIVATE).edit();
                // An empty last name, or one that reads as null, is left out. Example: First with
                // Last stores First Last; First with an empty last name stores First.
                if(userLName.equalsIgnoreCase("null") || userLName.equalsIgnoreCase("")) {
                    editor.putString("fullname",userFName);
                }else{
                    editor.putString("fullname", userFName + " " + userLName);
                }
                editor.commit();
                Message.showMessage(this, errorMessage);
                dialog.dismiss();
            } else {
                Message.showMessage(this, errorMessage);
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(),"Something went wrong on GreenGrocer",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts the password change with the currentPassword and newPassword fields set by the
     * dialog's change button.
     */
    public void getWebServiceChangePassword() {
        dialog = new ProgressDialog(VI_UserProfileActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        boolean isConnected = isConnectedToInternet();
        if (!isConnected) {
            dialog.dismiss();
            return;
        }
        new BackGroundChangePasswordAsyncTask(VI_UserProfileActivity.this).execute();
    }

    public class BackGroundChangePasswordAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundChangePasswordAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
                // Sends the user id with the current and new passwords and returns the raw reply.
                return greenDeskWebServices.getChangePassword("changePassword/",userID,currentPassword,newPassword);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonChangePasswordData(result);
        }
    }

    /**
     * Compares response to success ignoring case. On success it clears all Credentials entries,
     * including the stored user id and fullname, opens the login screen and closes this one; any
     * other response only shows the server message and leaves the user here.
     */
    public void parseJsonChangePasswordData(String result) {
        try {
            JSONObject objProducts = new JSONObject(result);
            String message = objProducts.getString("message");
            String response = objProducts.getString("response");
            if (response.equalsIgnoreCase("success")) {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = getSharedPreferences("Credentials", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                Intent callLoginActivity = new Intent(VI_UserProfileActivity.this,VI_LoginActivity.class);
                // Keeps the login screen out of the back history once the user leaves it.
                callLoginActivity.setFlags(callLoginActivity.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(callLoginActivity);
                finish();
            } else {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
            // Reached on both branches, so the progress dialog closes whatever the response.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(),"Something went wrong on GreenGrocer",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns whether Connection reports a connection. When it does not, it shows a custom dialog
     * with Exit and Setting buttons and returns false at once, without waiting for a choice, so
     * callers must dismiss their own progress dialog and stop.
     */
    public boolean isConnectedToInternet() {
        Connection networkConnection = new Connection(this);
        if (!networkConnection.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_box);
            dialog.setCanceledOnTouchOutside(false);
            TextView textViewMessage = (TextView) dialog.findViewById(R.id.textview_massage);
            textViewMessage.setText("Please ensure that you are connected to the internet.");
            Button buttonCancel = (Button) dialog.findViewById(R.id.button_dialog_ok);
            // The layout's OK button is hidden; its No button serves as Exit and its Yes button as
            // Setting.
            buttonCancel.setVisibility(View.GONE);
            Button buttonExit = (Button) dialog.findViewById(R.id.button_dialog_no);
            buttonExit.setVisibility(View.VISIBLE);
            // Transparent window background so only the custom layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Exit finishes this activity and then ends the whole process with
                    // System.exit, not just this screen.
                    finish();
                    System.exit(0);
                }
            });
            Button buttonSetting = (Button) dialog.findViewById(R.id.button_dialog_yes);
            buttonSetting.setText("Setting");
            buttonSetting.setVisibility(View.VISIBLE);
            buttonSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the device settings screen so the user can turn on a connection.
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(i, 0);
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }
}
