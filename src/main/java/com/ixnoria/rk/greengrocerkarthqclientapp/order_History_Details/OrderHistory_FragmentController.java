/*
 * Shows the stored customer's order history in pages of ten, fetched in the background and
 * appended to a RecyclerView. onCreateView resets the list and startIndex, shows a blocking
 * progress dialog and starts the first BackGroundAsyncTask. The adapter's load-more callback adds
 * a null loading row and starts the next task. Each task keeps the startIndex it was created with,
 * calls getOrderList off the main thread and hands the reply to parseJsonData on the main thread,
 * which drops the loading row, appends the orders and advances startIndex. onResume refreshes
 * MainActivity's cart badge and makes the back key pop this fragment.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnTaskCompleted;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory_FragmentController extends Fragment {
    //this is addtocart button
    ImageButton image_AddtoCart;
    //this is textview showing item in cart
    TextView cartQtyTextView;
    //RecyclerView adapter and its data
    private RecyclerView mRecyclerView;
    private VI_orderHistoryAdapter mAdapter;
    /**
     * Shared with VI_orderHistoryAdapter; a null element stands for the loading row added by
     * onLoadMore.
     */
    ArrayList<OrderHistory_Utility> OrderHistoryArrayList = new ArrayList<OrderHistory_Utility>();
    ProductController productController;
    protected Handler handler;
    /**
     * totalRecords is the page size sent with each request. startIndex counts the orders loaded so
     * far and is the offset of the next request: 0 for the first page and 10 after a full first
     * page.
     */
    int totalRecords = 10,startIndex;
    ProgressDialog dialog;
    String userID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        MainActivity.titleTextView.setText(getString(R.string.title_orderhistory));
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Data...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The dialog is not cancelable. parseJsonData dismisses it on a loaded page, on no more
        // orders, or on a JSON error.
        dialog.show();
        SharedPreferences sp = getContext().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (sp != null)
            userID = sp.getString("userid", "");

        image_AddtoCart = (ImageButton) view.findViewById(R.id.imagebutton_add_to_cart);
        cartQtyTextView = (TextView) view.findViewById(R.id.textview_addtocart_item_quantity);
        //application-wide product and cart controller
        productController = ((ProductController) getActivity().getApplicationContext());
        handler = new Handler();
        //start loading from the first order
        OrderHistoryArrayList.clear();
        // Resetting here makes a recreated view start again from the first page instead of
        // appending to orders kept from before.
        startIndex=0;
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // adapter backed by the order history list
        mAdapter = new VI_orderHistoryAdapter(OrderHistoryArrayList, mRecyclerView, getActivity());
        //setting the adapter with recyclerView
        mRecyclerView.setAdapter(mAdapter);
        getWebServiceData();
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // null entry shows the loading row until the next page arrives
                OrderHistoryArrayList.add(null);
                // The loading row is the last element, so its position is the new size minus one.
                mAdapter.notifyItemInserted(OrderHistoryArrayList.size() - 1);
                getWebServiceData();

            }
        });
        return view;
    }

    public void getWebServiceData() {
        // Each call builds a new task that carries the current startIndex, so the request offset
        // is fixed when the call is made, not when the reply arrives.
        new BackGroundAsyncTask(getActivity(),startIndex).execute();

    }

    public void parseJsonData(String response) {
        // The reply may come after this fragment has left its activity.
        if (getActivity() == null) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A positive startIndex means this reply answers a load-more request, whose null
            // loading row is still the last element; it is removed before the new orders go in.
            // The first page, with startIndex 0, has no such row.
            if (startIndex > 0) {

                OrderHistoryArrayList.remove(OrderHistoryArrayList.size() - 1);
                mAdapter.notifyItemRemoved(OrderHistoryArrayList.size());
            }
            // org.json's getString turns a JSON null into the text "null", so this test treats a
            // null Orders value as the end of the history.
            if (!(jsonObject.getString("Orders").equalsIgnoreCase("null"))) {
                JSONArray jsonArray = jsonObject.getJSONArray("Orders");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectItems = jsonArray.getJSONObject(i);
                        String orderId = jsonObjectItems.getString("OrderId");
                        String ordernumber = jsonObjectItems.getString("OrderNumber");
                        String orderdate = jsonObjectItems.getString("PlacedOn");
                        String orderpayment = jsonObjectItems.getString("PaymentType");
                        String orderstatus = jsonObjectItems.getString("Status");
                        String orderAmount = jsonObjectItems.getString("TotalAmount");
                        OrderHistory_Utility dataSetUtility = new OrderHistory_Utility(orderId, ordernumber, orderdate, orderpayment, orderstatus, orderAmount);
                        // With the loading row removed, index startIndex equals the list size, so
                        // each order is appended in server order. For example, after 10 orders the
                        // next page's first order lands at index 10 and startIndex becomes 11.
                        OrderHistoryArrayList.add(startIndex, dataSetUtility);
                        startIndex++;

                        // The per-item insert notices are posted to run later on the handler;
                        // notifyDataSetChanged below also redraws the whole list.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemInserted(OrderHistoryArrayList.size());
                            }
                        });
                    }
                    // Called once per parsed page, after all of its orders are in the list.
                    mAdapter.setLoaded();
                    mAdapter.notifyDataSetChanged();
                    if (dialog.isShowing())
                        dialog.dismiss();
                } else {
                    Message.showMessage(getActivity(),"Order not placed");
                }
            } else {
                // An empty history or the end of the pages: startIndex stays as it is, and only
                // the dialog and a toast respond.
                if (dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(getActivity(), "No more orders", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the dialog is closed, and orders already added stay in the list.
            dialog.dismiss();
            Toast.makeText(getActivity(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * An inner class, so doInBackground can read the fragment's userID and totalRecords and
     * onPostExecute can call its parseJsonData. Its own startIndex field shadows the fragment's
     * and holds the offset given at creation.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        public OnTaskCompleted listener = null;
        Context context;
        int startIndex;

        public BackGroundAsyncTask(Context context, int startIndex) {
            this.context = context;
            this.startIndex = startIndex;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Runs on a background thread; the returned string reaches onPostExecute on the main
            // thread.
            synchronized (this) {
                GreenDeskWebServices greendesk = new GreenDeskWebServices();
                return greendesk.getOrderList("getCustomerOrderList/", userID, startIndex, totalRecords);
            }

        }

        @Override
        protected void onPostExecute(String OrderJsonData) {
            super.onPostExecute(OrderJsonData);
            // parseJsonData returns early when the fragment is no longer attached to an activity.
            parseJsonData(OrderJsonData);
        }
    }

    //implemented method for setting the total quantity on add to cart button of home screen
    @Override
    public void onResume() {
        super.onResume();

        // Shows the cart line count on MainActivity's shared badge, or hides the badge when the
        // cart is empty; INVISIBLE keeps its layout space.
        int cartSize = productController.getCart().getCartSize();
        if (cartSize > 0) {
            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
            MainActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
        } else {
            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);

        }
        MainActivity.addToCartFrameLayout.setVisibility(View.VISIBLE);

        //this is for handling back button from order history
        getView().setFocusableInTouchMode(true);
        // The view needs focus for its key listener to receive the back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one press pops the back stack once; returning true
                // consumes the key so the activity does not handle it as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
