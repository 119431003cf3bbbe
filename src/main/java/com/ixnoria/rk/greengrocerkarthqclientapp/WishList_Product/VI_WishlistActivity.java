/*
 * Shows the signed-in user's wish list as a two-column grid that grows one page at a time. The
 * user ID from the "Credentials" preferences and the offset startIndex go to BackGroundAsyncTask,
 * which fetches up to totalRecords items off the UI thread. parseJsonData then turns each JSON
 * product into a ProductList_Utility, inserts it into productListArrayList (the same list the
 * adapter displays) and advances startIndex. When the adapter calls the load-more listener, a null
 * placeholder row is added and the next page is fetched. onResume clears the list and restarts
 * from offset 0, and the toolbar shows the cart count and opens the cart screen.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnTaskCompleted;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.ProductList_Utility;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_WishlistActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private VI_WishListAdapter mAdapter;
    protected Handler handler;
    /**
     * Public and static, so any class can reach the cart badge; it holds the view set by the most
     * recently created instance of this activity.
     */
    public static TextView cartQuantityTextView;
    ProductController productController;
    String userID;
    /**
     * Offset of the next page to request and also the insert position for parsed products; each
     * parsed product increments it, so it equals the number of real products loaded.
     */
    public int startIndex;
    /**
     * Page size sent with every request.
     */
    int totalRecords = 8;
    FrameLayout addToCartFrameLayout;
    ProgressDialog dialog;
    /**
     * Backing list shared with the adapter; a null entry stands for the load-more row, never a
     * product.
     */
    ArrayList<ProductList_Utility> productListArrayList = new ArrayList<ProductList_Utility>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);
        TextView tv = (TextView) findViewById(R.id.action_bar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf");
        tv.setTypeface(typeface);
        tv.setText("WishList Products");
        // The cart lives in the application object, so this cast requires the app's Application
        // class to be a ProductController, or it throws ClassCastException.
        productController = (ProductController) getApplicationContext();
        addToCartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        addToCartFrameLayout.setVisibility(View.VISIBLE);
// Set the Back button
        ImageButton backButton = (ImageButton) findViewById(R.id.imagebutton_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//      Display Number of items in the add to cart
        cartQuantityTextView  = (TextView) findViewById(R.id.textview_addtocart_item_quantity);
        cartQuantityTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
//      Click to take to add to cart screen
        ImageButton addToCartButton = (ImageButton) findViewById(R.id.imagebutton_add_to_cart);
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(VI_WishlistActivity.this, VI_AddtoCart_Activity.class);
                startActivity(cartIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
//      Fetching UserID value from shared preferences
        SharedPreferences sharedPref = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            userID = sharedPref.getString("userid", "");
        }

        // No fetch happens here; onResume always runs after onCreate, and it makes the first
        // request.
        startIndex = 0;
        handler = new Handler();
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, filled row by row from top to bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is given this same list instance, so later edits to productListArrayList
        // appear once a notify call is made.
        mAdapter = new VI_WishListAdapter(VI_WishlistActivity.this,productListArrayList,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Called by the adapter when it wants the next page.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null entry is the load-more row. parseJsonData removes the last element
                // whenever startIndex > 0, so this null must still be the final element when the
                // response arrives.
                productListArrayList.add(null);
                mAdapter.notifyItemInserted(productListArrayList.size() - 1);
                getWebServiceData();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Shows a non-cancelable progress dialog and starts the fetch at the current offset.
     * parseJsonData dismisses the dialog after it has handled the response.
     */
    public void getWebServiceData()
    {
        dialog = new ProgressDialog(VI_WishlistActivity.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // startIndex is copied into the task by value, so the request uses the offset as it is
        // now, even if the field changes before the task runs.
        BackGroundAsyncTask asyncTask = new BackGroundAsyncTask(VI_WishlistActivity.this,startIndex);
        asyncTask.execute();
    }
    /**
     * Runs on the UI thread from onPostExecute and expects an object with a "Products" key.
     * Example: with startIndex 8 and a reply holding three products, the placeholder at index 8 is
     * removed first, then the products go in at 8, 9 and 10, and startIndex ends at 11.
     */
    public void parseJsonData(String jsonString)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Only later pages added a placeholder, so the first page (startIndex 0) skips the
            // removal; after the remove, the new size equals the removed row's old index, which is
            // what notifyItemRemoved receives.
            if(startIndex>0)//Remove the load-more placeholder
            {
                productListArrayList.remove(productListArrayList.size() - 1);
                mAdapter.notifyItemRemoved(productListArrayList.size());
            }
            // getString returns the text form of whatever value is present, so this test only
            // matches a JSON null or the literal string "null"; in that case nothing is added, but
            // the dialog is still dismissed below.
            if(!jsonObject.getString("Products").equalsIgnoreCase("null"))
            {
                JSONArray productArray = jsonObject.getJSONArray("Products");
                if (productArray != null) {
                    for (int i = 0; i < productArray.length(); i++) {

                        JSONObject productObject = productArray.getJSONObject(i);
                        // ProductPrice, Price and SalePrice are required arrays: if any is
                        // missing, JSONException ends the loop, and products already inserted from
                        // this page stay in the list.
                        ArrayList<String> productPriceList = new ArrayList<String>();
                        JSONArray productPriceListstr = productObject.getJSONArray("ProductPrice");
                        for (int j = 0; j < productPriceListstr.length(); j++) {
                            productPriceList.add(productPriceListstr.getString(j));
                        }
                        ArrayList<String> priceList = new ArrayList<String>();
                        JSONArray priceListstr = productObject.getJSONArray("Price");
                        for (int k = 0; k < priceListstr.length(); k++) {
                            priceList.add(priceListstr.getString(k));
                        }
                        ArrayList<String> saleList = new ArrayList<String>();
                        JSONArray saleListstr = productObject.getJSONArray("SalePrice");
                        for (int l = 0; l < saleListstr.length(); l++) {
                            saleList.add(saleListstr.getString(l));
                        }
                        ArrayList<String> weightList = new ArrayList<String>();
                        // weight, attrID and quantity are optional; a JSON null or an empty string
                        // leaves the list empty instead of being read as an array.
                        String weightValString = productObject.getString("weight");
                        if(!weightValString.equalsIgnoreCase("null") && !weightValString.equalsIgnoreCase("")) {
                            JSONArray weightListstr = productObject.getJSONArray("weight");
                            for (int m = 0; m < weightListstr.length(); m++) {
                                weightList.add(weightListstr.getString(m));
                            }
                        }
                        ArrayList<String> attrIDList = new ArrayList<String>();
                        String attrIDValString = productObject.getString("attrID");
                        if(!attrIDValString.equalsIgnoreCase("null") && !attrIDValString.equalsIgnoreCase("")) {
                            JSONArray attrIDListstr = productObject.getJSONArray("attrID");
                            for (int n = 0; n < attrIDListstr.length(); n++) {
                                attrIDList.add(attrIDListstr.getString(n));
                            }
                        }
                        ArrayList<String> quantityList = new ArrayList<String>();
                        String quantityValString = productObject.getString("quantity");
                        if(!quantityValString.equalsIgnoreCase("null") && !quantityValString.equalsIgnoreCase("")) {
                            JSONArray quantityListstr = productObject.getJSONArray("quantity");
                            for (int n = 0; n < quantityListstr.length(); n++) {
                                quantityList.add(quantityListstr.getString(n));
                            }
                        }
                        String productID = productObject.getString("ProductID");
                        String productName = productObject.getString("ProductName");
                        String imageUrl = productObject.getString("ImageUrl");
                        // Only spaces are percent-encoded, so an image path with spaces still
                        // forms a loadable URL.
                        String imagePath = imageUrl.replaceAll(" ","%20");
                        ProductList_Utility productListUtility;
                        productListUtility = new ProductList_Utility( productID,
                                attrIDList, productName, weightList, productPriceList, priceList, saleList,imagePath,quantityList);
                        // With the placeholder already gone, startIndex equals the list size here,
                        // so each product is appended in the order the server sent it.
                        productListArrayList.add(startIndex,productListUtility);
                        mAdapter.notifyItemInserted(startIndex);
                        startIndex++;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Reached only when a products array was parsed; on the "null" path it is not
                    // called, and the adapter's loading state stays as it was.
                    mAdapter.setLoaded();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No items in the wish list", Toast.LENGTH_SHORT).show();
                    Log.d("SubCategory: ","null");
                }
            }
            // Dismissed on both the array path and the "null" path, so a finished request never
            // leaves the blocking dialog open.
            dialog.dismiss();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
            // A later page that fails leaves its loading row, which goes; paging stops there, as
            // after the last page, instead of asking again at once.
            if (productListArrayList.remove(null)) {
                mAdapter.notifyItemRemoved(productListArrayList.size());
            }
        }
        catch(IndexOutOfBoundsException ae)
        {
            ae.printStackTrace();
            Toast.makeText(getApplicationContext(),"Something went wrong...! Please try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches one page on a background thread. onPostExecute hands the raw string to parseJsonData
     * on the UI thread.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;
        /**
         * The offset this task requests; inside the task it shadows the activity's startIndex.
         */
        int startIndex;
        public OnTaskCompleted listener = null;
        public BackGroundAsyncTask(Context context,
                                   int startIndex) {
            super();
            this.context = context;
            this.startIndex = startIndex;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {

                GreenDeskWebServices webService = new GreenDeskWebServices();

                String serviceAliasName = "getWishlist/";
                // userID and totalRecords are read from the enclosing activity on the background
                // thread, and the service's string result goes unchanged to onPostExecute.
                return webService.getWishListService(serviceAliasName, userID, startIndex, totalRecords);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so parseJsonData can safely touch views and the
            // adapter.
            parseJsonData(result);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            userID = sharedPref.getString("userid", "");
        }
        int cartQuantity = productController.getCart().getCartSize();
        // The badge shows only a positive count; at zero it is made invisible but still takes up
        // its space.
        if (cartQuantity > 0) {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(cartQuantity));
        } else {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
        addToCartFrameLayout.setVisibility(View.VISIBLE);
        // Resets the offset and empties the list before fetching, so earlier pages are dropped and
        // the grid reloads from the first page.
        startIndex = 0;
        productListArrayList.clear();
        mAdapter.notifyDataSetChanged();
        getWebServiceData();
    }
}
