/*
 * Lists the user's saved addresses, lets the user pick one, edit one or delete one, and keeps the
 * picked address in the "Credential" preferences. selectedPos marks the picked row and starts at
 * 0. While it is still 0, each bind reads the user id, name and email from "Credentials" and
 * copies them, together with the first address, into "Credential". Tapping a row or its edit
 * button writes that row's address into "Credential" in the same way, and edit then calls back
 * into VI_UserAddressActivity. Delete asks for confirmation, sends the request in
 * BackGroundAsyncTask and, on success, asks the activity to reload the list.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VI_Address_Adapter extends RecyclerView.Adapter<VI_Address_Adapter.ViewHolder> {

    /**
     * Held by reference from the caller, so it is the activity's list that getItemCount and the
     * click handlers read.
     */
    List<UserAddress_Utility> multipleAddressArrayList;
    VI_UserAddressActivity addressInfoActivity;
    ProgressDialog dialog;
    Context context;
    /**
     * Set by the delete button just before the confirmation dialog, and read by the background
     * task when the request is sent.
     */
    String deleteAddressId;
    /**
     * Filled from "Credentials" during a bind with selectedPos at 0. That bind always happens
     * before any click, since selectedPos only changes inside a click listener set by a bind.
     */
    String userID,userName;
    String emailAddress;

    /**
     * Index of the highlighted row. It starts at 0, so the first address is selected and saved
     * without a tap.
     */
    private int selectedPos = 0;

    public VI_Address_Adapter(Context context,List<UserAddress_Utility> multipleAddressArrayList, VI_UserAddressActivity addressInfoActivity) {
        super();
        this.multipleAddressArrayList = multipleAddressArrayList;
        this.context = context;
        this.addressInfoActivity = addressInfoActivity;
    }

    /**
     * Looks up each row's views once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameTextView, addressLineTextView, cityTextView, zipCodeTextView, stateTextView, mobileNoTextView;
        public LinearLayout addressSelectionYes;
        public ImageButton selectAddress,editAddressImageButton;
        public ImageButton deleteAddressImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            userNameTextView = (TextView) itemView.findViewById(R.id.textview_username_multiaddress);
            addressLineTextView = (TextView) itemView.findViewById(R.id.textview_address_line_multiaddress);
            cityTextView = (TextView) itemView.findViewById(R.id.textview_city_multiaddress);
            zipCodeTextView = (TextView) itemView.findViewById(R.id.textview_zipcode_multiaddress);
            stateTextView = (TextView) itemView.findViewById(R.id.textview_state_multiaddress);
            mobileNoTextView = (TextView) itemView.findViewById(R.id.textview_mobile_multiaddress);
            addressSelectionYes = (LinearLayout) itemView.findViewById(R.id.linear_layout_select_address_yes);
            selectAddress = (ImageButton) itemView.findViewById(R.id.imagebutton_select_address);
            editAddressImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_edit_address);
            deleteAddressImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_delete);
        }
    }

    @Override
    public VI_Address_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The row is marked selected only when it is the highlighted position.
        viewHolder.itemView.setSelected(selectedPos == position);

        final UserAddress_Utility item = multipleAddressArrayList.get(position);

      //  Default Address
        if (selectedPos == 0) {
            // This runs on every bind while selectedPos is 0, for any row, and always saves the
            // address at index 0. Once another row is picked, binds stop writing preferences.
            UserAddress_Utility defaultAddress = multipleAddressArrayList.get(selectedPos);
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
            if (sp != null) {
                userID = sp.getString("userid", "");
                userName = sp.getString("username", "");
                emailAddress = sp.getString("email", "");
            }

            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Credential", Context.MODE_PRIVATE);

            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // The clear is committed before the puts, so keys from an earlier address do not
                // survive. The commit at the end then writes the full new set.
                editor.clear().commit();
                editor.putString("userid", userID);
                editor.putString("username", userName);
                editor.putString("addressId", defaultAddress.getAddressID());
                editor.putString("firstname", defaultAddress.getFirstName());
                editor.putString("lastname", defaultAddress.getLastName());
                editor.putString("addressline1", defaultAddress.getCompleteAddress());
                editor.putString("city", defaultAddress.getCity());
                editor.putString("state", defaultAddress.getState());
                editor.putString("country", defaultAddress.getCountry());
                editor.putString("postcode", defaultAddress.getZip_code());
                editor.putString("phone", defaultAddress.getMobileNo());
                editor.putString("areaid", defaultAddress.getAreaId());
                editor.putString("email", emailAddress);
                editor.commit();
            }
        }

        // A main address, flagged "1", gets no delete button, so it cannot be deleted from this
        // list.
        if (item.mainAddress.equalsIgnoreCase("1")){
            viewHolder.deleteAddressImageButton.setVisibility(View.GONE);
        } else {
            viewHolder.deleteAddressImageButton.setVisibility(View.VISIBLE);
        }

        viewHolder.userNameTextView.setText(item.getFirstName() + " " + item.getLastName());
        viewHolder.addressLineTextView.setText(item.getCompleteAddress());
        viewHolder.cityTextView.setText(item.getCity());
        // The zip code follows the city after " - ", the country is shown in brackets after the
        // state, and the mobile number is shown after a fixed +91 prefix.
        viewHolder.zipCodeTextView.setText(" - "+item.getZip_code());
        viewHolder.stateTextView.setText(item.getState() + " (" + item.getCountry() + ")");
        viewHolder.mobileNoTextView.setText("Mobile: +91" + item.getMobileNo());

        // Each text view gets the Lora font from the app assets, loaded again on each bind.
        viewHolder.userNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        viewHolder.addressLineTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        viewHolder.cityTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        viewHolder.zipCodeTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        viewHolder.stateTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        viewHolder.mobileNoTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));

        // The tag holds this row's position so the click handler can read it back from the clicked
        // view.
        viewHolder.addressSelectionYes.setTag(position);

        if (selectedPos == position) {
            viewHolder.selectAddress.setBackgroundResource(R.drawable.address_yes);
        } else {
            viewHolder.selectAddress.setBackgroundResource(R.drawable.address_no);
        }

        viewHolder.addressSelectionYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // Both the old and the new highlighted rows are rebound. For example, moving from
                // row 0 to row 2 clears row 0's tick and sets row 2's.
                notifyItemChanged(selectedPos);
                selectedPos = position;
                notifyItemChanged(selectedPos);

                UserAddress_Utility defaultAddress = multipleAddressArrayList.get(selectedPos);

                if (selectedPos == pos) {
                    viewHolder.selectAddress.setBackgroundResource(R.drawable.address_yes);

                    // The tapped address replaces the saved one, using the user fields that were
                    // loaded while selectedPos was 0.
                    SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Credential", Context.MODE_PRIVATE);

                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear().commit();
                        editor.putString("userid", userID);
                        editor.putString("username", userName);
                        editor.putString("addressId", defaultAddress.getAddressID());
                        editor.putString("firstname", defaultAddress.getFirstName());
                        editor.putString("lastname", defaultAddress.getLastName());
                        editor.putString("addressline1", defaultAddress.getCompleteAddress());
                        editor.putString("city", defaultAddress.getCity());
                        editor.putString("state", defaultAddress.getState());
                        editor.putString("country", defaultAddress.getCountry());
                        editor.putString("postcode", defaultAddress.getZip_code());
                        editor.putString("phone", defaultAddress.getMobileNo());
                        editor.putString("areaid", defaultAddress.getAreaId());
                        editor.putString("email", emailAddress);
                        editor.commit();
                    }
                } else {
                    viewHolder.selectAddress.setBackgroundResource(R.drawable.address_no);
                }
            }
        });

        viewHolder.editAddressImageButton.setTag(position);
        viewHolder.editAddressImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the button's tag, and that row's address is saved before
                // the edit screen opens, so the screen can read it from "Credential".
                int p = (Integer) v.getTag();
                UserAddress_Utility defaultAddress = multipleAddressArrayList.get(p);

                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Credential", Context.MODE_PRIVATE);

                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear().commit();
                    editor.putString("userid", userID);
                    editor.putString("username", userName);
                    editor.putString("addressId", defaultAddress.getAddressID());
                    editor.putString("firstname", defaultAddress.getFirstName());
                    editor.putString("lastname", defaultAddress.getLastName());
                    editor.putString("addressline1", defaultAddress.getCompleteAddress());
                    editor.putString("city", defaultAddress.getCity());
                    editor.putString("state", defaultAddress.getState());
                    editor.putString("country", defaultAddress.getCountry());
                    editor.putString("postcode", defaultAddress.getZip_code());
                    editor.putString("phone", defaultAddress.getMobileNo());
                    editor.putString("areaid", defaultAddress.getAreaId());
                    editor.putString("email", emailAddress);
                    editor.commit();
                }

                // The second argument passes the row's main-address flag along with the edit
                // request.
                addressInfoActivity.editAddress(true,defaultAddress.getMainAddress());
            }
        });

        viewHolder.deleteAddressImageButton.setTag(position);
        viewHolder.deleteAddressImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                UserAddress_Utility defaultAddress = multipleAddressArrayList.get(p);

                // The id is kept in a field because the request is only sent later, when Yes is
                // tapped in the dialog.
                deleteAddressId = defaultAddress.getAddressID();

                Message.showMessage(context, "Are you sure you want to delete this address");

                // Message's shared dialog is switched to Yes/No mode by hiding its single button
                // and showing the other two.
                Message.dialogButton.setVisibility(View.GONE);
                Message.dialogYesButton.setVisibility(View.VISIBLE);
                Message.dialogNoButton.setVisibility(View.VISIBLE);

                Message.dialogYesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Yes starts the delete request and closes the confirmation.
                        getWebServiceData();
                        Message.dialog.dismiss();

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per address in the shared list.
        return multipleAddressArrayList.size();
    }

    // Deleting Address
    public void getWebServiceData() {
        // Not cancelable. parseJsonData dismisses it on success, on failure and on a parse error.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The progress dialog is shown first, and parseJsonData closes it when the reply arrives.
        new BackGroundAsyncTask(context).execute();
    }

    /**
     * Sends the delete request for the current user id and deleteAddressId off the main thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                // Both ids are read from the adapter when the task runs, not when it is created.
                return new GreenDeskWebServices().getdeleteAddressService("deleteUserAddress/", userID, deleteAddressId);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The reply is handled on the main thread.
            parseJsonData(result);
        }
    }

    public void parseJsonData(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            // Only a "response" value of "success", in any letter case, counts as a deletion.
            if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                dialog.dismiss();
                // The activity reloads the list, so the deleted row disappears without this
                // adapter removing it itself.
                addressInfoActivity.refreshMultiAddressListFromAdapterWhenDeleteAddress();
                Toast.makeText(context.getApplicationContext(), "Your address has been deleted successfully", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                Toast.makeText(context.getApplicationContext(), "Oppsss!! Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON closes the dialog and shows an error toast.
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(context.getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }
}
