/*
 * Shows a paged list of past orders in a RecyclerView, where each null entry in the list is drawn
 * as a loading-spinner row instead of an order. A scroll listener asks the load-more listener for
 * the next page when the end of the list comes into view. It then sets a loading flag that blocks
 * further requests until the owner calls setLoaded. Rows whose status is "Processing" show a
 * cancel button. After the user confirms, the order ID is stored in a shared field, a progress
 * dialog is shown, and an AsyncTask calls the cancel web service; its JSON reply is handled on the
 * UI thread. Tapping a row opens the order detail screen for that order's ID.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.Message;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VI_orderHistoryAdapter extends RecyclerView.Adapter {


    /**
     * View-type codes: getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a
     * null placeholder entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    List<OrderHistory_Utility>itemList;
    Context mcontext;
    /**
     * Rows from the end at which loading starts; with 10 items, the load fires once the last
     * visible position reaches 9, because 10 <= 9 + 1.
     */
    private int visibleThreshold =1;
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true when a load is requested, even if no listener is set, and stays true until
     * setLoaded is called.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * ID of the order whose cancel button was pressed last; the background cancel task reads it
     * when it runs.
     */
    String OrderID;
    /**
     * Created on each cancel-button press, shown by getWebServicecancelOrder and dismissed in
     * parseCancelOrderData.
     */
    ProgressDialog dialog;

    public VI_orderHistoryAdapter(ArrayList<OrderHistory_Utility> itemList,RecyclerView recylerv,Context mcontext) {
        this.itemList = itemList;
        this.mcontext=mcontext;
        // The scroll listener is only attached for a LinearLayoutManager or a subclass of it; with
        // any other layout manager, load-more is never triggered.
        if (recylerv.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recylerv
                    .getLayoutManager();

            recylerv
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // The check runs on every scroll event, so the loading flag is what
                            // keeps a single page request from being sent many times.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the owner's placeholder for the spinner row shown while the next page
        // loads.
        return itemList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderhistory, parent, false);
            vh = new OrderViewHolder(row);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_pagination_layout, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Order rows are filled from the data; any other holder is a spinner row, whose progress
        // bar only gets a colour filter.
        if (holder instanceof OrderViewHolder) {
            OrderHistory_Utility order=itemList.get(position);
            OrderViewHolder orderHolder = (OrderViewHolder) holder;
            orderHolder.productOrderIDTextView.setText("OrderID : #"+order.getOrderNumber());
            orderHolder.productPlacedOnTextView.setText("PlacedOn : "+order.getOrderDate());
            orderHolder.productTotalAmountTextView.setText("\u20B9 "+order.getOrderAmount());
            orderHolder.productPaymentTypeTextView.setText(order.getOrderPayment());
            orderHolder.productStatusTextView.setText(order.getOrderStatus());

            // Case-insensitive match, so only orders still processing can be cancelled; the status
            // must not be null here.
            if (order.getOrderStatus().equalsIgnoreCase("Processing")){
                orderHolder.ButtonCancel.setVisibility(View.VISIBLE);
                orderHolder.productStatusTextView.setTextColor(mcontext.getResources().getColor(R.color.green));
            }else{
                orderHolder.ButtonCancel.setVisibility(View.GONE);
                orderHolder.productStatusTextView.setTextColor(mcontext.getResources().getColor(R.color.login_red_button));
            }


            // Fonts are loaded from the app's assets on every bind: bold for the order ID and
            // regular for the other fields.
            Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(),"fonts/Lora-Regular.ttf");
            orderHolder.productOrderIDTextView.setTypeface(Typeface.createFromAsset(mcontext.getAssets(),"fonts/Lora-Bold.ttf"));
            orderHolder.productPlacedOnTextView.setTypeface(typeface);
            orderHolder.productStatusTextView.setTypeface(typeface);
            orderHolder.productPaymentTypeTextView.setTypeface(typeface);
            orderHolder.productTotalAmountTextView.setTypeface(typeface);



        } else {
            ((ProgressViewHolder) holder).progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#456693"), PorterDuff.Mode.SRC_ATOP);
        }

    }


    /**
     * The owner must call this after handling a load-more request, otherwise scrolling never asks
     * for another page.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes any null placeholder rows, so a spinner row takes a position in the
        // list.
        return itemList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Static holder for the spinner row, because it needs nothing from the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Inner (non-static) class, so its click handlers can use the adapter's itemList, mcontext,
     * OrderID and dialog.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {


        TextView productOrderIDTextView;
        TextView productPlacedOnTextView;
        TextView productStatusTextView;
        TextView productTotalAmountTextView;
        TextView productPaymentTypeTextView;
        LinearLayout orderHistoryLinearLayout;
        Button ButtonCancel;



        public OrderViewHolder(final View itemView) {
            super(itemView);
            productOrderIDTextView = (TextView)itemView.findViewById(R.id.textview_orderid_orderhistory);
            productPlacedOnTextView = (TextView)itemView.findViewById(R.id.textview_orderdate_orderhistory);
            productStatusTextView = (TextView)itemView.findViewById(R.id.textview_orderstatus_orderhistory);
            productTotalAmountTextView = (TextView)itemView.findViewById(R.id.textview_ordertotal_amount_orderhistory);
            productPaymentTypeTextView = (TextView)itemView.findViewById(R.id.textview_orderpayment_orderhistory);
            orderHistoryLinearLayout = (LinearLayout)itemView.findViewById(R.id.linearlayout_orderhostory);
            ButtonCancel=(Button) itemView.findViewById(R.id.button_cancel_order);


            orderHistoryLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition gives this row's position at click time, which is used to look
                    // up the order in itemList.
                    String orderId = itemList.get(getPosition()).getOrderId();
                    Intent intent = new Intent(itemView.getContext(), VI_OrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    // FLAG_ACTIVITY_CLEAR_TOP: if the detail activity is already in the task, the
                    // activities above it are closed and that instance is reused.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    itemView.getContext().startActivity(intent);
                }
            });

            ButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ID is stored before the confirmation is shown, because the background
                    // task reads the shared field and not a parameter.
                    OrderID = itemList.get(getPosition()).getOrderId();
                    // The progress dialog is only built here; it is shown once the user taps
                    // "Yes".
                    dialog = new ProgressDialog(mcontext);
                    dialog.setMessage("Please wait..");
                    AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                    // Because the dialog is not cancelable, the back button cannot dismiss it; the
                    // user must pick Yes or No.
                    builder.setMessage("Are you sure you want to cancel your order ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getWebServicecancelOrder();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        }
    }

    public void getWebServicecancelOrder(){
        // The progress dialog is dismissed when the response arrives: success reloads the list,
        // any other response shows the server's message, and an unreadable one a toast.
        dialog.show();
        CancelOrderAsyncTask cancelOrderAsyncTask = new CancelOrderAsyncTask(mcontext);
        cancelOrderAsyncTask.execute();
    }

    /**
     * doInBackground runs the network call off the UI thread, and onPostExecute hands the raw
     * reply back on the UI thread.
     */
    class CancelOrderAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;
        public CancelOrderAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            // The lock is on this task instance; each cancel request creates its own task.
            synchronized (this) {
                GreenDeskWebServices globalService = new GreenDeskWebServices();
                // The result is passed unchanged to parseCancelOrderData.
                return globalService.getOrderDetails("cancelOrder/", OrderID);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs on the UI thread, so the parser can dismiss the dialog and swap fragments.
            parseCancelOrderData(result);
        }



    }
    /**
     * Expects a JSON object with a "response" key. On "success" (any case) the content is replaced
     * with a new order history fragment, which reloads the list. Any other response shows its
     * message, and a parse failure shows an error toast.
     */
    public void parseCancelOrderData(String responseJSON){
        try {
            JSONObject responseJsonObj=new JSONObject(responseJSON);
            String response= responseJsonObj.getString("response");
            if (response.equalsIgnoreCase("success")){
                dialog.dismiss();
                OrderHistory_FragmentController mOrderHistory_FragmentController =new OrderHistory_FragmentController();
                if (mOrderHistory_FragmentController!=null){
                    // The dialog is already dismissed at this point, so returning here leaves the
                    // list as it was.
                    if (mcontext==null){
                        return ;
                    }
                    // Only a MainActivity host can swap in the fresh fragment; with any other
                    // context, nothing is reloaded.
                    if (mcontext instanceof  MainActivity){
                        ((MainActivity)mcontext).switchContent(mOrderHistory_FragmentController);

                    }
                }

            } else {
                dialog.dismiss();
                // The reply must also carry a "message" key; if it is missing, a JSONException is
                // thrown and handled by the catch below.
                Message.showMessage(mcontext, responseJsonObj.getString("message"));
            }



        } catch (JSONException e) {
            // This path also covers a "response" key that is missing, or a reply that is not valid
            // JSON.
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(mcontext, "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }



}
