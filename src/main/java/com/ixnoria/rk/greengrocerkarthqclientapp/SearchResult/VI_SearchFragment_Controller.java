/*
 * Shows the products that match a search term in a two-column grid and fetches them from the web
 * service in pages of eight. onCreateView resets the list, reads the search term from the fragment
 * arguments, wires the adapter and asks for the first page. Each later page is requested by the
 * adapter's load-more callback, which first appends a null loading row. Each request runs in a
 * BackGroundAsyncTaskGetProduct, whose onPostExecute hands the reply to
 * parseJsonDataGetSearchProduct. That method drops the loading row, appends the parsed products
 * and advances startIndex, which is shared across requests.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.SearchResult;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnTaskCompleted;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.ProductList_Utility;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.VI_ProductList_Adapter;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_SearchFragment_Controller extends Fragment {

    /* ArrayList Variables */
    ArrayList<ProductList_Utility> SearchProduct = new ArrayList<>();
    ProgressDialog dialog;
    protected Handler handler;
    VI_ProductList_Adapter mAdapter;
    /**
     * Offset of the next page to request, and also the number of real product rows already in
     * SearchProduct. parseJsonDataGetSearchProduct adds one for each product it appends.
     */
    int startIndex;
    /**
     * Page size sent with every request.
     */
    int totalRecords = 8;
    private RecyclerView mRecyclerView;
    /**
     * Search term passed to the web service. It is read from the "Search_Value" argument, so the
     * fragment must be created with an arguments bundle holding that key.
     */
    public String Searchvalue;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hide keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() is already set here because onCreateView has returned, so its window token can
        // be used to close the keyboard left open by the search field.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Puts the toolbar into its plain title mode while results are shown: the title bar is
        // shown, the search field is hidden and the title is the app name.
        MainActivity.toolbarTitleLinearLayout.setVisibility(View.VISIBLE);
        MainActivity.toolbarSearchView.setVisibility(View.GONE);
        MainActivity.titleTextView.setText(getString(R.string.app_name));

        // Paging restarts from offset zero each time the view is built.
        startIndex = 0;
        // Coming Back to the results fetches their first page again, so the old rows go first.
        SearchProduct.clear();
        handler = new Handler();
        // The dialog cannot be cancelled, so it stays until parseJsonDataGetSearchProduct
        // dismisses it after a list reply, a "null" reply or a parse error.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        Searchvalue= getArguments().getString("Search_Value");


        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the same list object, so every add and remove below must be
        // followed by the matching notify call.
        mAdapter = new VI_ProductList_Adapter(getActivity(), SearchProduct, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);

        getSearchServiceData();

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the loading row. It sits at index startIndex, and the reply
                // for this page removes it before adding the new products.
                SearchProduct.add(null);
                mAdapter.notifyItemInserted(SearchProduct.size() - 1);

                getSearchServiceData();
            }
        });

        return view;
    }

    public void getSearchServiceData() {
        // The task gets the current startIndex at creation, so the request uses the offset as it
        // was when the page was asked for.
        new BackGroundAsyncTaskGetProduct(getActivity(), startIndex).execute();
    }

    public class BackGroundAsyncTaskGetProduct extends AsyncTask<Object, Void, String> {
        public OnTaskCompleted listener = null;
        Context context;
        /**
         * Shadows the fragment's startIndex. doInBackground uses this fixed copy, while parsing
         * uses and advances the fragment's field.
         */
        int startIndex;

        public BackGroundAsyncTaskGetProduct(Context context, int startIndex) {

            this.context = context;
            this.startIndex = startIndex;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                // Sends the search term, the offset and the page size of 8. The reply string goes
                // to onPostExecute on the main thread.
                return new GreenDeskWebServices().getSearchProductList("searchProduct/", Searchvalue, startIndex, totalRecords);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The user may have left the search screen before the reply came.
            if (getActivity() == null) return;
            parseJsonDataGetSearchProduct(result);
        }
    }

    private void parseJsonDataGetSearchProduct(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);


            // For every page after the first, the last row is the loading row. For example, with 8
            // products shown the null sits at index 8. It is removed, and notifyItemRemoved(8) is
            // called with the new size, which equals its old index.
            if (startIndex > 0) {
                SearchProduct.remove(SearchProduct.size() - 1);
                mAdapter.notifyItemRemoved(SearchProduct.size());
            }


            // The server signals an empty result with the text "null" in place of an array, so "No
            // more products" is shown and nothing is added.
            if (!jsonObject.getString("Products").equalsIgnoreCase("null")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Products");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobj = jsonArray.getJSONObject(i);

                        ArrayList<String> productPricearray = new ArrayList<String>();
                        // ProductPrice, Price and SalePrice must be arrays. If any is missing or
                        // of another type, getJSONArray throws and the catch block below handles
                        // the whole page.
                        JSONArray pPricearray = jsonobj.getJSONArray("ProductPrice");
                        for (int j = 0; j < pPricearray.length(); j++) {
                            productPricearray.add(pPricearray.getString(j));
                        }
                        ArrayList<String> pricearray = new ArrayList<String>();
                        JSONArray priceJsonArray = jsonobj.getJSONArray("Price");
                        for (int j = 0; j < priceJsonArray.length(); j++) {
                            pricearray.add(priceJsonArray.getString(j));
                        }
                        ArrayList<String> salePricearray = new ArrayList<String>();
                        JSONArray saleArray = jsonobj.getJSONArray("SalePrice");
                        for (int j = 0; j < saleArray.length(); j++) {
                            salePricearray.add(saleArray.getString(j));
                        }
                        ArrayList<String> weightarray = new ArrayList<String>();
                        // weight, attrID and quantity are optional. When the value is the text
                        // "null" or empty, the matching list stays empty and getJSONArray is not
                        // called.
                        String isWeight = jsonobj.getString("weight");
                        if (!isWeight.equalsIgnoreCase("null") && !isWeight.equalsIgnoreCase("")) {
                            JSONArray WeightArray = jsonobj.getJSONArray("weight");
                            for (int j = 0; j < WeightArray.length(); j++) {
                                weightarray.add(WeightArray.getString(j));
                            }
                        }
                        ArrayList<String> attributearray = new ArrayList<String>();
                        String isAttribute = jsonobj.getString("attrID");
                        if (!isAttribute.equalsIgnoreCase("null") && !isAttribute.equalsIgnoreCase("")) {
                            JSONArray attrArray = jsonobj.getJSONArray("attrID");
                            for (int j = 0; j < attrArray.length(); j++) {
                                attributearray.add(attrArray.getString(j));
                            }
                        }
                        ArrayList<String> quantityarray = new ArrayList<String>();
                        String isQuantity = jsonobj.getString("quantity");
                        if (!isQuantity.equalsIgnoreCase("null") && !isQuantity.equalsIgnoreCase("")) {
                            JSONArray qntyarray = jsonobj.getJSONArray("quantity");
                            for (int j = 0; j < qntyarray.length(); j++) {
                                quantityarray.add(qntyarray.getString(j));
                            }
                        }
                        String productid = jsonobj.getString("ProductID");
                        String ProductName = jsonobj.getString("ProductName");
                        String ProductImage = jsonobj.getString("ImageUrl");
                        // Spaces in the image path are encoded as %20 so the URL can be loaded.
                        String imageURL = ProductImage.replaceAll(" ", "%20");

                        ProductList_Utility selectItem = new ProductList_Utility(productid, attributearray, ProductName,
                                weightarray, productPricearray, pricearray, salePricearray, imageURL, quantityarray);
                        // Once the loading row is gone, startIndex equals the list size, so this
                        // appends. For example, the second page adds products at indexes 8 to 15
                        // and leaves startIndex at 16.
                        SearchProduct.add(startIndex, selectItem);
                        mAdapter.notifyItemInserted(startIndex);
                        startIndex++;
                    }

                    // Lets the adapter raise load-more again. Both the empty-result path and the
                    // catch path skip this call.
                    mAdapter.setLoaded();
                    mAdapter.notifyDataSetChanged();

                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                } else {
                    Log.d("SubCategory: ", "null");
                }
            } else {
                Toast.makeText(getActivity(), "Sorry!!! No more products available", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
            // A later page that fails leaves its loading row, which goes; paging stops there, as
            // after the last page, instead of asking again at once.
            if (SearchProduct.remove(null)) {
                mAdapter.notifyItemRemoved(SearchProduct.size());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The application object is cast to ProductController to reach the cart shared by the app.
        ProductController applicationcontroller = (ProductController) getActivity().getApplicationContext();

        MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);

        int cartSize = applicationcontroller.getCart().getCartSize();

        // The cart badge shows the item count and is hidden, while keeping its space, when the
        // cart is empty.
        if (cartSize > 0) {
            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);

            MainActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
        } else {
            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
        }

        // The root view must take focus to receive key events for the Back handler below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-up is handled, so one Back press pops the back stack once and not on
                // both press and release.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
        // Rebinds the visible rows when the screen returns, for example after the cart was changed
        // elsewhere.
        mAdapter.notifyDataSetChanged();
    }
}
