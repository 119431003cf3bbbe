/*
 * Binds wishlist products to RecyclerView rows whose buttons change the cart held by the
 * application's ProductController. Binding fills a row from index 0 of the product's parallel
 * lists and from the matching cart entry. The plus, minus and add-to-cart handlers choose a
 * variant through fields shared by all rows, then swap the cart entry for that product and variant
 * for a rebuilt one. The cancel button sends a background delete request, and its JSON reply
 * restarts the wishlist screen. Null items show as progress rows, and scrolling near the end
 * requests more until setLoaded is called.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.WishList_Product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.OnLoadMoreListener;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.ProductList_Utility;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView.VI_ProductDescriptionActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A null entry in itemList becomes a progress row and any other entry a product row. The list
 * passed to the constructor is stored as the same object, not copied. Entries the caller adds or
 * removes therefore appear once the caller notifies the adapter, and the handlers' itemList.set
 * calls write into the caller's own list.
 */
public class VI_WishListAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for null.
     * onCreateViewHolder tests only for VIEW_ITEM, so any other value would also get the progress
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Indexed by adapter position. getItemCount is its size, and each product row reads its
     * ProductList_Utility from here and writes it back after every cart change its buttons make.
     */
    List<ProductList_Utility> itemList;
    /**
     * May stay null. The scroll listener then makes no call but still sets loading to true, so
     * nothing fires again until setLoaded is called.
     */
    private OnLoadMoreListener onLoadMoreListener;
    Context context;
    /**
     * Shared by every row rather than held per row. productID and userID are read by the removal
     * task only when it runs in the background, so they hold whatever the last cancel click and
     * the last bind wrote. The other three are written by the cart handlers just before a cart
     * entry is built from them.
     */
    String productID, userID, productPrice, productFeatureImage, productTitle;
    /**
     * True from a load-more trigger until the owner calls setLoaded. While it is true, scrolling
     * to the end triggers nothing more.
     */
    private boolean loading;
    /**
     * How many positions before the end the last visible item may be when the load fires.
     */
    private int visibleThreshold = 1;
    /**
     * Refreshed from the layout manager on every scroll callback and read only by the load-more
     * test.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Replaced by a new ProgressDialog on each removal request and read by parseJsonWishListData
     * to close it.
     */
    ProgressDialog dialog_process;
    //for add and subtract
    float outOfStockQuantityInteger;
    /**
     * Fetched again from the application context in every bind. The cart it returns is the store
     * that every handler scans, removes from and adds to.
     */
    ProductController productController;
    /**
     * addToCartAlreadyExistProduct keeps the last cart entry a scan matched, across clicks and
     * across rows, and is the object handed to removeProduct. addToCartUtility is the newest entry
     * built, given to both the controller and its cart.
     */
    AddToCartUtility addToCartAlreadyExistProduct = null, addToCartUtility = null;
    /**
     * These hold the variant of the row last picked or clicked, not one value per row.
     * Every handler reads them after another row may have changed them.
     * productVarientAttributeValueTwo stays "" throughout this class.
     */
    String ProductVarientAttributeID = "", productVarientAttributeValue = "", productVarientAttributeValueTwo = "";
    /**
     * The quantity the last handler computed. It goes into the rebuilt cart entry and into the
     * quantity box at the end of the click.
     */
    float productQuantity;
    /**
     * flag is 1 while a scan has found a cart entry to replace, and every path that replaces an
     * entry sets it back to 0. flagAttribut starts at 1 and drops to 0 only when the shared
     * variant ID belongs to the clicked product. The first cart branch of each handler restores it
     * to 1.
     */
    int flag = 0, flagAttribut = 1;
    /**
     * Starts true, so until a weight is chosen from some row's dropdown, every handler uses
     * variant 0 of the clicked product.
     */
    boolean useFirstVariant = true;

    /**
     * The context is used for toasts, dialogs, preferences, fonts and starting activities.
     * parseJsonWishListData casts it to Activity, so it has to be the hosting Activity and not the
     * application context.
     */
    public VI_WishListAdapter(Context context, ArrayList<ProductList_Utility> productList_utilities, RecyclerView recyclerView) {
        this.itemList = productList_utilities;
        this.context = context;

        // Only a LinearLayoutManager gets the scroll listener. With any other layout manager,
        // onLoadMore is never triggered.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Runs on every scroll callback in either direction, so the loading
                            // flag is the only thing that stops repeated calls while a page is
                            // being fetched.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example with visibleThreshold 1: with 20 items and last visible
                            // position 19, 20 <= 20 holds and the load fires. At position 18, 20
                            // <= 19 is false and nothing happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set after the call, so a setLoaded made synchronously inside
                                // onLoadMore is overwritten. It has to come after onLoadMore
                                // returns.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is a placeholder for the pagination progress row. Any non-null entry is a
        // product.
        return itemList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            // Product rows inflate adapter_productlist_item without attaching it to the parent,
            // because the RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_productlist_item, parent, false);
            viewHolder = new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_pagination_layout, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only product rows are filled in here. A progress row just gets its indeterminate
        // drawable tinted in the else branch below.
        if (holder instanceof ProductViewHolder) {
            // useFirstVariant is one field for the whole adapter. Binding the row whose variant the shared
            // fields hold sets it true, as that row shows its first weight again, which makes
            // the plus, minus and add-to-cart handlers fall back to variant 0. Choosing a weight
            // from a row's weight dropdown sets it false, so they keep the chosen variant.
            if (itemList.get(position).getProductAttributeIDArrayList().contains(ProductVarientAttributeID)) useFirstVariant = true;
            // The application object must be a ProductController, or this cast throws
            // ClassCastException on the first product bind.
            productController = (ProductController) context.getApplicationContext();
            // Captured as final so the click handlers and dialog callbacks created below act on
            // this row's model and holder.
            final ProductList_Utility productDescSingleObject = itemList.get(position);
            // userID is refreshed on every bind, and it becomes an empty string when the
            // Credentials preferences hold no userid. The removal request sends whatever value the
            // last bind stored.
            SharedPreferences sharedPreferences = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                userID = sharedPreferences.getString("userid", "");
            }
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;

            // Stores this row's product ID in the shared field before starting the request,
            // because the background task reads productID instead of receiving it as an argument.
            productViewHolder.cancelWishListProductImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productID = productDescSingleObject.getProductID();
                    getWishListWebServiceData();
                }
            });
            // Stays empty when the product has no weights. That is the variant ID the no-weight
            // branches of the handlers give their cart entries, so those entries are found by this
            // scan too.
            String firstVarientAttributeID = "";
            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                firstVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
            }
            // Scans every cart entry, and when several match the product and first variant, the
            // last one wins. A match also stores the quantity in the row model, which the handlers
            // read later.
            int cartEntryCount = productController.getCart().getCartSize();
            float quantity = 0;
            for (int i = 0; i < cartEntryCount; i++) {
                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(firstVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                    quantity = productController.getCart().getProducts(i).getProductQuantity();
                    productDescSingleObject.setProductQuantity(quantity);
                }
            }
            productViewHolder.productNameTextView.setText(productDescSingleObject.getProductTitle());
            int cartSize = productController.getCart().getCartSize();
            if (cartSize > 0) {
                for (int i = 0; i < cartSize; i++) {
                    float quantityCart = productController.getCart().getProducts(i).getProductQuantity();
                    productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(quantityCart).toString());
                }
            }
            // Index 0 of the price list is always read, so every product needs at least one price
            // even when it has no weights. A price of 45.00 shows as ₹ 45.00.
            if (productDescSingleObject.getProductPriceArrayList().get(0).equalsIgnoreCase("0.00")) {
                productViewHolder.productPriceTextView.setText("₹" + " 0.00");
            } else {
                productViewHolder.productPriceTextView.setText("₹" + " " + productDescSingleObject.getProductPriceArrayList().get(0));
            }

            // The strike-out price is hidden when the sales price is the text null, an empty
            // string or 0.00. Otherwise it shows the entry of getPriceArrayList at the same index,
            // a different list from the getProductPriceArrayList used for the main price. The
            // strike-through bit is OR-ed into the view's existing paint flags.
            if ((productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("null")) || (productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("")) || (productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("0.00"))) {
                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.GONE);
            } else {
                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                productViewHolder.productStrikeOutPriceTextView.setText("₹" + " " + productDescSingleObject.getPriceArrayList().get(0));
                productViewHolder.productStrikeOutPriceTextView.setPaintFlags(productViewHolder.productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Stock is parsed as a float, so 0 and 0.00 both count as out of stock. Text that is
            // not a number throws NumberFormatException during binding. Out-of-stock rows lose the
            // plus and minus buttons.
            if (Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0)) == 0) {
                productViewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
                if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                    // The label names variant 0's weight when there is one. A first weight of 1 kg
                    // gives 1 kg is, a line break, then Out of Stock.
                    productViewHolder.outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0) + " is \n Out of Stock");
                } else {
                    productViewHolder.outOfStockTextView.setText("Out of Stock");
                }
                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.GONE);
            } else {
                productViewHolder.outOfStockTextView.setVisibility(View.GONE);
                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
            }
            // Exactly one weight shows as plain text. Two or more show the tappable weight box
            // whose dialog lists them all. No weights hides both views.
            if (productDescSingleObject.getProductWeightArrayList().size() > 0 && productDescSingleObject.getProductWeightArrayList().size() < 2) {
                productViewHolder.productSingleWeightTextView.setVisibility(View.VISIBLE);
                productViewHolder.productSingleWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0));
                productViewHolder.productWeightLinearLayout.setVisibility(View.GONE);
            } else if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                productViewHolder.productWeightLinearLayout.setVisibility(View.VISIBLE);
                productViewHolder.productSingleWeightTextView.setVisibility(View.GONE);
                productViewHolder.productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0));
                // The listener is set again on every bind of a multi-weight row, replacing the one
                // left from whatever product the view showed before.
                productViewHolder.productWeightLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog index which is applied to every parallel list: prices, sales
                        // prices, getPriceArrayList, stock, weights and attribute IDs. All of
                        // these must line up by index with the weight list.
                        ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setAdapter(weightAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dia, int which) {
                                        productViewHolder.productPriceTextView.setVisibility(View.VISIBLE);
                                        if (productDescSingleObject.getProductPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                            productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                        } else {
                                            productViewHolder.productPriceTextView.setText("₹" + " " + productDescSingleObject.getProductPriceArrayList().get(which));
                                        }
                                        // Same strike-out rule as at bind time, applied to the
                                        // chosen index instead of index 0.
                                        if ((productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00"))) {
                                            productViewHolder.productStrikeOutPriceTextView.setVisibility(View.GONE);

                                        } else {
                                            productViewHolder.productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                                            productViewHolder.productStrikeOutPriceTextView.setText("₹" + " " + productDescSingleObject.getPriceArrayList().get(which));
                                            productViewHolder.productStrikeOutPriceTextView.setPaintFlags(productViewHolder.productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        }
                                        // The chosen variant's stock goes into the shared field,
                                        // and the next cart entry built on any row carries it.
                                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                        if (outOfStockQuantityInteger == 0) {
                                            productViewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
                                            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                productViewHolder.outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                            } else {
                                                productViewHolder.outOfStockTextView.setText("Out of Stock");
                                            }
                                            productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                        } else {
                                            productViewHolder.outOfStockTextView.setVisibility(View.GONE);
                                            productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                        }

                                        // From here the shared fields describe this row's chosen
                                        // variant, and whichever row's handler runs next reads
                                        // them.
                                        ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                        productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                        productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                        productViewHolder.productWeightTextView.setText(productVarientAttributeValue);
                                        productViewHolder.productPriceTextView.setVisibility(View.VISIBLE);
                                        if (productPrice.equalsIgnoreCase("0.00")) {
                                            productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                        } else {
                                            productViewHolder.productPriceTextView.setText("₹" + " " + productPrice);
                                        }

                                        // Shows the cart quantity of the chosen variant, or 0 when
                                        // no entry matches; a variant with 2 in the cart shows 2.
                                        // The row model's quantity is updated only on a match.
                                        float quantity = 0;
                                        int cartSize = productController.getCart().getCartSize();
                                        for (int i = 0; i < cartSize; i++) {
                                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                quantity = productController.getCart().getProducts(i).getProductQuantity();
                                                productDescSingleObject.setProductQuantity(quantity);
                                                productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity).toString());
                                            }
                                        }
                                        productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity).toString());
                                        // Keeps the chosen variant for the plus, minus and
                                        // add-to-cart handlers until this row is bound again.
                                        useFirstVariant = false;
                                        dia.dismiss();
                                    }
                                }).create().show();
                    }
                });
            } else {
                // No weights: neither weight view shows, and the handlers key this product's cart
                // entry by an empty variant ID.
                productViewHolder.productSingleWeightTextView.setVisibility(View.GONE);
                productViewHolder.productWeightLinearLayout.setVisibility(View.GONE);
            }
            // Sets the box to the cart quantity of variant 0 found by the first scan, or 0 when no
            // entry matched, replacing any text put there earlier in this bind.
            productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity).toString());
            // The plus button adds one to the cart entry for this product and its resolved
            // variant, or creates an entry of 1 when there is none. The variant comes from
            // useFirstVariant and the shared fields, and flagAttribut picks the branch.
            productViewHolder.addProductQuantityImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // productID is shared, so it is set first to make the entry built below carry
                    // this row's product.
                    productID = productDescSingleObject.getProductID();
                    // While useFirstVariant is true, the cart entry is keyed by variant 0: its attribute ID,
                    // weight label, price and stock. With no weights, only stock and price come
                    // from index 0, and the variant ID is set to "" further down.
                    if (useFirstVariant) {
                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                        } else {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        }
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                    }
                    // Seeded from the row model. Each cart branch below overwrites it from the
                    // matching cart entry, or with 1 when there is none.
                    productQuantity = productDescSingleObject.getProductQuantity();
                    productFeatureImage = productDescSingleObject.getProductImage();
                    productTitle = productDescSingleObject.getProductTitle();
                    // Products with weights go through the three variant branches. The else branch
                    // further down handles products without weights.
                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                        // The scan sets flagAttribut to 0 only when the remembered variant ID is
                        // one of this product's attribute IDs. Otherwise it stays 1, its value at
                        // start and after any earlier update. A value of 1 sends the
                        // click to the single-weight branch or to the weight picker instead.
                        for (String attributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                            if (attributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                flagAttribut = 0;
                            }

                        }
                        // Cart entries are matched on both product ID and variant ID, ignoring
                        // case. An entry holding 2 gives productQuantity 3.
                        if (flagAttribut == 0) {
                            int cartSize = productController.getCart().getCartSize();
                            for (int i = 0; i < cartSize; i++) {
                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    productQuantity = productController.getCart().getProducts(i).getProductQuantity() + 1f;
                                    productDescSingleObject.setProductQuantity(productQuantity);
                                    // The matched entry object is kept so that removeProduct can
                                    // take out that exact entry before the rebuilt one is added.
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    flag = 1;
                                }
                            }
                            // Reset only here. The other two branches are reached only while it is
                            // already 1.
                            flagAttribut = 1;
                            // The old entry is removed before the rebuilt one is handed to both
                            // the controller and its cart, and flag returns to 0 for the next
                            // scan.
                            if (flag == 1) {
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                // The stock goes in as String.valueOf of a float, so a stock of 12
                                // is passed as 12.0. The second attribute value is always empty.
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;
                            } else {
                                // No entry matched, so the count starts at 1 whatever quantity the
                                // row model held.
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity + 1f);
                                productQuantity = productDescSingleObject.getProductQuantity();
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                            }
                        } else if ((productDescSingleObject.getProductWeightArrayList().size() > 0) && (productDescSingleObject.getProductWeightArrayList().size() < 2)) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                            productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                            int cartSize = productController.getCart().getCartSize();
                            for (int i = 0; i < cartSize; i++) {
                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    productQuantity = productController.getCart().getProducts(i).getProductQuantity() + 1f;
                                    productDescSingleObject.setProductQuantity(productQuantity);
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    flag = 1;
                                }
                            }
                            if (flag == 1) {
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;
                            } else {
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity + 1f);
                                productQuantity = productDescSingleObject.getProductQuantity();
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                            }
                        } else {
                            // Two or more weights while the shared variant belongs to another
                            // product: the click only opens the weight picker and changes no cart
                            // entry. The picker sets the shared fields to the chosen variant.
                            // Because useFirstVariant is false on this path, the next plus click
                            // adds to that variant, unless a bind of this row sets useFirstVariant
                            // back to true first.
                            ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                            new AlertDialog.Builder(context)
                                    .setTitle("")
                                    .setAdapter(weightAdapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dia, int which) {
                                            productViewHolder.productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));
                                            if (productDescSingleObject.getProductPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                productViewHolder.productPriceTextView.setText("Not fixed yet");
                                            } else {
                                                productViewHolder.productPriceTextView.setText("₹ " + productDescSingleObject.getProductPriceArrayList().get(which));
                                            }
                                            if ((productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00"))) {
                                                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.GONE);
                                            } else {
                                                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.VISIBLE);

                                                productViewHolder.productStrikeOutPriceTextView.setText("₹" + " " + productDescSingleObject.getPriceArrayList().get(which));
                                                productViewHolder.productStrikeOutPriceTextView.setPaintFlags(productViewHolder.productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            }

                                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                            if (outOfStockQuantityInteger == 0) {
                                                productViewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
                                                if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                    productViewHolder.outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                } else {
                                                    productViewHolder.outOfStockTextView.setText("Out of Stock");
                                                }
                                                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                            } else {
                                                productViewHolder.outOfStockTextView.setVisibility(View.GONE);
                                                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                            }

                                            // The chosen variant becomes the shared selection, so
                                            // the next click on this row finds it among the
                                            // product's attribute IDs and takes the first branch.
                                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                            productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                            productViewHolder.productWeightTextView.setText(productVarientAttributeValue);
                                            if (productPrice.equalsIgnoreCase("0.00")) {
                                                productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                            } else {
                                                productViewHolder.productPriceTextView.setText("₹" + " " + productPrice);
                                            }
                                            // Shows the cart quantity for the chosen variant. With
                                            // no match, the box shows the quantity the row model
                                            // already held.
                                            int cartSize = productController.getCart().getCartSize();
                                            for (int i = 0; i < cartSize; i++) {
                                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                    float cartQuantity = productController.getCart().getProducts(i).getProductQuantity();
                                                    productDescSingleObject.setProductQuantity(cartQuantity);
                                                }
                                            }
                                            productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()).toString());
                                            dia.dismiss();
                                        }
                                    }).create().show();
                        }
                    } else {
                        // Products without weights are keyed by an empty variant ID. A cart entry
                        // for product P7 with no variant and quantity 4 becomes 5.
                        ProductVarientAttributeID = "";
                        productVarientAttributeValue = "";
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        int cartSize = productController.getCart().getCartSize();
                        for (int i = 0; i < cartSize; i++) {
                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                productQuantity = productController.getCart().getProducts(i).getProductQuantity() + 1f;
                                productDescSingleObject.setProductQuantity(productQuantity);
                                addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                flag = 1;
                            }
                        }
                        if (flag == 1) {
                            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                            addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                            productController.setProducts(addToCartUtility);
                            productController.getCart().setProducts(addToCartUtility);
                            flag = 0;
                        } else {
                            productQuantity = 0;
                            productDescSingleObject.setProductQuantity(productQuantity + 1f);
                            productQuantity = productDescSingleObject.getProductQuantity();
                            addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                            productController.setProducts(addToCartUtility);
                            productController.getCart().setProducts(addToCartUtility);
                        }
                    }
                    // The badge counts cart entries, not units: two entries holding 3 and 1 show
                    // 2. It writes to a static view on VI_WishlistActivity.
                    int cartSize = productController.getCart().getCartSize();
                    if (cartSize > 0) {
                        VI_WishlistActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                        VI_WishlistActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
                    } else {
                        VI_WishlistActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                    }
                    // Writes the row model back at the position captured when this row was bound.
                    itemList.set(position, productDescSingleObject);
                    // When the weight picker opened, this line runs before any choice is made,
                    // because show returns at once. The picker's own handler rewrites the box
                    // later.
                    productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity).toString());
                }
            });
            // The minus button mirrors the plus button but subtracts one, and drops the cart entry
            // when the count falls to 0 or below.
            productViewHolder.subtractProductQuantityImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productID = productDescSingleObject.getProductID();
                    // Same variant resolution as the plus button, so a true useFirstVariant sends
                    // the click to variant 0.
                    if (useFirstVariant) {
                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                        } else {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        }
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                    }
                    productQuantity = productDescSingleObject.getProductQuantity();
                    productFeatureImage = productDescSingleObject.getProductImage();
                    productTitle = productDescSingleObject.getProductTitle();
                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                        for (String attributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                            if (attributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                flagAttribut = 0;
                            }

                        }
                        if (flagAttribut == 0) {
                            int cartSize = productController.getCart().getCartSize();
                            for (int i = 0; i < cartSize; i++) {
                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    // An entry of 3 gives 2 and flag 1, so the entry is rebuilt.
                                    // An entry of 1 gives 0, flag stays 0 and the else branch
                                    // removes it. A fractional entry such as 0.5 gives -0.5 and is
                                    // removed the same way.
                                    productQuantity = productController.getCart().getProducts(i).getProductQuantity() - 1f;
                                    productDescSingleObject.setProductQuantity(productQuantity);
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    if (productQuantity != 0 && productQuantity > 0) {
                                        flag = 1;
                                    }
                                }
                            }
                            flagAttribut = 1;
                            if (flag == 1) {
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;
                            } else {
                                // The row returns to 0, and the entry held in
                                // addToCartAlreadyExistProduct is removed with no rebuilt entry
                                // added.
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity);
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                            }
                        } else if ((productDescSingleObject.getProductWeightArrayList().size() > 0) && (productDescSingleObject.getProductWeightArrayList().size() < 2)) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                            productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                            int cartSize = productController.getCart().getCartSize();
                            for (int i = 0; i < cartSize; i++) {
                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    productQuantity = productController.getCart().getProducts(i).getProductQuantity() - 1f;
                                    productDescSingleObject.setProductQuantity(productQuantity);
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    if (productQuantity != 0 && productQuantity > 0) {
                                        flag = 1;
                                    }
                                }
                            }
                            if (flag == 1) {
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;
                            } else {
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity);
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                            }
                        } else {
                            // As in the plus handler, this only picks a variant and leaves the
                            // cart unchanged until the next click.
                            ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                            new AlertDialog.Builder(context)
                                    .setTitle("")
                                    .setAdapter(weightAdapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dia, int which) {
                                            productViewHolder.productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));
                                            if (productDescSingleObject.getProductPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                productViewHolder.productPriceTextView.setText("₹ 0.00");
                                            } else {
                                                productViewHolder.productPriceTextView.setText("₹ " + productDescSingleObject.getProductPriceArrayList().get(which));
                                            }
                                            if ((productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00"))) {
                                                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.GONE);
                                            } else {
                                                productViewHolder.productStrikeOutPriceTextView.setVisibility(View.VISIBLE);

                                                productViewHolder.productStrikeOutPriceTextView.setText("₹" + " " + productDescSingleObject.getPriceArrayList().get(which));
                                                productViewHolder.productStrikeOutPriceTextView.setPaintFlags(productViewHolder.productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            }

                                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                            if (outOfStockQuantityInteger == 0) {
                                                productViewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
                                                if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                    productViewHolder.outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                } else {
                                                    productViewHolder.outOfStockTextView.setText("Out of Stock");
                                                }
                                                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                            } else {
                                                productViewHolder.outOfStockTextView.setVisibility(View.GONE);
                                                productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                            }

                                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                            productPrice = productDescSingleObject.getProductPriceArrayList().get(which);


                                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                            productViewHolder.productWeightTextView.setText(productVarientAttributeValue);
                                            if (productPrice.equalsIgnoreCase("0.00")) {
                                                productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                            } else {
                                                productViewHolder.productPriceTextView.setText("₹" + " " + productPrice);
                                            }
                                            int cartSize = productController.getCart().getCartSize();
                                            for (int i = 0; i < cartSize; i++) {
                                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                    float cartQuantity = productController.getCart().getProducts(i).getProductQuantity();
                                                    productDescSingleObject.setProductQuantity(cartQuantity);
                                                }
                                            }
                                            productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()).toString());
                                            dia.dismiss();
                                        }
                                    }).create().show();
                        }
                    } else {
                        // No weights: the entry with an empty variant ID for this product is
                        // decremented, or removed once it reaches 0.
                        ProductVarientAttributeID = "";
                        productVarientAttributeValue = "";
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        int cartSize = productController.getCart().getCartSize();
                        for (int i = 0; i < cartSize; i++) {
                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                productQuantity = productController.getCart().getProducts(i).getProductQuantity() - 1f;
                                productDescSingleObject.setProductQuantity(productQuantity);
                                addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                if (productQuantity != 0 && productQuantity > 0) {
                                    flag = 1;
                                }
                            }
                        }
                        if (flag == 1) {
                            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                            addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                            productController.setProducts(addToCartUtility);
                            productController.getCart().setProducts(addToCartUtility);
                            flag = 0;
                        } else {
                            productQuantity = 0;
                            productDescSingleObject.setProductQuantity(productQuantity);
                            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                        }
                    }
                    // The badge update and row write-back work as in the plus handler.
                    int cartSize = productController.getCart().getCartSize();
                    if (cartSize > 0) {
                        VI_WishlistActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                        VI_WishlistActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
                    } else {
                        VI_WishlistActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                    }
                    itemList.set(position, productDescSingleObject);
                    productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity).toString());
                }
            });
            productViewHolder.productQuantityEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Add to cart sets the cart quantity to the typed value instead of adding to it, and
            // it resolves the variant the same way the plus and minus buttons do.
            productViewHolder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box must hold a number above 0; empty text, a lone dot or a value of 0
                    // or less ends at the toast below. Typing 1.5 passes, and typing 0 shows the
                    // toast.
                    if (!(productViewHolder.productQuantityEditText.getText().toString().trim().equalsIgnoreCase(null)) && !(productViewHolder.productQuantityEditText.getText().toString().trim().equalsIgnoreCase("")) && !(productViewHolder.productQuantityEditText.getText().toString().trim().equalsIgnoreCase(".")) && Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()) > 0) {
                        productID = productDescSingleObject.getProductID();
                        // Variant resolution happens only after the typed value passes the check,
                        // so a rejected value leaves the shared fields untouched.
                        if (useFirstVariant) {
                            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                            } else {
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            }
                            productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                        }
                        productQuantity = productDescSingleObject.getProductQuantity();
                        productFeatureImage = productDescSingleObject.getProductImage();
                        productTitle = productDescSingleObject.getProductTitle();
                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                            for (String attributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                                if (attributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                    flagAttribut = 0;
                                }
                            }
                            // A match replaces the cart quantity with the typed value instead of
                            // adjusting it, so an entry of 5 with 2 typed becomes 2.
                            if (flagAttribut == 0) {
                                int cartSize = productController.getCart().getCartSize();
                                for (int i = 0; i < cartSize; i++) {
                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                        // With an existing entry, the typed value is first
                                        // reformatted with the pattern ##.## and read back, so
                                        // 2.456 is stored as 2.46.
                                        float enteredQuantity = Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim());
                                        productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(enteredQuantity).toString());
                                        productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                        productQuantity = Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim());
                                        addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                        flag = 1;
                                    }
                                }
                                flagAttribut = 1;
                                if (flag == 1) {
                                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                    flag = 0;
                                } else {
                                    // No entry matched, so a new one is built from the typed text
                                    // parsed as it stands: 2.456 is stored as typed, while the box
                                    // later shows 2.46.
                                    productQuantity = 0;
                                    productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                    productQuantity = productDescSingleObject.getProductQuantity();
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                }
                            } else if ((productDescSingleObject.getProductWeightArrayList().size() > 0) && (productDescSingleObject.getProductWeightArrayList().size() < 2)) {
                                // Single-weight fallback: the typed value replaces or starts the
                                // entry for variant 0.
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                                productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                                int cartSize = productController.getCart().getCartSize();
                                for (int i = 0; i < cartSize; i++) {
                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                        // Here the typed text is parsed without the ##.##
                                        // reformatting step used in the first branch.
                                        productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                        productQuantity = Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim());
                                        addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                        flag = 1;
                                    }
                                }
                                if (flag == 1) {
                                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                    flag = 0;
                                } else {
                                    productQuantity = 0;
                                    productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                    productQuantity = productDescSingleObject.getProductQuantity();
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                }
                            } else {
                                // Picks a variant only, so Add to cart has to be pressed again to
                                // store the quantity for it.
                                ArrayAdapter<String> weightAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                                new AlertDialog.Builder(context)
                                        .setTitle("")
                                        .setAdapter(weightAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dia, int which) {
                                                productViewHolder.productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));
                                                if (productDescSingleObject.getProductPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                    productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                                } else {
                                                    productViewHolder.productPriceTextView.setText("₹" + " " + productDescSingleObject.getProductPriceArrayList().get(which));
                                                }
                                                if ((productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("")) || (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00"))) {
                                                    productViewHolder.productStrikeOutPriceTextView.setVisibility(View.GONE);
                                                } else {
                                                    productViewHolder.productStrikeOutPriceTextView.setVisibility(View.VISIBLE);

                                                    productViewHolder.productStrikeOutPriceTextView.setText("₹" + " " + productDescSingleObject.getPriceArrayList().get(which));
                                                    productViewHolder.productStrikeOutPriceTextView.setPaintFlags(productViewHolder.productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                }

                                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                                if (outOfStockQuantityInteger == 0) {
                                                    productViewHolder.outOfStockTextView.setVisibility(View.VISIBLE);
                                                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                        productViewHolder.outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                    } else {
                                                        productViewHolder.outOfStockTextView.setText("Out of Stock");
                                                    }
                                                    productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                                } else {
                                                    productViewHolder.outOfStockTextView.setVisibility(View.GONE);
                                                    productViewHolder.plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                                }

                                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                                productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                                productViewHolder.productWeightTextView.setText(productVarientAttributeValue);
                                                if (productPrice.equalsIgnoreCase("0.00")) {
                                                    productViewHolder.productPriceTextView.setText("₹" + " 0.00");
                                                } else {
                                                    productViewHolder.productPriceTextView.setText("₹" + " " + productPrice);
                                                }
                                                int cartSize = productController.getCart().getCartSize();
                                                for (int i = 0; i < cartSize; i++) {
                                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                        float cartQuantity = productController.getCart().getProducts(i).getProductQuantity();
                                                        productDescSingleObject.setProductQuantity(cartQuantity);
                                                    }
                                                }
                                                productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()));
                                                dia.dismiss();
                                            }
                                        }).create().show();
                            }
                        } else {
                            // No weights: the entry with an empty variant ID is replaced by, or
                            // created with, the typed quantity.
                            ProductVarientAttributeID = "";
                            productVarientAttributeValue = "";
                            productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            int cartSize = productController.getCart().getCartSize();
                            for (int i = 0; i < cartSize; i++) {
                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                    productQuantity = Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim());
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    flag = 1;
                                }
                            }
                            if (flag == 1) {
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;
                            } else {
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim()));
                                productQuantity = Float.parseFloat(productViewHolder.productQuantityEditText.getText().toString().trim());
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                            }
                        }
                        // Badge update as in the plus and minus handlers, counting entries, not
                        // units.
                        int cartSize = productController.getCart().getCartSize();
                        if (cartSize > 0) {
                            VI_WishlistActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                            VI_WishlistActivity.cartQuantityTextView.setText(String.valueOf(cartSize));
                        } else {
                            VI_WishlistActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                        }
                        itemList.set(position, productDescSingleObject);
                        // The box shows the stored quantity through ##.##, so 3.0 shows as 3.
                        productViewHolder.productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity).toString());
                    } else {
                        // Reached for empty text, a lone dot or a value of 0 or less, and nothing
                        // in the cart changes.
                        Toast.makeText(context, "Please select atleast one quantity", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Picasso loads the image URL into the row, and fit scales it to the view's measured
            // size.
            String image = productDescSingleObject.getProductImage();
            Picasso.with(context).load(image).fit().into(productViewHolder.productImageView);
            // Each bind creates new Typeface objects from the font assets for seven views.
            productViewHolder.productNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Bold.ttf"));
            productViewHolder.productWeightTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            productViewHolder.productPriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            productViewHolder.productStrikeOutPriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            productViewHolder.productQuantityEditText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            productViewHolder.outOfStockTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            productViewHolder.addToCartButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        } else {
            ((ProgressViewHolder) holder).progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#456693"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Re-arms the scroll trigger. The owner has to call it once a requested page is in place, or
     * onLoadMore is never called again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Counts null placeholders too, so the progress row has a position of its own.
        return itemList.size();
    }

    /**
     * Can be set after construction, because the scroll listener reads the field each time it
     * triggers.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Static, since it needs no adapter state. It only finds the progress bar that product-less
     * binds tint.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // progressBar1 is looked up once per holder, and its drawable is tinted on every bind
            // of a progress row.
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    //To be called to get from Web Services
    public void getWishListWebServiceData() {
        // The dialog cannot be cancelled by the user. parseJsonWishListData is the only place that
        // dismisses it.
        dialog_process = new ProgressDialog(context);
        dialog_process.setMessage("Please wait.");
        dialog_process.setIndeterminate(true);
        dialog_process.setCancelable(false);
        dialog_process.show();
        // The request runs off the main thread, and the progress dialog shown above stays until
        // the reply is parsed.
        BackGroundWishListAsyncTask task = new BackGroundWishListAsyncTask(context);
        task.execute();
    }

    /**
     * Inner class, so it reads the adapter's productID and userID fields when doInBackground runs,
     * not when the task is created.
     */
    public class BackGroundWishListAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundWishListAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Sends the delete action for the stored product and user. The result starts empty and
            // holds the service's reply text.
            String result = "";
            synchronized (this) {
                GreenDeskWebServices webServices = new GreenDeskWebServices();
                result = webServices.addWishListProductService("addToWishlist/", productID, userID, "delete");
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so parseJsonWishListData can show toasts, start an activity
            // and dismiss the dialog.
            super.onPostExecute(result);
            parseJsonWishListData(result);
        }
    }

    //To be called to parse JSON data
    public void parseJsonWishListData(String jsonData) {
        try {
            // Text that is not a JSON object, or one without a response key, throws JSONException
            // and ends in the catch block.
            JSONObject jsonObject = new JSONObject(jsonData);
            String response = jsonObject.getString("response");
            // A "null" or empty response, or any value other than "success", only closes the
            // dialog. JSON that cannot be parsed closes it and says that the removal failed.
            if (!response.equalsIgnoreCase("null") && !response.equalsIgnoreCase("")) {
                if (response.equalsIgnoreCase("success")) {
                    Toast.makeText(context.getApplicationContext(), "Item removed from Wishlist.", Toast.LENGTH_SHORT).show();
                    // Success reloads the list by starting a new wishlist screen and finishing the
                    // current one, which needs the adapter's context to be that Activity.
                    Intent refreshIntent = new Intent(context, VI_WishlistActivity.class);
                    context.startActivity(refreshIntent);
                    ((Activity) context).finish();
                }
                // The dialog is closed after finish, both on success and on any other non-empty
                // response.
                dialog_process.dismiss();
            } else {
                dialog_process.dismiss();
            }
        } catch (JSONException e) {
            // After a parse failure the list stays as it was, and no new screen is started.
            e.printStackTrace();
            dialog_process.dismiss();
            Toast.makeText(context.getApplicationContext(), "Something went wrong on GreenGrocer", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner, not static, because the row click reads itemList.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productNameTextView, productWeightTextView, productPriceTextView, productStrikeOutPriceTextView, productSingleWeightTextView, outOfStockTextView;
        LinearLayout productWeightLinearLayout, plusMinusButtonLinearLayout;
        public ImageButton cancelWishListProductImageButton, moreProductImageButton, addProductQuantityImageButton, subtractProductQuantityImageButton;
        public ImageView productImageView;
        public EditText productQuantityEditText;
        public LinearLayout productListLinearLayout;
        public Button addToCartButton;

        public ProductViewHolder(final View itemView) {
            super(itemView);
            productNameTextView = (TextView) itemView.findViewById(R.id.txtName);
            productWeightTextView = (TextView) itemView.findViewById(R.id.txtweight);
            productSingleWeightTextView = (TextView) itemView.findViewById(R.id.textview_single_weight);
            productPriceTextView = (TextView) itemView.findViewById(R.id.textview_product_price);
            productStrikeOutPriceTextView = (TextView) itemView.findViewById(R.id.textview_product_strikeout_price);
            productImageView = (ImageView) itemView.findViewById(R.id.imageproduct);
            addProductQuantityImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_add);
            subtractProductQuantityImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_subtract);
            cancelWishListProductImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_cancel_wishlist_product);
            productWeightLinearLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_product_varient_click);
            moreProductImageButton = (ImageButton) itemView.findViewById(R.id.imagebutton_more);
            outOfStockTextView = (TextView) itemView.findViewById(R.id.textview_outofstock);
            plusMinusButtonLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_plus_minus);
            productListLinearLayout = (LinearLayout) itemView.findViewById(R.id.linear_productlist);
            productQuantityEditText = (EditText) itemView.findViewById(R.id.edittext_quantity);
            addToCartButton = (Button) itemView.findViewById(R.id.button_addtocart);
            // Every product row of this adapter shows the remove-from-wishlist button.
            cancelWishListProductImageButton.setVisibility(View.VISIBLE);
            try {
                // getPosition is read at click time, so the click opens the product description
                // screen for whatever item the row holds then, passing its ID and title as
                // ProductId and ProductName.
                productListLinearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String product_id = itemList.get(getPosition()).getProductID();
                        String product_name = itemList.get(getPosition()).getProductTitle();
                        Intent i = new Intent(view.getContext(), VI_ProductDescriptionActivity.class);
                        i.putExtra("ProductId", product_id);
                        i.putExtra("ProductName", product_name);
                        view.getContext().startActivity(i);
                    }
                });
            } catch (IndexOutOfBoundsException ex) {
                Toast.makeText(context, "Something went wrong...! Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
