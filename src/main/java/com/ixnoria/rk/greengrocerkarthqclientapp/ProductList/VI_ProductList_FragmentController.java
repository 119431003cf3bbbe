/*
 * Shows the products of one category in a two-column grid and loads them from a web service one
 * page at a time. onCreateView reads the category arguments, sets up the banner, the search box
 * and the sort button, and fetches the first page. Paging is driven by the adapter's load-more
 * callback. getWebServiceData shows a blocking progress dialog and starts BackGroundAsyncTask. Its
 * onPostExecute passes the JSON reply to parseJsonData on the UI thread, which adds the products
 * to the shared list. startIndex is both the offset sent to the server and the place where new
 * rows go into the list, so it must always equal the number of products loaded.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.ProductList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnTaskCompleted;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.SearchResult.VI_SearchFragment_Controller;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_ProductList_FragmentController extends Fragment {

    /**
     * Set from getActivity in onCreate; switchFragment only switches when this is a MainActivity.
     */
    Context context;
    /**
     * The adapter is given this same list object, so every change here must be followed by a
     * notify call. A null entry stands for the loading row at the bottom.
     */
    ArrayList<ProductList_Utility> productListArrayList = new ArrayList<ProductList_Utility>();
    private VI_ProductList_Adapter mAdapter;
    private RecyclerView mRecyclerView;
    protected Handler handler;

    String categoryID;
    String categoryName;
    String categoryImage;

    TextView categoryNameTextView;
    ImageView categoryBannerImageView;
    ProductController productController;

    /**
     * Counts the products loaded so far and is the offset of the next request; after two full
     * pages of 8 it is 16.
     */
    public int startIndex;
    /**
     * Only the newest progress dialog is kept here, because each getWebServiceData call replaces
     * it.
     */
    ProgressDialog dialog;
    FloatingActionButton sortingFloatingActionButton;
    /**
     * Stays null until a sort option is picked; once set it is used for every later page as well.
     */
    String SortingValue;
    String featuredValue = "No";
    /**
     * Page size sent with each request: 8 products.
     */
    int totalRecords = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity();
        // Keeps the soft keyboard hidden when the fragment opens; onCreateView sets this again.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_productlist, container, false);

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These shared toolbar views in MainActivity are hidden while this fragment is shown,
        // since the fragment has its own search box.
        MainActivity.toolbarTitleLinearLayout.setVisibility(View.GONE);

        MainActivity.toolbarSearchView.setVisibility(View.GONE);

        // The fragment must be created with arguments holding these keys. The keys are
        // case-sensitive, and the last two begin with a lower-case "c".
        categoryID = getArguments().getString("Category_ID");
        categoryName = getArguments().getString("category_Name");
        categoryImage = getArguments().getString("category_Image");

        // Coming Back to this list fetches its first page again, so the old rows go first.
        startIndex = 0;
        productListArrayList.clear();

        handler = new Handler();

        // The application object must be a ProductController; onResume reads the cart from it.
        productController = (ProductController) getActivity().getApplicationContext();

        // Category banner and name views.
        categoryBannerImageView = (ImageView) view.findViewById(R.id.imageview_category_bannerimage);
        categoryNameTextView = (TextView) view.findViewById(R.id.textview_categoryname);

        Picasso.with(getActivity())
                .load(categoryImage)
                .fit()
                .into(categoryBannerImageView);
        categoryNameTextView.setText(categoryName);
        categoryNameTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lora-BoldItalic.ttf"));

        LinearLayout searchViewLinearLayout = (LinearLayout) view.findViewById(R.id.linear_searchview);
        searchViewLinearLayout.setVisibility(View.VISIBLE);
        SearchView sv = (SearchView) view.findViewById(R.id.searchview_home);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only the literal word "null", in any letter case, is rejected with a toast.
                // Returning true consumes the submit.
                if(query.equalsIgnoreCase("null")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Enter Product Name",Toast.LENGTH_SHORT).show();
                    return true;
                }
                Fragment searchFragment = new VI_SearchFragment_Controller();
                Bundle args = new Bundle();
                args.putString("Search_Value", query); //Param name and value
                searchFragment.setArguments(args);

                if(searchFragment != null){
                    switchFragment(searchFragment);
                }

                // Returning true marks the submit as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; the grid is not filtered
                // as text changes.
                return false;
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new VI_ProductList_Adapter(getActivity(), productListArrayList, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // First page, at startIndex 0, so parseJsonData does not try to remove a loading row.
        getWebServiceData();

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //add null , so the adapter will check view_type and show progress bar at bottom
                productListArrayList.add(null);
                // parseJsonData removes the last element whenever startIndex > 0, which relies on
                // this null placeholder being last.
                mAdapter.notifyItemInserted(productListArrayList.size() - 1);

                // Requests the next page from the current startIndex, which after the first page
                // of 8 is 8.
                getWebServiceData();
                mAdapter.notifyDataSetChanged();
            }
        });

        sortingFloatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_sorting);

        sortingFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two arrays are parallel, and the dialog's which index picks from both;
                // tapping "Price High to Low" (which = 1) sends "price-desc". They must keep the
                // same length and order.
                final String[] SortingCondition = {"Price Low to High", "Price High to Low"};
                final String[] SortingSelect = {"price", "price-desc"};

                ArrayAdapter<String> sortingAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        SortingCondition);

                AlertDialog sortDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setAdapter(sortingAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SortingValue = SortingSelect[which];

                                Log.d("Filter String", SortingValue);
                                // Resetting to 0 and clearing the list makes the new sort start
                                // from the first record. With startIndex at 0, parseJsonData also
                                // skips removing a placeholder that is not there.
                                startIndex = 0;
                                productListArrayList.clear();
                                mAdapter.notifyDataSetChanged();
                                getWebServiceData();
                                // dialog here is the click callback's own parameter, which hides
                                // the field, so this closes the sort dialog, not the progress
                                // dialog.
                                dialog.dismiss();
                            }
                        }).create();
                sortDialog.show();
            }
        });
        return view;
    }

    private void switchFragment(Fragment fragment) {
        // Before onCreate has run, or when the host is not MainActivity, the fragment is not
        // switched.
        if (context == null)
            return;

        if (context instanceof MainActivity) {
            MainActivity ma = (MainActivity) context;
            ma.switchContent(fragment);
        }
    }

    /**
     * Each call replaces the dialog field with a new, non-cancelable dialog. It is dismissed at
     * the end of parseJsonData's try block, or in its JSONException catch.
     */
    public void getWebServiceData() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // The task keeps the value of startIndex at this moment, so later changes to the field do
        // not change this request's offset.
        new BackGroundAsyncTask(getActivity(), startIndex).execute();
    }

    /**
     * Expects an object whose "Products" value is an array of products. Each product must have
     * ProductPrice, Price and SalePrice arrays, plus weight, attrID, quantity, ProductID,
     * ProductName and ImageUrl. A missing key or a wrong type throws JSONException partway
     * through. Products added before that point stay in the list, and startIndex has already
     * counted them.
     */
    public void parseJsonData(String jsonString) {

        try {

            JSONObject jsonObj = new JSONObject(jsonString);

            if(startIndex > 0) {

                //   remove progress item
                productListArrayList.remove(productListArrayList.size() - 1);
                // After the removal the list size equals the old last index. For example, 9 rows
                // with the loading row at index 8 become 8, and index 8 is reported as removed.
                mAdapter.notifyItemRemoved(productListArrayList.size());
            }

            // getString returns "null" for a JSON null. In that case no rows are added and
            // setLoaded is not called, the same as in the JSONException catch.
            if (!jsonObj.getString("Products").equalsIgnoreCase("null")) {

                JSONArray productsArray = jsonObj.getJSONArray("Products");

                if (productsArray != null) {

                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject jsonobject = productsArray.getJSONObject(i);

                        ArrayList<String> productPriceArrayList = new ArrayList<String>();
                        // getJSONArray throws JSONException when the key is missing or its value
                        // is not an array.
                        JSONArray tempProductPricejArray = jsonobject.getJSONArray("ProductPrice");

                        for (int j = 0; j < tempProductPricejArray.length(); j++) {
                            String productPriceString = tempProductPricejArray.getString(j);
                            productPriceArrayList.add(productPriceString);
                        }

                        ArrayList<String> priceArrayList = new ArrayList<String>();
                        JSONArray priceArray = jsonobject.getJSONArray("Price");

                        for (int j = 0; j < priceArray.length(); j++) {
                            String priceString = priceArray.getString(j);
                            priceArrayList.add(priceString);
                        }

                        ArrayList<String> salePriceArrayList = new ArrayList<String>();
                        JSONArray salePriceArray = jsonobject.getJSONArray("SalePrice");

                        for (int j = 0; j < salePriceArray.length(); j++) {
                            String salePriceString = salePriceArray.getString(j);
                            salePriceArrayList.add(salePriceString);
                        }

                        ArrayList<String> weightArrayList = new ArrayList<String>();
                        // getString turns an array into its JSON text, so only a literal null or
                        // an empty string skips parsing. Any other value that is not an array
                        // makes getJSONArray below throw.
                        String mainWeight = jsonobject.getString("weight");

                        if (!mainWeight.equalsIgnoreCase("null") && !mainWeight.equalsIgnoreCase("")) {

                            JSONArray weightArray = jsonobject.getJSONArray("weight");
                            for (int j = 0; j < weightArray.length(); j++) {
                                String weight = weightArray.getString(j);
                                weightArrayList.add(weight);
                            }
                        }

                        ArrayList<String> attributeIdArrayList = new ArrayList<String>();
                        String mainAttributeID = jsonobject.getString("attrID");

                        if (!mainAttributeID.equalsIgnoreCase("null") && !mainAttributeID.equalsIgnoreCase("")) {
                            JSONArray attributeIdArray = jsonobject.getJSONArray("attrID");
                            for (int j = 0; j < attributeIdArray.length(); j++) {
                                String attributeID = attributeIdArray.getString(j);
                                attributeIdArrayList.add(attributeID);
                            }
                        }

                        ArrayList<String> quantityArrayList = new ArrayList<String>();
                        String mainQuantity = jsonobject.getString("quantity");

                        if (!mainQuantity.equalsIgnoreCase("null") && !mainQuantity.equalsIgnoreCase("")) {
                            JSONArray quantityArray = jsonobject.getJSONArray("quantity");

                            for (int j = 0; j < quantityArray.length(); j++) {
                                String quantity = quantityArray.getString(j);
                                quantityArrayList.add(quantity);
                            }
                        }

                        String productID = jsonobject.getString("ProductID");
                        String productTitle = jsonobject.getString("ProductName");
                        String productImage = jsonobject.getString("ImageUrl");
                        // Only spaces are encoded for use in the URL; "a b.jpg" becomes
                        // "a%20b.jpg", and other characters are left as they are.
                        productImage = productImage.replaceAll(" ", "%20");

                        ProductList_Utility productListUtility = new ProductList_Utility(productID,
                                attributeIdArrayList,
                                productTitle,
                                weightArrayList,
                                productPriceArrayList,
                                priceArrayList,
                                salePriceArrayList,
                                productImage,
                                quantityArrayList);
                        // After the loading row is removed, startIndex equals the list size, so
                        // this appends. On page two the first product goes in at index 8. If the
                        // two ever differ, the add throws IndexOutOfBoundsException, which is
                        // caught below.
                        productListArrayList.add(startIndex, productListUtility);
                        mAdapter.notifyItemInserted(startIndex);

                        // The offset counts the products actually received; a last page of 3 moves
                        // it from 16 to 19.
                        startIndex++;
                    }
                    mAdapter.notifyDataSetChanged();
                    // setLoaded is called only after a products array has been parsed without an
                    // exception.
                    mAdapter.setLoaded();
                } else {
                    Log.d("SubCategory: ", "null");
                }
            }
            // Reached when the products parse without error and also when "Products" is null.
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            // A later page that fails leaves its loading row, which goes; paging stops there, as
            // after the last page, instead of asking again at once.
            if (productListArrayList.remove(null)) {
                mAdapter.notifyItemRemoved(productListArrayList.size());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong...! Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cart badge lives in MainActivity and is refreshed each time this fragment resumes,
        // for example after the user returns from a product screen.
        int cartSize = productController.getCart().getCartSize();

        if(cartSize > 0){
            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
            MainActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
        }else{
            // INVISIBLE, not GONE, so the badge keeps its space in the layout.
            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
        }

        MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);

        // The root view must be focusable and hold focus, or it will not receive the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP means one Back press pops the back stack once, not on
                // both key down and key up.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // handle back button's click listener

                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        } );

        // Redraws the rows so they show any changes made while another screen was open.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * As an inner class, the task reads categoryID, totalRecords, SortingValue and featuredValue
     * straight from the fragment's fields.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        public OnTaskCompleted listener = null;
        Context context;
        int start;

        public BackGroundAsyncTask(Context context, int startIndex) {
            this.context = context;
            this.start = startIndex;

        }

        @Override
        protected String doInBackground(Object... params) {
            // Do the task in background/non UI thread
            synchronized ( this ){

                GreenDeskWebServices serviceManager = new GreenDeskWebServices();
                // The offset is this task's own start value, but categoryID and SortingValue are
                // read from the fragment's fields when this line runs on the background thread.
                // The returned string goes to onPostExecute.
                return serviceManager.getProductList("getProducts/", categoryID, "all", start, totalRecords, SortingValue, featuredValue);
            }
        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            // onPostExecute runs on the UI thread, which lets parseJsonData change the list,
            // adapter and dialog directly.
            parseJsonData(response);
        }
    }
}
