/*
 * Shows coupons fetched from a web service in an expandable list, one group per coupon with a
 * single child row of details. onCreateView updates the toolbar widgets shared through
 * MainActivity and reads the stored user id. It then starts getWebServiceData and binds an adapter
 * over the still-empty list. getWebServiceData clears the list, shows a blocking progress dialog
 * and runs BackGroundAsyncTask, whose onPostExecute hands the raw response to parseJsonData on the
 * main thread. parseJsonData fills the list, binds a fresh adapter and dismisses the dialog.
 * onResume refreshes the cart icon and badge and installs a back-key handler.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_CouponCodeFragmentController extends Fragment {
    private ExpandableListView couponCodeExpandableListView;
    /**
     * Appended to by parseJsonData and handed to each adapter by reference. It belongs to the
     * fragment instance, not its view, so it is cleared before every fetch.
     */
    private ArrayList<CouponParentUtilities> couponParentUtilityArrayList = new ArrayList<CouponParentUtilities>();
    private VI_CouponCodeAdapter couponAdapter;

    ProductController productController;
    String userID;
    ProgressDialog dialog;

    public VI_CouponCodeFragmentController() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View showLayout = inflater.inflate(R.layout.fragment_couponcode, container, false);
        // These toolbar views are static fields on MainActivity shared by every screen, so each
        // fragment sets their visibility again when its view is created.
        MainActivity.toolbarLogoImageButton.setVisibility(View.GONE);
        MainActivity.toolbarTitleLinearLayout.setVisibility(View.VISIBLE);
        MainActivity.titleTextView.setVisibility(View.VISIBLE);
        MainActivity.titleTextView.setText(getString(R.string.title_coupon_code));

        couponCodeExpandableListView = (ExpandableListView) showLayout.findViewById(R.id.list_view_expandable_coupon_code);
        couponCodeExpandableListView.setGroupIndicator(null);


        // Assumes the application object is a ProductController; onResume reads the cart size from
        // it.
        productController = (ProductController) getActivity().getApplicationContext();

        SharedPreferences pref = getContext().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (pref != null) {
            // An absent "userid" yields "", which the checks below and in onResume treat as no
            // signed-in user.
            userID = pref.getString("userid", "");
        }


        // INVISIBLE rather than GONE keeps the cart icon's space in the toolbar when no user id is
        // stored.
        if (!userID.equalsIgnoreCase("")) {
            MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);
        } else {
            MainActivity.addToCartFrameLayout.setVisibility(View.INVISIBLE);
        }

        // The fetch starts before the adapter is set. onPostExecute is posted to the main thread,
        // so parseJsonData cannot run until this method has returned and the adapter exists.
        getWebServiceData();

        // Binds to the list while it is still empty; parseJsonData later replaces this adapter.
        couponAdapter = new VI_CouponCodeAdapter(getActivity(), couponParentUtilityArrayList);
        couponCodeExpandableListView.setAdapter(couponAdapter);

        return showLayout;
    }

    public void getWebServiceData() {
        // Without this clear, recreating the view would append a second copy of every coupon to
        // the retained list.
        couponParentUtilityArrayList.clear();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        // The user cannot cancel the dialog; only parsing dismisses it, while the fragment is still
        // in its activity.
        dialog.setCancelable(false);

        dialog.show();

        // The task runs independently of this fragment's lifecycle; parseJsonData checks
        // getActivity() before touching the views or the dialog.
        BackGroundAsyncTask backGroundAsyncTask = new BackGroundAsyncTask(getActivity());
        backGroundAsyncTask.execute();
    }

    public void parseJsonData(String string_from_webservice) {
        // The reply may come after this fragment has left its activity, e.g. on rotation.
        if (getActivity() == null) return;

        // "coupons" is either an array of coupons, or "null" / "" when there are none
        try {

            JSONObject json = new JSONObject(string_from_webservice);

            // getString coerces the value to text. A JSON array comes back as its serialized form
            // and a JSON null as "null". A missing key throws and goes to the catch below.
            String couponsNULL = json.getString("coupons");


            // For example, {"coupons": null} gives "null" here, so the dialog is dismissed and "No
            // coupons found" is shown.
            if (!couponsNULL.equalsIgnoreCase("null") && !couponsNULL.equalsIgnoreCase("")) {
                JSONArray jsonarray = json.getJSONArray("coupons");
                if (jsonarray != null) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject listValue = jsonarray.getJSONObject(i);
                        if (listValue != null) {

                            String couponIDParent = listValue.getString("couponId");
                            String couponNameParent = listValue.getString("couponName");
                            String couponCodeParent = listValue.getString("couponCode");
                            // howMuch is read twice: once for the group header here and once for
                            // the child row below.
                            String howMuchParent = listValue.getString("howMuch");

                            // A new child list is built for every coupon, so each group expands to
                            // exactly one detail row.
                            ArrayList<CouponChildUtilities> couponChildUtilitiesArrayList = new ArrayList<CouponChildUtilities>();

                            String maxUsesChild = listValue.getString("maxUses");
                            String validTillChild = listValue.getString("validTill");
                            String validFromChild = listValue.getString("validFrom");
                            String couponTypeChild = listValue.getString("couponType");
                            String howMuchChild = listValue.getString("howMuch");
                            String minSpendChild = listValue.getString("minSpend");

                            couponChildUtilitiesArrayList.add(new CouponChildUtilities(maxUsesChild, validTillChild, validFromChild,
                                    howMuchChild, couponTypeChild, minSpendChild));

                            // The coupon type read for the child is also passed to the group, so
                            // both carry the same value.
                            CouponParentUtilities couponParentUtilities = new CouponParentUtilities(couponIDParent, couponNameParent, couponCodeParent,
                                    howMuchParent, couponTypeChild, couponChildUtilitiesArrayList);

                            couponParentUtilityArrayList.add(couponParentUtilities);
                        }
                    }

                    // A new adapter is built over the same list object and attached to the list
                    // view.
                    couponAdapter = new VI_CouponCodeAdapter(getActivity(), couponParentUtilityArrayList);
                    couponCodeExpandableListView.setAdapter(couponAdapter);

                    dialog.dismiss();
                }

            } else {
                dialog.dismiss();
                Toast.makeText(getActivity(), "No coupons found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A missing or wrongly typed key in any coupon stops the loop at that coupon. The
            // dialog is still dismissed and a generic toast is shown.
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume because other screens change the shared cart icon while this
        // one is in the background.
        if (!userID.equalsIgnoreCase("")) {
            MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);
        } else {
            MainActivity.addToCartFrameLayout.setVisibility(View.INVISIBLE);
        }

        // The badge shows the item count only for a non-empty cart. For example, 3 items shows "3"
        // and 0 hides the badge.
        int cartSize = productController.getCart().getCartSize();
        if (cartSize > 0) {
            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
            MainActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
        } else {
            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
        }

        // The root view must be focusable and hold focus to receive key events. The listener fires
        // only while it keeps that focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back is consumed, so one press pops one entry; other keys
                // return false and are handled normally.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fetches the coupon JSON off the main thread. onPostExecute then hands the response to
     * parseJsonData on the main thread.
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
                // Returns the server's raw response text for the relative path "couponCode/".
                return greenDeskWebServices.getCouponCategories("couponCode/");
            }
        }

        /***
         * THIS METHOD GETS CALLED WITH THE SERVER RESPONSE ; PARSES IT
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Runs on the main thread, which parseJsonData relies on because it touches views and
            // the dialog.
            parseJsonData(result);
        }
    }


}
