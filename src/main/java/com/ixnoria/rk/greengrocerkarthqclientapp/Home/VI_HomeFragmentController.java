/*
 * Home screen with a search box and a vertical list of product categories. onCreateView sets up
 * the shared toolbar, wires the search box to open a search fragment, and binds VI_HomeAdapter
 * over an empty list. It then calls getWebServiceData, which checks connectivity and, if online,
 * shows a progress dialog and runs BackGroundAsyncTask. That task's onPostExecute passes the
 * response to parseJsonData, which stores the cart validation price, refills the shared category
 * list, notifies the adapter and dismisses the dialog. onResume shows the cart icon and refreshes
 * its badge.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.Home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Connection;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.SearchResult.VI_SearchFragment_Controller;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_HomeFragmentController extends Fragment {
    private RecyclerView mRecyclerView;
    private VI_HomeAdapter mAdapter;
    /**
     * Shared by reference with VI_HomeAdapter, so parseJsonData refills it in place and notifies
     * the adapter instead of building a new one.
     */
    ArrayList<Home_Utility> categoriesItemsArrayList = new ArrayList<Home_Utility>();
    ProgressDialog dialog;
    /**
     * Static, so the last "cartValidationPrice" text outlives this fragment and is shared by all
     * its instances.
     */
    public static String cartValue;

    /**
     * Captured in onCreate and used by switchFragment; search navigation works only when it is a
     * MainActivity.
     */
    Context context;

    public VI_HomeFragmentController() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though a SearchView is
        // present. It is set again in onCreateView for each new view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        context = getActivity();
        setHasOptionsMenu(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View showLayout = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        MainActivity.toolbarTitleLinearLayout.setVisibility(View.VISIBLE);
        MainActivity.toolbarSearchView.setVisibility(View.GONE);
        MainActivity.titleTextView.setText(getString(R.string.app_name));
        // The app name is set as the title but left INVISIBLE, so it occupies space without
        // showing.
        MainActivity.titleTextView.setVisibility(View.INVISIBLE);
        MainActivity.toolbarLogoImageButton.setVisibility(View.GONE);

        // A fresh dialog is created for each view. getWebServiceData shows it and parseJsonData
        // dismisses it. It cannot be cancelled by the user.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);


        LinearLayout linearLayout = (LinearLayout) showLayout.findViewById(R.id.linear_searchview);
        linearLayout.setVisibility(View.VISIBLE);
        SearchView searchView = (SearchView) showLayout.findViewById(R.id.searchview_home);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only the literal text "null", in any letter case, is rejected. Any other query,
                // for example "tomato", opens the search screen with it under "Search_Value".
                if (query.equalsIgnoreCase("null")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please Enter Product Name", Toast.LENGTH_SHORT).show();
                } else {
                    VI_SearchFragment_Controller mFragment = new VI_SearchFragment_Controller();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("Search_Value", query);
                    mFragment.setArguments(mBundle);
                    if (mFragment != null) {
                        switchFragment(mFragment);
                    }
                }

                // Returning true marks the submission as handled, so the SearchView performs no
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves text changes to the SearchView's default handling; nothing happens
                // until submit.
                return false;
            }
        });




        mRecyclerView = (RecyclerView) showLayout.findViewById(R.id.my_recycler_view);
        // Declares that item changes never alter the RecyclerView's own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        // linear layout manager so we can set vertical direction
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // specify linear layout
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new VI_HomeAdapter(categoriesItemsArrayList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Called after the adapter is attached, so the notify in parseJsonData reaches a bound
        // list.
        getWebServiceData();


        return showLayout;
    }

    private void switchFragment(Fragment fragment) {
        if (context == null)
            return;

        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.switchContent(fragment);
        }
    }


    public boolean isConnectedToInternet() {


        // Stays false unless the connection check succeeds. The caller then skips the fetch and
        // the settings prompt is shown instead.
        boolean connect = false;
        Connection connection = new Connection(getActivity());
        boolean internetConnection = connection.isConnectingToInternet();
        if (!internetConnection) {
            // This local dialog shadows the progress dialog field of the same name.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_box);
            dialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);

            textView.setText("Please ensure that you are connected to the internet.");
            (dialog.findViewById(R.id.button_dialog_ok)).setVisibility(View.GONE);
            Button button_yes = (Button) dialog.findViewById(R.id.button_dialog_yes);
            button_yes.setText("Setting");
            button_yes.setVisibility(View.VISIBLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button button_no = (Button) dialog.findViewById(R.id.button_dialog_no);
            button_no.setVisibility(View.VISIBLE);
            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // "No" finishes the activity and then ends the whole process with
                    // System.exit(0).
                    getActivity().finish();
                    System.exit(0);
                }
            });
            button_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the system settings screen. On return nothing re-runs
                    // getWebServiceData, because onResume only refreshes the cart badge.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });

            dialog.show();
        } else {
            connect = true;
        }

        return connect;

    }

    public void getWebServiceData() {
        // When offline, no progress dialog or task starts and the category list stays empty until
        // the view is created again.
        if (!isConnectedToInternet()) {
            return;
        }
        dialog.show();
        BackGroundAsyncTask backGroundAsyncTask = new BackGroundAsyncTask(getActivity());
        backGroundAsyncTask.execute();
    }

    public void parseJsonData(String string_from_webservice) {

        try {
            JSONObject value = new JSONObject(string_from_webservice);
            // getString accepts a number as well as text. For example, 250 becomes "250", and
            // parseDouble stores 250.0 in the application object.
            cartValue = value.getString("cartValidationPrice");
            ProductController app = (ProductController) getActivity().getApplicationContext();
            app.setValidationForCartvalue(Double.parseDouble(cartValue));


            // A missing "categories" key throws JSONException. The cart value above has already
            // been stored by then.
            JSONArray jsonarray = value.getJSONArray("categories");

            if (jsonarray != null) {

                // Cleared only once the array has been read, so a reply without "categories"
                // leaves the earlier items in place.
                categoriesItemsArrayList.clear();

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    String imageURLHome = obj.getString("ImageUrl").replaceAll(" ", "%20");
                    String categoryNameHome = obj.getString("CategoryName");
                    String categoryIDHome = obj.getString("CategoryID");

                    String categoryImageURLHome = obj.getString("ImageUrl");
                    // getBoolean accepts a JSON boolean or the strings "true" and "false";
                    // anything else throws JSONException.
                    boolean isSubcategories = obj.getBoolean("subcategories");


                    Home_Utility category = new Home_Utility(imageURLHome, categoryNameHome, categoryIDHome, isSubcategories, categoryImageURLHome);
                    categoriesItemsArrayList.add(category);

                }
                // The dialog is dismissed here only after every category has parsed; the catch
                // below covers a failure part-way.
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong on Green Desk", Toast.LENGTH_SHORT).show();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ProductController productController = (ProductController) getActivity().getApplicationContext();
        // Unlike the coupon screen, the cart icon is always shown here, whether or not a user is
        // stored.
        MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);
        int cartSize = productController.getCart().getCartSize();
        if (cartSize > 0) {
            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
            MainActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
        } else {
            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
    }

    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {

                GreenDeskWebServices greenDeskWebServices = new GreenDeskWebServices();
                // Returns the server's raw response text for the relative path "getCategories/".
                return greenDeskWebServices.getHomeCategories("getCategories/");
            }
        }

        /***
         * THIS METHOD GETS CALLED WITH THE SERVER RESPONSE ; PARSES IT
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The user may have left the home screen before the reply came.
            if (getActivity() == null) return;

            parseJsonData(result);
        }
    }
}
