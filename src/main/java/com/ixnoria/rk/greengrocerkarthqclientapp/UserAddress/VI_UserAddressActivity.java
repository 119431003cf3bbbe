package com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ValidationClass;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.VI_CheckoutActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's saved addresses and lets the user add or edit one, or go on to checkout. The
 * add and edit form shares one layout, and addressListShown and AddEditAddressFlag switch
 * between the modes.
 */
public class VI_UserAddressActivity extends AppCompatActivity {

    ImageButton addSubtractAddressImageButton;
    TextView selectAreaTextView, addNewAddressTextView;
    ProgressDialog dialog;
    String userID, userName, emailAddress, areaIdForSelectedArea, areaNameForSelectedArea, firstName, lastName, addressOne, city, state, country, postCode, phone, areaId, addressIDForEditAddress, areaIdFromAdapter = "null", mainAddress;
    EditText firstNameEditText, lastNameEditText, addressLineOneEditText, cityEditText, stateEditText, countryEditText, postCodeEditText, phoneNumberEditText, emailAddressEditText;
    boolean addressListShown = true;
    LinearLayout addNewAddressLinearLayoutForm;
    Button orderAddressButton;
    //Recyclerview variabels for multiaddres data
    private RecyclerView mRecyclerView;
    private VI_Address_Adapter addressInfoAdapter;
    private ArrayList<UserAddress_Utility> multipleAddressArrayList = new ArrayList<>();
    private ArrayList<ShippingAreaUtility> shippingAreasArrayList = new ArrayList<>();
    boolean AddEditAddressFlag = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Keeps the keyboard closed when the screen opens, even though the form holds edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //Set Toolbar and Toolbar propertes
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView t = (TextView) findViewById(R.id.action_bar_title);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        t.setTypeface(myFont);
        t.setText("Address");
        //Make Invisible of cart button
        FrameLayout cartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        cartFrameLayout.setVisibility(View.GONE);
        FrameLayout framelayout_home = (FrameLayout) findViewById(R.id.framelayout_home);
        framelayout_home.setVisibility(View.VISIBLE);
        framelayout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VI_UserAddressActivity.this, MainActivity.class);
                // now start your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        //Make Visible Back Button
        ImageButton backButton = (ImageButton) findViewById(R.id.imagebutton_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        addNewAddressTextView = (TextView) findViewById(R.id.textview_add_new_address);
        addNewAddressTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        //Find views Intialise for Address
        firstNameEditText = (EditText) findViewById(R.id.edittext_first_name);
        lastNameEditText = (EditText) findViewById(R.id.edittext_last_name);
        addressLineOneEditText = (EditText) findViewById(R.id.edittext_addressone);
        selectAreaTextView = (TextView) findViewById(R.id.textview_address_area);
        cityEditText = (EditText) findViewById(R.id.edittext_city);
        stateEditText = (EditText) findViewById(R.id.edittext_state);
        countryEditText = (EditText) findViewById(R.id.edittext_country);
        postCodeEditText = (EditText) findViewById(R.id.edittext_zip);
        phoneNumberEditText = (EditText) findViewById(R.id.edittext_phone);
        emailAddressEditText = (EditText) findViewById(R.id.edittext_email_address);
        //Set type face on each title which has TextView
        firstNameEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        lastNameEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        addressLineOneEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        cityEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        stateEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        countryEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        postCodeEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        phoneNumberEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        emailAddressEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        //set Values to variabels from login credentials
        SharedPreferences preferencesofLogin = getApplicationContext().getSharedPreferences("Credentials", MODE_PRIVATE);
        if (preferencesofLogin != null) {
            userID = preferencesofLogin.getString("userid", "");
            userName = preferencesofLogin.getString("username", "");
            emailAddress = preferencesofLogin.getString("email", "");
        }
        //find View and intialise fro address list
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_multiaddress);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        //set manager of Recyclview using linearLayoutmanager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on the empty list and fills once getWebServiceMultipleAddressesData
        // returns.
        addressInfoAdapter = new VI_Address_Adapter(this, multipleAddressArrayList, this);
        mRecyclerView.setAdapter(addressInfoAdapter);
        selectAreaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after the shipping areas have loaded. Until then, tapping
                // the area field does nothing.
                if (shippingAreasArrayList.size() > 0) {
                    ArrayList<String> areaNamesArrayList = new ArrayList<>();
                    for (int i = 0; i < shippingAreasArrayList.size(); i++) {
                        areaNamesArrayList.add(shippingAreasArrayList.get(i).getAreaName());
                    }
                    ArrayAdapter<String> areasNamesAdapterArrayAdapter = new ArrayAdapter<String>(VI_UserAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, areaNamesArrayList);
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(VI_UserAddressActivity.this);
                    builderSingle.setTitle("Select Area");
                    builderSingle.setAdapter(areasNamesAdapterArrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The area id is what the request sends. The text view only holds the
                            // area name, and validation checks that name, so an empty name blocks
                            // the request.
                            areaIdForSelectedArea = shippingAreasArrayList.get(which).getAreaId();//This is area if which we send to API's
                            selectAreaTextView.setText(shippingAreasArrayList.get(which).getAreaName()); //Set Text of textivew to area Name
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builderSingle.create();
                    dialog.show();
                }
            }
        });
        //Intialise button view which is confirm Address Button
        //Set Type Face on Button
        Button orderConfirmAddressBtn = (Button) findViewById(R.id.button_next_order);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        orderConfirmAddressBtn.setTypeface(typeface);
        orderConfirmAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get Values from edittext Fields to send to ValidationClass For Validate
                firstName = firstNameEditText.getText().toString().trim();
                lastName = lastNameEditText.getText().toString().trim();
                addressOne = addressLineOneEditText.getText().toString().trim();
                areaNameForSelectedArea = selectAreaTextView.getText().toString().trim();
                city = cityEditText.getText().toString().trim();
                state = stateEditText.getText().toString().trim();
                country = countryEditText.getText().toString().trim();
                postCode = postCodeEditText.getText().toString().trim();
                phone = phoneNumberEditText.getText().toString().trim();
                emailAddress = emailAddressEditText.getText().toString().trim();
                //Pass get Values from Form to ValidationClass Object.....
                ValidationClass validationClassObject = new ValidationClass(VI_UserAddressActivity.this);
                boolean addNewAddressDetailsValidation = validationClassObject.addNewAddressDetailsValidation(firstName, lastName, addressOne, areaNameForSelectedArea, city, state, country, postCode, phone, emailAddress);
                // A true result from the validator keeps the user on the form. Only a false result
                // sends the address to the server.
                if (addNewAddressDetailsValidation) { //if Any edittext has Nish value then......
                    orderConfirmAddressBtn.setEnabled(true);
                } else {
                    // Both branches send the same request. The add or edit choice is made inside
                    // BackGroundAsyncTask from AddEditAddressFlag.
                    if (AddEditAddressFlag) {
                        getWebServiceData();
                    } else {
                        getWebServiceData();
                    }
                }
            }
        });
        //This is the Confirm button whcih is used when user comes when want select multi address for order
        //Find Views intialise to all Views for next when after confirm
        orderAddressButton = (Button) findViewById(R.id.button_confirm_address);
        Typeface typefaceForConfirmButton = Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf");
        orderAddressButton.setTypeface(typefaceForConfirmButton);
        orderAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get Default Values from Prefrences
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("Credential", MODE_PRIVATE);
                if (preferences != null) {
                    userName = preferences.getString("username", "");
                    firstName = preferences.getString("firstname", "");
                    lastName = preferences.getString("lastname", "");
                    addressOne = preferences.getString("addressline1", "");
                    city = preferences.getString("city", "");
                    state = preferences.getString("state", "");
                    country = preferences.getString("country", "");
                    postCode = preferences.getString("postcode", "");
                    phone = preferences.getString("phone", "");
                    areaId = preferences.getString("areaid", "");
                }
                //Pass get Values from Form to ValidationClass Object.....
                ValidationClass validationClassObject = new ValidationClass(VI_UserAddressActivity.this);
                // This check uses the values saved in preferences, not the form fields. Checkout
                // is reached only when the check passes and at least one address has been loaded.
                // This handler does not set userID or emailAddress, so they keep their earlier values.
                boolean addNewAddressDetailsValidation = validationClassObject.addMultiAddressDetailsValidation(firstName, lastName, addressOne, city, state, country, postCode, phone, preferences.getString("email", ""));
                if (addNewAddressDetailsValidation) { //if Any edittext has Nish value then......
                    orderConfirmAddressBtn.setEnabled(true);
                } else {
                    // An empty address list stops checkout with a message, even when the saved
                    // values pass validation.
                    if (multipleAddressArrayList.size() > 0) {
                        Intent intent = new Intent(VI_UserAddressActivity.this, VI_CheckoutActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        Message.showMessage(VI_UserAddressActivity.this, "Please enter address first.");
                    }
                }

            }
        });
        //Find the view for add_subtract REcyclerview Image button  setbackgroung of button
        addSubtractAddressImageButton = (ImageButton) findViewById(R.id.imagebutton_add_subtract_address);
        addSubtractAddressImageButton.setBackgroundResource(R.drawable.add_quantity);
        addNewAddressTextView.setText("Add a New Address");
        //Linear layout to make form visible on some action
        addNewAddressLinearLayoutForm = (LinearLayout) findViewById(R.id.multiaddress_linearlayout);
        //make Add a new Address Button visible to show new form
        LinearLayout addNewAddressLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_add_new_address);
        addNewAddressLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While addressListShown is true this tap opens an empty form for a
                // new address. False means the form is showing and this tap returns to the list
                // and reloads it.
                if (addressListShown) {
                    // Marks the next request as an add, so BackGroundAsyncTask calls
                    // "updateUserBilling/".
                    AddEditAddressFlag = true;
                    addSubtractAddressImageButton.setBackgroundResource(R.drawable.back);
                    addNewAddressLinearLayoutForm.setVisibility(View.VISIBLE);
                    addressListShown = false;
                    addNewAddressTextView.setText("Back To Address List");
                    firstNameEditText.setText("");
                    lastNameEditText.setText("");
                    addressLineOneEditText.setText("");
                    // City, state and country start with fixed values. Email starts with the value
                    // from the login preferences, or with the last value taken from the form.
                    cityEditText.setText("Jaipur");
                    stateEditText.setText("Rajasthan");
                    countryEditText.setText("India");
                    postCodeEditText.setText("");
                    phoneNumberEditText.setText("");
                    // Resets the preselected area so a new address starts with no area chosen
                    // after the areas load.
                    areaIdFromAdapter = "null";
                    selectAreaTextView.setText("");
                    emailAddressEditText.setText(emailAddress);
                    mRecyclerView.setVisibility(View.GONE);
                    // Hidden with INVISIBLE rather than GONE, so the button keeps its space in the
                    // layout while the form is open.
                    orderAddressButton.setVisibility(View.INVISIBLE);
                    getShippingAreasWebServiceData();
                } else {
                    orderAddressButton.setVisibility(View.VISIBLE);
                    addSubtractAddressImageButton.setBackgroundResource(R.drawable.add_quantity);
                    addNewAddressTextView.setText("Add a New Address");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    addNewAddressLinearLayoutForm.setVisibility(View.GONE);
                    addressListShown = true;
                    getWebServiceMultipleAddressesData();
                }
            }
        });
        //Now Get data for multi address
        getWebServiceMultipleAddressesData();
    }

    public void getWebServiceMultipleAddressesData() {
        // Every request replaces the dialog field with a new, non-cancelable dialog. The parse
        // methods dismiss whichever dialog the field holds at that time.
        dialog = new ProgressDialog(VI_UserAddressActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        new BackGroundAsyncTaskForMultipleAddresses(VI_UserAddressActivity.this).execute();//Call Backround Asynctask
    }

    /**
     * Fetches the user's saved addresses off the main thread and passes the raw response to
     * parseJsonMultipleAddressesData on the main thread.
     */
    public class BackGroundAsyncTaskForMultipleAddresses extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTaskForMultipleAddresses(Context context) {


            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            // The lock is on this task instance. Each request creates a new task, so the lock does
            // not order separate requests.
            synchronized (this) {
                GreenDeskWebServices apiServices = new GreenDeskWebServices();
                return apiServices.getmultipleAddress("userOrderAddress/", userID);

            }
        }

        @Override
        protected void onPostExecute(String list) {
            super.onPostExecute(list);
            parseJsonMultipleAddressesData(list);
        }


    }

    public void parseJsonMultipleAddressesData(String responseString) {
        try {
            // The list is cleared first so that a reload after an add, edit or delete never keeps
            // stale entries. On the empty branch, the existing adapter is notified and shows no
            // rows.
            multipleAddressArrayList.clear();

            JSONObject jsonObject = new JSONObject(responseString);
            String addressObject = jsonObject.getString("Address");
            // org.json returns a JSON null as the text "null", so this check treats a null or
            // empty Address value as no saved addresses. A missing Address key throws instead and
            // ends in the catch below.
            if (!addressObject.equalsIgnoreCase("null") && !addressObject.equalsIgnoreCase("")) {

                JSONArray jsonArray = jsonObject.getJSONArray("Address");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String addressId = jobj.getString("AddressId");
                        String firstName = jobj.getString("FName");
                        String lastName = jobj.getString("LName");
                        String address = jobj.getString("Address");
                        String city = jobj.getString("City");
                        String state = jobj.getString("State");
                        String country = jobj.getString("Country");
                        String pincode = jobj.getString("Zip_code");
                        String phone = jobj.getString("Phone");
                        String areaId = jobj.getString("AreaId");
                        //This is for Main Address from API'S
                        String mainAddress = jobj.getString("MainAddress");
                        UserAddress_Utility userAddress = new UserAddress_Utility(addressId, firstName, lastName, address, city, state, country, pincode, phone, areaId, mainAddress);
                        multipleAddressArrayList.add(userAddress); //ADD Values to ArrayList for Multai address
                    }
                    dialog.dismiss();
                    // A new adapter is built over the same list on every non-empty load, replacing
                    // the one set in onCreate.
                    addressInfoAdapter = new VI_Address_Adapter(VI_UserAddressActivity.this, multipleAddressArrayList, VI_UserAddressActivity.this);// Add utilty to addressInfoAdapter
                    mRecyclerView.setAdapter(addressInfoAdapter);
                }
            } else {
                //set Adapter
                addressInfoAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed or incomplete response still dismisses the dialog, so the screen is not
            // left blocked.
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    public void getShippingAreasWebServiceData() {
        dialog = new ProgressDialog(VI_UserAddressActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundAsyncTaskForShippingAreas(VI_UserAddressActivity.this).execute();
    }

    /**
     * Fetches the list of shipping areas and passes the raw response to
     * parseJsonShippingAreasData.
     */
    public class BackGroundAsyncTaskForShippingAreas extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTaskForShippingAreas(Context context) {


            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                GreenDeskWebServices apiServices = new GreenDeskWebServices();
                return apiServices.getShippingAreas("getShippingAreas/");

            }
        }

        @Override
        protected void onPostExecute(String list) {
            super.onPostExecute(list);
            parseJsonShippingAreasData(list);
        }


    }

    /**
     * Fills the area picker list and, when an area id was preselected, shows its name and keeps
     * its id for the request.
     */
    public void parseJsonShippingAreasData(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("areas");
            if (jsonArray != null) {
                //for Make Area Arraylist empty before adding values
                shippingAreasArrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    String areaId = jobj.getString("areaId");
                    String areaName = jobj.getString("areaName");
                    ShippingAreaUtility shippingArea = new ShippingAreaUtility(areaId, areaName);//Area Id and AreaName to Utilty
                    shippingAreasArrayList.add(shippingArea);//ADd to ArrayList
                }
                //match areaIdFromAdapter to all Area ID to check selected area(Match)
                if (!areaIdFromAdapter.equalsIgnoreCase("null") && !areaIdFromAdapter.equalsIgnoreCase("")) {
                    for (int i = 0; i < shippingAreasArrayList.size(); i++) {
                        if (areaIdFromAdapter.equalsIgnoreCase(shippingAreasArrayList.get(i).getAreaId())) {
                            selectAreaTextView.setText(shippingAreasArrayList.get(i).getAreaName());
                            areaNameForSelectedArea = selectAreaTextView.getText().toString().trim();
                            areaIdForSelectedArea = shippingAreasArrayList.get(i).getAreaId(); //matched as selected for next use
                        }
                    }
                }
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    public void getWebServiceData() {
        dialog = new ProgressDialog(VI_UserAddressActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        new BackGroundAsyncTask(VI_UserAddressActivity.this).execute();
    }
    //BackGround asyncTask
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {



            this.context = context;
        }

        @Override
        protected String doInBackground(Object... objects) {
            synchronized (this) {
                GreenDeskWebServices apiServices = new GreenDeskWebServices();
                String responseData = "";
                // The endpoint is picked from AddEditAddressFlag when the task runs. A true value
                // goes to "updateUserBilling/" for a new address, and false goes to
                // "editUserAddress/". Both calls send addressIDForEditAddress and mainAddress,
                // which only editAddress sets.
                if (AddEditAddressFlag) { //If Address Added from from Multi Address Activity
                    responseData = apiServices.getProductBillingInfoService("updateUserBilling/", userID, firstName, lastName, addressOne, areaIdForSelectedArea, city, state, country, postCode, phone, emailAddress, addressIDForEditAddress, mainAddress);
                } else { //Address Edit for Multi Address Acivity
                    responseData = apiServices.getProductBillingInfoService("editUserAddress/", userID, firstName, lastName, addressOne, areaIdForSelectedArea, city, state, country, postCode, phone, emailAddress, addressIDForEditAddress, mainAddress);
                }
                return responseData;
            }
        }

        @Override
        protected void onPostExecute(String list) {
            super.onPostExecute(list);
            parseJsonData(list);
        }
    }

    public void parseJsonData(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String responseData = jsonObject.getString("response");
            // Only a "success" response restarts this screen. Any other response shows the
            // server's message, and missing JSON a toast, on the current screen.
            if (responseData.equalsIgnoreCase("success")) {
                dialog.dismiss();
                //Now Go To multi address Activity Again
                Intent intent = new Intent(VI_UserAddressActivity.this, VI_UserAddressActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                dialog.dismiss();
                Message.showMessage(VI_UserAddressActivity.this, jsonObject.getString("message"));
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
    }

    //This is for when delete address from adapter Address/
    // Screen position description - Service calling from Adapter Class When Delete Address
    public void refreshMultiAddressListFromAdapterWhenDeleteAddress() {
        //Now Again Call API's for Changes List
        getWebServiceMultipleAddressesData();
    }

    //This is for When Edit Address from Adapter of Address Screen
    public void editAddress(boolean openForm, String mainAddressData) {
        // Marks the next request as an edit, so BackGroundAsyncTask calls "editUserAddress/" with
        // the stored address id and mainAddress.
        AddEditAddressFlag = false;
        mainAddress = mainAddressData;
        addressListShown = openForm;
        // Only a true openForm opens the form. Otherwise only the edit mode and mainAddress
        // change, and the screen stays as it is.
        if (addressListShown) {
            addSubtractAddressImageButton.setBackgroundResource(R.drawable.back);
            addNewAddressTextView.setText("Back To Address List");
            addNewAddressLinearLayoutForm.setVisibility(View.VISIBLE);
            addressListShown = false;
            // The form is filled from the "Credential" preferences, not from arguments. The
            // address id used for the edit is read from the same place.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("Credential", MODE_PRIVATE);
            if (preferences != null) {
                firstNameEditText.setText(preferences.getString("firstname", ""));
                lastNameEditText.setText(preferences.getString("lastname", ""));
                addressLineOneEditText.setText(preferences.getString("addressline1", ""));
                cityEditText.setText(preferences.getString("city", ""));
                stateEditText.setText(preferences.getString("state", ""));
                countryEditText.setText(preferences.getString("country", ""));
                postCodeEditText.setText(preferences.getString("postcode", ""));
                phoneNumberEditText.setText(preferences.getString("phone", ""));
                emailAddressEditText.setText(preferences.getString("email", ""));
                addressIDForEditAddress = preferences.getString("addressId", "");
                // The area id is stored before the shipping areas are requested, so that
                // parseJsonShippingAreasData can find the matching area and fill in its name once
                // the list arrives. Reversing these two steps would leave the area blank.
                areaIdFromAdapter = preferences.getString("areaid", "");
                //againCall To Shipping AreaId
                getShippingAreasWebServiceData();
            }
            mRecyclerView.setVisibility(View.GONE);
            orderAddressButton.setVisibility(View.INVISIBLE);

        }
    }
}
