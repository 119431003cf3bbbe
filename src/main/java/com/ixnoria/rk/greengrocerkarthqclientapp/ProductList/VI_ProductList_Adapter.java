/*
 * Renders a paged product list in a RecyclerView: a null entry becomes a spinner row and any other
 * entry becomes a card with price, optional struck-out price, stock notice, weight chooser and
 * quantity box. A scroll listener set up by the constructor calls the load-more listener near the
 * end of the list and then waits for setLoaded. Cards read the app-wide cart kept by
 * ProductController to show quantities. The plus, minus and add-to-cart handlers replace or add
 * cart entries keyed by product id and variant id, then update MainActivity's cart badge. The
 * selected variant, price, stock and quantity live in adapter-wide fields shared by all rows.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.ProductList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView.VI_ProductDescriptionActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so the holders it creates come back as the base
 * ViewHolder. onBindViewHolder tells the two row kinds apart with instanceof before casting.
 */
public class VI_ProductList_Adapter extends RecyclerView.Adapter {

    /**
     * View type code for a real product. getItemViewType returns it for a non-null list entry, and
     * onCreateViewHolder inflates the product card only for this value.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type code for the spinner row. onCreateViewHolder does not test for it by value:
     * anything other than VIEW_ITEM gets the pagination progress layout.
     */
    private final int VIEW_PROG = 0;
    /**
     * Both are refreshed from the LinearLayoutManager on every scroll callback and read only by
     * the load-more test right after, so their values between scrolls carry no meaning.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated page requests. The scroll listener sets it to true once it has
     * fired, and only setLoaded clears it, so a stream of scroll events near the end yields one
     * request per setLoaded call.
     */
    private boolean loading;
    /**
     * Optional callback for the next page. If it is still null when the end is reached, loading is
     * set to true anyway, so no request goes out until setLoaded is called after the listener is
     * attached.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The caller's list itself, since the constructor stores the reference it is given. Null
     * entries stand for the spinner row. The click handlers write the mutated product back into it
     * by position, and the card click reads the id and title from it.
     */
    List<ProductList_Utility> itemList;

    /**
     * Used to reach the application-level ProductController, to build the weight chooser dialogs
     * and toasts, for Picasso image loading and to read font assets.
     */
    Context context;

    /**
     * addToCartAlreadyExistProduct holds the cart entry that the latest scan matched on product id
     * and variant id; the handlers remove it before adding its rebuilt replacement.
     * addToCartUtility holds the entry most recently built and handed to the cart.
     */
    AddToCartUtility addToCartAlreadyExistProduct = null, addToCartUtility = null;

    /**
     * Taken from the application context on each bind, so the app's Application class must be a
     * ProductController for the cast to succeed. Its getCart gives the cart that every handler
     * scans through getCartSize and getProducts(i).
     */
    ProductController productController;
    /**
     * Number of rows from the end at which paging starts. With 20 items, the test totalItemCount
     * <= lastVisibleItem + 1 holds once position 19, the last row, is visible.
     */
    private int visibleThreshold = 1;
    /**
     * Set from the tapped product at the start of each plus, minus and add-to-cart action, then
     * written into the cart entry that action builds.
     */
    String productID;
    /**
     * Quantity placed into the cart entry being built. It starts from the product's remembered
     * quantity, is overwritten by the cart scan or the typed value, and is echoed into the row's
     * quantity box at the end of each handler.
     */
    float productQuantity;
    /**
     * Stock count of the selected variant, parsed as a float from the product's stock strings. A
     * value of 0 hides the plus and minus controls when a weight is picked, and String.valueOf
     * turns it back into text for the cart entry, so a stock of 5 is stored as the text 5.0.
     */
    float outOfStockQuantityInteger;
    /**
     * Details of the selected variant and product, copied into each new cart entry. For a product
     * with no weights the handlers set the id and value to empty text, which is also the default
     * id onBindViewHolder looks up in the cart for such a product.
     */
    String ProductVarientAttributeID = "", productVarientAttributeValue = "", productFeatureImage, productTitle, productPrice;
    /**
     * Passed unchanged into every cart entry this adapter builds; nothing in this adapter assigns
     * it after its declaration.
     */
    String productVarientAttributeValueTwo = "";
    /**
     * flag is set to 1 while scanning the cart when a matching entry should be replaced, and is
     * put back to 0 after each replace. flagAttribut is 0 when the current variant id belongs to
     * the tapped product, and is 1 at start and after each cart scan. Both are shared by all rows.
     */
    int flag = 0, flagAttribut = 1;
    /**
     * Adapter-wide switch, not per row. Binding the row whose variant the shared fields hold sets
     * it back to true, as that row shows its first weight again. Picking a weight in a
     * row's chooser sets it to false. While it is true, the plus, minus and add-to-cart handlers
     * reset the variant fields to index 0 of the tapped product. While it is false, they keep the
     * variant the user picked.
     */
    boolean useFirstVariant = true;

    /**
     * Stores the list and context. Only when the RecyclerView already has a LinearLayoutManager,
     * or a subclass of it, does it attach the paging scroll listener, so the layout manager must
     * be set before this adapter is constructed or no load-more calls happen.
     */
    public VI_ProductList_Adapter(Context context, ArrayList<ProductList_Utility> itemList, RecyclerView recyclerView) {
        this.itemList = itemList;
        this.context = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The count comes from the layout manager, which reports the adapter's item
                    // count, so null spinner placeholders are included.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires once the last visible position reaches the final visibleThreshold
                    // rows. Example: with 10 items and last visible position 8, 10 <= 9 is false;
                    // scrolling to position 9 gives 10 <= 10, which is true.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            // The listener must later call setLoaded, or paging stops after this
                            // request.
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set after the call so that scroll events arriving before setLoaded do
                        // not issue a second request.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Any null entry in itemList is shown as the spinner row, and any non-null entry as a product
     * card.
     */
    @Override
    public int getItemViewType(int position) {
        return itemList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Inflates the product card for VIEW_ITEM and the pagination spinner otherwise. Both are
     * inflated without attaching to the parent, leaving the attach to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_productlist_item, parent, false);
            vh = new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_pagination_layout, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;

    }

    /**
     * For a product card, it seeds the quantity from the cart and shows price, sale and stock for
     * the first variant. It then sets up the weight chooser and attaches the plus, minus and
     * add-to-cart handlers, which capture this holder, this product and this position. For the
     * spinner row it only tints the progress bar.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            // List.contains compares ids exactly, whereas the cart scans below use
            // equalsIgnoreCase, so an id that differs only in letter case does not switch
            // useFirstVariant back on here.
            if (itemList.get(position).getProductAttributeIDArrayList().contains(ProductVarientAttributeID)) useFirstVariant = true;
            // Looked up on every bind instead of in the constructor; the same object is then used
            // by all the handlers attached below.
            productController = (ProductController) context.getApplicationContext();
            // Final so the listeners created below can capture it. They mutate this same object,
            // and the handlers later write it back into itemList.
            final ProductList_Utility productDescSingleObject = itemList.get(position);


            // Default cart key for this card: the first attribute id when the product has weights,
            // otherwise empty text. The empty text matches the id that the handlers store for
            // weightless products.
            String productVarientID = "";
            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                productVarientID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
            }
            int cartQuantity = 0;
            float quantity = 0;
            cartQuantity = productController.getCart().getCartSize();
            // Cart entries are matched on both variant id and product id, ignoring case, and if
            // several match the last one's quantity wins. With no match, quantity stays 0 for the
            // quantity box while the product's remembered quantity is left as it was.
            for (int i = 0; i < cartQuantity; i++) {
                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(productVarientID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                    quantity = productController.getCart().getProducts(i).getProductQuantity();
                    productDescSingleObject.setProductQuantity(quantity);
                }
            }

            ((ProductViewHolder) holder).productNameTextView.setText(productDescSingleObject.getProductTitle());
            cartQuantity = productController.getCart().getCartSize();
            if (cartQuantity > 0) {
                for (int i = 0; i < cartQuantity; i++) {
                    float cartItemQuantity = productController.getCart().getProducts(i).getProductQuantity();
                    ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(cartItemQuantity));
                }
            }

            // Index 0 is read for every product, weights or not, so the price, sales price and
            // stock lists each need at least one element. Price strings are shown as received
            // after the currency sign: 12.5 is shown as 12.5, and only the exact text 0.00 gets
            // the fixed zero label.
            if (productDescSingleObject.getProductPriceArrayList().
                    get(0).equalsIgnoreCase("0.00")) {
                ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
            } else {
                ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productDescSingleObject.getProductPriceArrayList().get(0));
            }


            // The literal text null, empty text and 0.00 in the sales price list all count as no
            // sale and hide the struck-out line. Otherwise the struck-out text is taken from
            // getPriceArrayList, a different list from the one tested. STRIKE_THRU_TEXT_FLAG is
            // OR-ed into the existing paint flags so the other flags are kept.
            if (productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("null") || productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("") || productDescSingleObject.getProductSalesPriceArrayList().get(0).equalsIgnoreCase("0.00")) {
                ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.GONE);
            } else {
                ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).productStrikeOutPriceTextView.setText("\u20b9 " + productDescSingleObject.getPriceArrayList().get(0));
                ((ProductViewHolder) holder).productStrikeOutPriceTextView.setPaintFlags(((ProductViewHolder) holder).productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // Stock text is parsed as a float, so 0 and 0.00 both count as out of stock: the
            // notice is shown and the plus and minus controls are hidden. Non-zero stock reverses
            // both, which matters because recycled holders keep the visibility set for an earlier
            // product.
            if (Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0)) == 0) {
                ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.VISIBLE);
                // With weights, the notice names the variant. For example, a first weight of 1 kg
                // gives 1 kg is, a line break, then Out of Stock.
                if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                    ((ProductViewHolder) holder).outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0) + " is \n Out of Stock");
                } else {
                    ((ProductViewHolder) holder).outOfStockTextView.setText("Out of Stock");
                }
                ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.GONE);
            } else {
                ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.GONE);
                ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
            }


            // Exactly one weight shows a plain label, two or more show the clickable chooser
            // starting at the first weight, and no weights hide both. Each arm sets the visibility
            // of both views because holders are reused across products.
            if (productDescSingleObject.getProductWeightArrayList().size() > 0 && productDescSingleObject.getProductWeightArrayList().size() < 2) {
                ((ProductViewHolder) holder).productSingleWeightTextView.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).productSingleWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0));
                ((ProductViewHolder) holder).productWeightLinearLayout.setVisibility(View.GONE);
            } else if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                ((ProductViewHolder) holder).productWeightLinearLayout.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).productSingleWeightTextView.setVisibility(View.GONE);

                ((ProductViewHolder) holder).productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(0));

                ((ProductViewHolder) holder).productWeightLinearLayout.setOnClickListener(new View.OnClickListener() {
                    // Lists the product's weight strings in a dialog. The chosen index which then
                    // indexes the price, sales price, stock and attribute id lists, so those lists
                    // must follow the weights' order and be at least as long.
                    @Override
                    public void onClick(View v) {
                        // The adapter wraps the product's own weight list, so the row order in the
                        // dialog is the index order used by the other per-variant lists.
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                        builderSingle.setTitle("")
                                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((ProductViewHolder) holder).productPriceTextView.setVisibility(View.VISIBLE);
                                        // Repeats the bind's first-variant display logic for the
                                        // chosen index, so the price, sale line and stock notice
                                        // match the picked weight.
                                        if (productDescSingleObject.getProductPriceArrayList().
                                                get(which).equalsIgnoreCase("0.00")) {
                                            ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                        } else {
                                            ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productDescSingleObject.getProductPriceArrayList().get(which));
                                        }

                                        if (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                            ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.GONE);
                                        } else {
                                            ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                                            ((ProductViewHolder) holder).productStrikeOutPriceTextView.setText("\u20b9 " + productDescSingleObject.getPriceArrayList().get(which));
                                            ((ProductViewHolder) holder).productStrikeOutPriceTextView.setPaintFlags(((ProductViewHolder) holder).productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        }


                                        // The chosen variant's stock decides whether plus and
                                        // minus are shown. It is kept in the shared field so the
                                        // next tap can copy it into a cart entry.
                                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                        if (outOfStockQuantityInteger == 0.00) {
                                            ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.VISIBLE);
                                            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                ((ProductViewHolder) holder).outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                            } else {
                                                ((ProductViewHolder) holder).outOfStockTextView.setText("Out of Stock");
                                            }
                                            ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                        } else {
                                            ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.GONE);
                                            ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                        }


                                        // Stores the pick in the adapter-wide fields read by the
                                        // plus, minus and add-to-cart handlers. Because these
                                        // fields are shared, a tap in another row then finds an id
                                        // that is not among its own, and takes the single-weight
                                        // or chooser path.
                                        ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                        productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                        productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                        ((ProductViewHolder) holder).productWeightTextView.setText(productVarientAttributeValue);
                                        ((ProductViewHolder) holder).productPriceTextView.setVisibility(View.VISIBLE);
                                        if (productPrice.equalsIgnoreCase("0.00")) {
                                            ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                        } else {
                                            ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productPrice);
                                        }


                                        // Looks up the picked variant's cart quantity for this
                                        // product. With no matching entry the box shows 0, so
                                        // picking a weight that is not in the cart changes the box
                                        // from 3 to 0.
                                        int cartQuantity = 0;
                                        float quantity = 0;
                                        cartQuantity = productController.getCart().getCartSize();

                                        for (int i = 0; i < cartQuantity; i++) {
                                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                quantity = productController.getCart().getProducts(i).getProductQuantity();
                                                // The product's remembered quantity changes only
                                                // when the variant is found, so a later plus or
                                                // minus tap starts from that cart value.
                                                productDescSingleObject.setProductQuantity(quantity);
                                                ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity));
                                            }
                                        }

                                        ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity));
                                        // Clearing the switch keeps the variant chosen here from
                                        // being replaced by the index-0 default on the next plus,
                                        // minus or add-to-cart tap. The next bind of this row sets
                                        // it back to true.
                                        useFirstVariant = false;
                                        // Closes the chooser after the card and the shared fields
                                        // are updated.
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
            } else {
                ((ProductViewHolder) holder).productSingleWeightTextView.setVisibility(View.GONE);
                ((ProductViewHolder) holder).productWeightLinearLayout.setVisibility(View.GONE);
            }


            ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity));

            ((ProductViewHolder) holder).addProductQuantityImageButton.setOnClickListener(new View.OnClickListener() {
                // Plus: adds one unit of the selected variant. It replaces a matching cart entry
                // with one whose quantity is one higher, or adds a new entry with quantity 1.
                @Override
                public void onClick(View v) {
                    // The shared fields are refreshed from this row's product on each tap, since a
                    // tap in another row may have left them set for a different product.
                    productID = productDescSingleObject.getProductID();
                    // In both arms stock is read from index 0. For a product without weights, the
                    // id and value set here are replaced by empty text in the else branch further
                    // down.
                    if (useFirstVariant) {
                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            //for getting default varient id
                            ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                            productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                        } else {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        }

                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                    }

                    // Starts from the product's remembered quantity, which the cart scan below
                    // overwrites when a matching entry exists.
                    productQuantity = productDescSingleObject.getProductQuantity();
                    productFeatureImage = productDescSingleObject.getProductImage();
                    productTitle = productDescSingleObject.getProductTitle();

                    // Products with weights are keyed in the cart by product id plus attribute id.
                    // Products without weights are keyed by product id plus an empty id in the
                    // else branch at the end.
                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                        //for getting already varient attribute id exist or not
                        for (String varientAttributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                            // Decides whether the shared variant id is one of this product's.
                            // Example: this product lists ids a1 and a2; after a pick of a2 in
                            // this row the flag becomes 0, while an id left by another product's
                            // chooser leaves it at 1.
                            if (varientAttributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                flagAttribut = 0;
                            }
                        }
                        // Reached whenever the shared id belongs to this product: after the
                        // index-0 reset above, or after a pick in this row's chooser.
                        if (flagAttribut == 0) {

                            int cartQuantity = 0;
                            cartQuantity = productController.getCart().getCartSize();

                            // A matching entry gets its quantity plus one, so 2 in the cart
                            // becomes 3, and the entry is remembered for removal; flag records
                            // that a match was found.
                            for (int i = 0; i < cartQuantity; i++) {

                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    float quantity = productController.getCart().getProducts(i).getProductQuantity();
                                    productDescSingleObject.setProductQuantity(quantity + 1);
                                    productQuantity = quantity + 1;
                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    flag = 1;
                                }
                            }
                            // Put back to 1 so the next tap starts its membership test from
                            // scratch.
                            flagAttribut = 1;


                            // Replaces rather than edits. The old entry is removed, and a new one
                            // carrying the new quantity and the current variant, price and stock
                            // is built. flag is then cleared for the next scan.
                            if (flag == 1) {

                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                // The same new entry is handed to both the controller and its
                                // cart; both calls appear in every add path of this adapter.
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;


                            } else {
                                // No entry for this variant yet, so the quantity is forced to 1
                                // through the product. A stale remembered quantity such as 4
                                // therefore does not reach the new entry.
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity + 1);
                                productQuantity = productDescSingleObject.getProductQuantity();
                                // Argument order, as in the other builds: product id, variant id,
                                // quantity, image, title, price, weight label, second value, stock
                                // text.
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                            }


                        } else {
                            // The shared id belongs to another product, which, given the index-0
                            // reset above, happens only while useFirstVariant is off. With a
                            // single weight, the handler falls back to index 0 and proceeds like
                            // the branch above.
                            if (productDescSingleObject.getProductWeightArrayList().size() > 0 && productDescSingleObject.getProductWeightArrayList().size() < 2) {
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                                productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                                int cartQuantity = 0;
                                cartQuantity = productController.getCart().getCartSize();

                                for (int i = 0; i < cartQuantity; i++) {

                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                        float quantity = productController.getCart().getProducts(i).getProductQuantity();
                                        productDescSingleObject.setProductQuantity(quantity + 1);
                                        productQuantity = quantity + 1;
                                        addToCartAlreadyExistProduct = productController.getCart().getProducts(i);

                                        flag = 1;
                                    }
                                }


                                // Same replace-or-add step as in the branch above, now for the
                                // product's single variant.
                                if (flag == 1) {

                                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                    flag = 0;


                                } else {
                                    productQuantity = 0;
                                    productDescSingleObject.setProductQuantity(productQuantity + 1);
                                    productQuantity = productDescSingleObject.getProductQuantity();
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                }

                            } else {
                                // Several weights and a foreign shared id: this tap only opens the
                                // chooser and changes no cart entry. show returns at once, so the
                                // lines after this branch (badge, list write-back, quantity box)
                                // run before the user picks. useFirstVariant is already off on
                                // this path, so the next tap uses the picked variant unless a bind
                                // of this row turns it back on first.
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                        context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                                builderSingle.setTitle("")
                                        .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((ProductViewHolder) holder).productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));

                                                if (productDescSingleObject.getProductPriceArrayList().
                                                        get(which).equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                } else {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productDescSingleObject.getProductPriceArrayList().get(which));
                                                }


                                                if (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.GONE);
                                                } else {
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setText("\u20b9 " + productDescSingleObject.getPriceArrayList().get(which));
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setPaintFlags(((ProductViewHolder) holder).productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                }

                                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                                if (outOfStockQuantityInteger == 0.00) {
                                                    ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.VISIBLE);
                                                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                    } else {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setText("Out of Stock");
                                                    }
                                                    ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                                } else {
                                                    ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.GONE);
                                                    ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                                }


                                                // Stores the pick in the shared fields, so the next
                                                // plus tap on this row passes the membership test
                                                // and adds to this variant.
                                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                                productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                                ((ProductViewHolder) holder).productWeightTextView.setText(productVarientAttributeValue);

                                                if (productPrice.equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                } else {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productPrice);
                                                }


                                                // Shows the picked variant's cart quantity. If that
                                                // variant is not in the cart, the product keeps its
                                                // earlier remembered quantity and the box shows that
                                                // number instead of 0.
                                                int cartQuantity = 0;
                                                float quantity = 0;
                                                cartQuantity = productController.getCart().getCartSize();

                                                for (int i = 0; i < cartQuantity; i++) {
                                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                        quantity = productController.getCart().getProducts(i).getProductQuantity();
                                                        productDescSingleObject.setProductQuantity(quantity);
                                                    }
                                                }

                                                ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()));

                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        }


                    } else {

                        // Weightless product: the cart key is the product id with an empty variant
                        // id and an empty weight label, matching the default id used in
                        // onBindViewHolder.
                        ProductVarientAttributeID = "";
                        productVarientAttributeValue = "";
                        // Price and stock still come from index 0 of their lists, so those lists
                        // need an element even when the product has no weights.
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        int cartQuantity = 0;
                        cartQuantity = productController.getCart().getCartSize();

                        // Same scan as above; a match gets one more unit, so 1 becomes 2.
                        for (int i = 0; i < cartQuantity; i++) {

                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                float quantity = productController.getCart().getProducts(i).getProductQuantity();
                                productDescSingleObject.setProductQuantity(quantity + 1);
                                productQuantity = quantity + 1;
                                addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                flag = 1;
                            }
                        }


                        // Replace or add, as for products with weights; a new entry starts at 1.
                        if (flag == 1) {

                            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                            addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                            productController.setProducts(addToCartUtility);
                            productController.getCart().setProducts(addToCartUtility);
                            flag = 0;


                        } else {
                            productQuantity = 0;
                            productDescSingleObject.setProductQuantity(productQuantity + 1);
                            productQuantity = productDescSingleObject.getProductQuantity();
                            addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                            productController.setProducts(addToCartUtility);
                            productController.getCart().setProducts(addToCartUtility);
                        }
                    }

                    // The badge shows the number of cart entries, not the number of units, so two
                    // variants with 3 units each show 2. The badge is made invisible, keeping its
                    // space, when the cart is empty. MainActivity's static view must already exist
                    // when a row is tapped.
                    int cartQuantity = productController.getCart().getCartSize();
                    if (cartQuantity > 0) {
                        MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                        MainActivity.cartQuantityTextView.setText(String.valueOf(cartQuantity));
                    } else {
                        MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                    }


                    // Writes the mutated product back at the position captured when the row was
                    // bound.
                    itemList.set(position, productDescSingleObject);
                    ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity));
                }
            });


            ((ProductViewHolder) holder).subtractProductQuantityImageButton.setOnClickListener(new View.OnClickListener() {
                // Minus: takes one unit off the selected variant's cart entry. The entry is
                // replaced while the result stays above 0 and removed when the result reaches 0.
                @Override
                public void onClick(View v) {
                    productID = productDescSingleObject.getProductID();
                    if (useFirstVariant) {
                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            //for getting default varient id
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
                        //for getting already varient attribute id exist or not
                        for (String varientAttributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                            if (varientAttributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                flagAttribut = 0;
                            }
                        }
                        if (flagAttribut == 0) {

                            int cartQuantity = 0;
                            cartQuantity = productController.getCart().getCartSize();

                            for (int i = 0; i < cartQuantity; i++) {

                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    // Example: 3 in the cart gives 2 and a replacement entry; 1
                                    // gives 0, flag stays 0, and the else arm below removes the
                                    // entry and shows 0. The test productQuantity != 0 &&
                                    // productQuantity > 0 passes exactly when the result is above
                                    // 0.
                                    float quantity = productController.getCart().getProducts(i).getProductQuantity();

                                    productDescSingleObject.setProductQuantity(quantity - 1);
                                    productQuantity = quantity - 1;

                                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                    if (productQuantity != 0 && productQuantity > 0) {
                                        flag = 1;
                                    }
                                }
                            }
                            flagAttribut = 1;


                            // Result above 0: the old entry is removed and a rebuilt entry with
                            // the lower quantity is added.
                            if (flag == 1) {

                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                                flag = 0;


                            } else {
                                // When the scan matched and the result is 0, the matched entry is
                                // removed and the product's quantity is set to 0, so the box reads
                                // 0 after the handler.
                                productQuantity = 0;
                                productDescSingleObject.setProductQuantity(productQuantity);
                                productController.getCart().removeProduct(addToCartAlreadyExistProduct);

                            }


                        } else {
                            // Single-weight fallback while the shared id belongs to another
                            // product. It mirrors the plus handler with a decrement on index 0 of
                            // this product.
                            if (productDescSingleObject.getProductWeightArrayList().size() > 0 && productDescSingleObject.getProductWeightArrayList().size() < 2) {
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                                productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                                int cartQuantity = 0;
                                cartQuantity = productController.getCart().getCartSize();

                                for (int i = 0; i < cartQuantity; i++) {

                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                        float quantity = productController.getCart().getProducts(i).getProductQuantity();
                                        productDescSingleObject.setProductQuantity(quantity - 1);
                                        productQuantity = quantity - 1;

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
                                // Several weights and a foreign shared id: the tap only opens the
                                // chooser. As in the plus handler, the pick updates the card and
                                // the shared fields, and the next minus tap acts on that variant.
                                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                        context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                                builderSingle.setTitle("")
                                        .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((ProductViewHolder) holder).productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));

                                                if (productDescSingleObject.getProductPriceArrayList().
                                                        get(which).equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                } else {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productDescSingleObject.getProductPriceArrayList().get(which));
                                                }

                                                if (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.GONE);
                                                } else {
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setText("\u20b9 " + productDescSingleObject.getPriceArrayList().get(which));
                                                    ((ProductViewHolder) holder).productStrikeOutPriceTextView.setPaintFlags(((ProductViewHolder) holder).productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                }

                                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));

                                                if (outOfStockQuantityInteger == 0.00) {
                                                    ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.VISIBLE);
                                                    if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                    } else {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setText("Out of Stock");
                                                    }
                                                    ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                                } else {
                                                    ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.GONE);
                                                    ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                                }


                                                ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                                productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                                productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                                ((ProductViewHolder) holder).productWeightTextView.setText(productVarientAttributeValue);

                                                if (productPrice.equalsIgnoreCase("0.00")) {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                } else {
                                                    ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productPrice);
                                                }


                                                // Reads the picked variant's cart quantity. If it is
                                                // not in the cart, the box shows the product's
                                                // earlier remembered quantity.
                                                int cartQuantity = 0;
                                                float quantity = 0;
                                                cartQuantity = productController.getCart().getCartSize();

                                                for (int i = 0; i < cartQuantity; i++) {
                                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                        quantity = productController.getCart().getProducts(i).getProductQuantity();
                                                        productDescSingleObject.setProductQuantity(quantity);
                                                    }
                                                }

                                                ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()));

                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        }


                    } else {

                        // Weightless product: keyed by product id with an empty variant id, as in
                        // the plus handler.
                        ProductVarientAttributeID = "";
                        productVarientAttributeValue = "";
                        productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                        outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                        int cartQuantity = 0;
                        cartQuantity = productController.getCart().getCartSize();

                        for (int i = 0; i < cartQuantity; i++) {

                            // Example: 2 units becomes 1 and the entry is replaced; 1 unit becomes
                            // 0 and the entry is removed.
                            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                float quantity = productController.getCart().getProducts(i).getProductQuantity();
                                productDescSingleObject.setProductQuantity(quantity - 1);
                                productQuantity = quantity - 1;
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

                    // Same badge refresh as after a plus tap; removing the last entry hides the
                    // badge.
                    int cartQuantity = productController.getCart().getCartSize();
                    if (cartQuantity > 0) {
                        MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                        MainActivity.cartQuantityTextView.setText(String.valueOf(cartQuantity));
                    } else {
                        MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                    }


                    // Stores the product back and shows the new quantity, which reads 0 after a
                    // removal.
                    itemList.set(position, productDescSingleObject);
                    ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity));
                }
            });


            ((ProductViewHolder) holder).productQuantityEditText.addTextChangedListener(new TextWatcher() {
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


            ((ProductViewHolder) holder).addToCartButton.setOnClickListener(new View.OnClickListener() {
                // Add-to-cart: sets the selected variant's cart quantity to the number typed in
                // the box, replacing a matching entry or adding a new one. Unlike plus, it does
                // not add to the existing quantity.
                @Override
                public void onClick(View v) {
                    // Accepts the trimmed text only if it is not empty, not a lone dot, and parses
                    // to more than 0. Example: 2.5 passes, while 0 or an empty box leads to the
                    // toast at the end.
                    if (!((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim().equalsIgnoreCase(null) && !((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim().equalsIgnoreCase("") && !((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim().equalsIgnoreCase(".") && Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()) > 0) {
                        productID = productDescSingleObject.getProductID();
                        if (useFirstVariant) {
                            if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                //for getting default varient id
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
                            //for getting already varient attribute id exist or not
                            for (String varientAttributeID : productDescSingleObject.getProductAttributeIDArrayList()) {
                                if (varientAttributeID.equalsIgnoreCase(ProductVarientAttributeID)) {
                                    flagAttribut = 0;
                                }
                            }
                            if (flagAttribut == 0) {


                                int cartQuantity = 0;
                                cartQuantity = productController.getCart().getCartSize();

                                for (int i = 0; i < cartQuantity; i++) {

                                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                        // The typed value is reformatted with the pattern ##.##
                                        // and read back, so 2.50 is stored as 2.5 and 1.236 as
                                        // 1.24. The cart's quantity, say 2, is replaced by a typed
                                        // 5, not added to.
                                        float quantity1 = Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim());
                                        ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(quantity1));
                                        productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                        productQuantity = Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim());
                                        addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                                        flag = 1;
                                    }
                                }
                                flagAttribut = 1;


                                // Match found: the old entry is removed and a rebuilt entry with
                                // the typed quantity is added.
                                if (flag == 1) {

                                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                    flag = 0;
                                } else {
                                    // The typed value is not passed through ##.## here, so typing
                                    // 1.236 stores 1.236 in the new entry while the box later
                                    // shows 1.24.
                                    productQuantity = 0;
                                    productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                    productQuantity = productDescSingleObject.getProductQuantity();
                                    addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                    productController.setProducts(addToCartUtility);
                                    productController.getCart().setProducts(addToCartUtility);
                                }


                            } else {

                                // Single-weight fallback when the shared id came from another
                                // product; the typed quantity is applied to index 0 of this
                                // product.
                                if (productDescSingleObject.getProductWeightArrayList().size() > 0 && productDescSingleObject.getProductWeightArrayList().size() < 2) {
                                    outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                                    ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(0);
                                    productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(0);
                                    productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                                    int cartQuantity = 0;
                                    cartQuantity = productController.getCart().getCartSize();

                                    for (int i = 0; i < cartQuantity; i++) {

                                        if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                            productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                            productQuantity = Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim());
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
                                        productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                        productQuantity = productDescSingleObject.getProductQuantity();
                                        addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                        productController.setProducts(addToCartUtility);
                                        productController.getCart().setProducts(addToCartUtility);
                                    }

                                } else {
                                    // Several weights and a foreign shared id: the chooser opens
                                    // and nothing is added. The pick replaces the typed number
                                    // with the picked variant's remembered quantity, so the number
                                    // has to be entered again before tapping add-to-cart.
                                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                            context, android.R.layout.simple_spinner_dropdown_item, productDescSingleObject.getProductWeightArrayList());
                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                                    builderSingle.setTitle("")
                                            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ((ProductViewHolder) holder).productWeightTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which));

                                                    if (productDescSingleObject.getProductPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                        ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                    } else {
                                                        ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productDescSingleObject.getProductPriceArrayList().get(which));
                                                    }

                                                    if (productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("null") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("") || productDescSingleObject.getProductSalesPriceArrayList().get(which).equalsIgnoreCase("0.00")) {
                                                        ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.GONE);
                                                    } else {
                                                        ((ProductViewHolder) holder).productStrikeOutPriceTextView.setVisibility(View.VISIBLE);
                                                        ((ProductViewHolder) holder).productStrikeOutPriceTextView.setText("\u20b9 " + productDescSingleObject.getPriceArrayList().get(which));
                                                        ((ProductViewHolder) holder).productStrikeOutPriceTextView.setPaintFlags(((ProductViewHolder) holder).productStrikeOutPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                    }
                                                    outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(which));
                                                    if (outOfStockQuantityInteger == 0.00) {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.VISIBLE);
                                                        if (productDescSingleObject.getProductWeightArrayList().size() > 0) {
                                                            ((ProductViewHolder) holder).outOfStockTextView.setText(productDescSingleObject.getProductWeightArrayList().get(which) + " is \n Out of Stock");
                                                        } else {
                                                            ((ProductViewHolder) holder).outOfStockTextView.setText("Out of Stock");
                                                        }
                                                        ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.GONE);
                                                    } else {
                                                        ((ProductViewHolder) holder).outOfStockTextView.setVisibility(View.GONE);
                                                        ((ProductViewHolder) holder).plusMinusButtonLinearLayout.setVisibility(View.VISIBLE);
                                                    }


                                                    ProductVarientAttributeID = productDescSingleObject.getProductAttributeIDArrayList().get(which);
                                                    productPrice = productDescSingleObject.getProductPriceArrayList().get(which);
                                                    productVarientAttributeValue = productDescSingleObject.getProductWeightArrayList().get(which);
                                                    ((ProductViewHolder) holder).productWeightTextView.setText(productVarientAttributeValue);

                                                    if (productPrice.equalsIgnoreCase("0.00")) {
                                                        ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 0.00");
                                                    } else {
                                                        ((ProductViewHolder) holder).productPriceTextView.setText("\u20b9 " + productPrice);
                                                    }


                                                    int cartQuantity = 0;
                                                    float quantity = 0;
                                                    cartQuantity = productController.getCart().getCartSize();

                                                    for (int i = 0; i < cartQuantity; i++) {
                                                        if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                                            quantity = productController.getCart().getProducts(i).getProductQuantity();
                                                            productDescSingleObject.setProductQuantity(quantity);
                                                        }
                                                    }

                                                    ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productDescSingleObject.getProductQuantity()));

                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                }
                            }


                        } else {
                            // Weightless product: keyed by product id with an empty variant id.
                            // The typed quantity replaces a matching entry or starts a new one.
                            ProductVarientAttributeID = "";
                            productVarientAttributeValue = "";
                            productPrice = productDescSingleObject.getProductPriceArrayList().get(0);
                            outOfStockQuantityInteger = Float.parseFloat(productDescSingleObject.getProductOutOfStockQuantityArrayList().get(0));
                            int cartQuantity = 0;
                            cartQuantity = productController.getCart().getCartSize();

                            for (int i = 0; i < cartQuantity; i++) {

                                if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(ProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(productDescSingleObject.getProductID())) {
                                    productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                    productQuantity = Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim());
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
                                productDescSingleObject.setProductQuantity(Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim()));
                                productQuantity = Float.parseFloat(((ProductViewHolder) holder).productQuantityEditText.getText().toString().trim());
                                addToCartUtility = new AddToCartUtility(productID, ProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice, productVarientAttributeValue, productVarientAttributeValueTwo, String.valueOf(outOfStockQuantityInteger));
                                productController.setProducts(addToCartUtility);
                                productController.getCart().setProducts(addToCartUtility);
                            }


                        }

                        // Badge refresh, as in the plus and minus handlers.
                        int cartQuantity = productController.getCart().getCartSize();
                        if (cartQuantity > 0) {
                            MainActivity.cartQuantityTextView.setVisibility(View.VISIBLE);
                            MainActivity.cartQuantityTextView.setText(String.valueOf(cartQuantity));
                        } else {
                            MainActivity.cartQuantityTextView.setVisibility(View.INVISIBLE);
                        }


                        // Writes back the product and reformats the box from the stored quantity,
                        // so a typed 1.236 is shown as 1.24.
                        itemList.set(position, productDescSingleObject);
                        ((ProductViewHolder) holder).productQuantityEditText.setText(new DecimalFormat("##.##").format(productQuantity));
                    } else {
                        // Shown for an empty box, a lone dot, or a value of 0 or less; the cart is
                        // left untouched.
                        Toast.makeText(context, "Please select atleast one quantity", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Picasso loads the product image, and fit scales it to the ImageView's measured size,
            // which delays the request until the view has been laid out.
            String productImage = productDescSingleObject.getProductImage();
            Picasso.with(context).load(productImage).fit().into(((ProductViewHolder) holder).productImageView);

            ((ProductViewHolder) holder).productNameTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Bold.ttf"));
            ((ProductViewHolder) holder).productWeightTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            ((ProductViewHolder) holder).productPriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            ((ProductViewHolder) holder).productStrikeOutPriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            ((ProductViewHolder) holder).productQuantityEditText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            ((ProductViewHolder) holder).outOfStockTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
            ((ProductViewHolder) holder).addToCartButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));

        } else {
            ((ProgressViewHolder) holder).progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#456693"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Called by the owner once a requested page is in place, so the scroll listener can request
     * the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Counts null spinner placeholders as rows too.
        return itemList.size();
    }


    /**
     * May be set after construction; the scroll listener reads the field each time the threshold
     * is reached.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Inner, not static, so the card click can read the adapter's itemList and context.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView productNameTextView, productWeightTextView, productSingleWeightTextView, productPriceTextView, productStrikeOutPriceTextView;
        public ImageView productImageView;
        public ImageButton addProductQuantityImageButton, subtractProductQuantityImageButton, cancelWishListProductImageButton;
        public ImageButton moreProductImageButton;
        public TextView outOfStockTextView;
        public EditText productQuantityEditText;
        public Button addToCartButton;
        public LinearLayout productListLinearLayout;
        /**
         * Package-private, unlike the other views, but used the same way from onBindViewHolder:
         * the weight area is the chooser trigger, and the plus and minus area is hidden for
         * out-of-stock variants.
         */
        LinearLayout productWeightLinearLayout, plusMinusButtonLinearLayout;

        public ProductViewHolder(View view) {
            super(view);

            productNameTextView = (TextView) view.findViewById(R.id.txtName);
            productWeightTextView = (TextView) view.findViewById(R.id.txtweight);
            productSingleWeightTextView = (TextView) view.findViewById(R.id.textview_single_weight);
            productPriceTextView = (TextView) view.findViewById(R.id.textview_product_price);
            productStrikeOutPriceTextView = (TextView) view.findViewById(R.id.textview_product_strikeout_price);
            productImageView = (ImageView) view.findViewById(R.id.imageproduct);
            addProductQuantityImageButton = (ImageButton) view.findViewById(R.id.imagebutton_add);
            subtractProductQuantityImageButton = (ImageButton) view.findViewById(R.id.imagebutton_subtract);
            cancelWishListProductImageButton = (ImageButton) view.findViewById(R.id.imagebutton_cancel_wishlist_product);
            // The weight chooser area; onBindViewHolder sets its click listener for products with
            // two or more weights.
            productWeightLinearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_product_varient_click);
            moreProductImageButton = (ImageButton) view.findViewById(R.id.imagebutton_more);
            outOfStockTextView = (TextView) view.findViewById(R.id.textview_outofstock);
            // Holds the plus and minus buttons; it is hidden when the shown variant's stock is 0.
            plusMinusButtonLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_plus_minus);
            productListLinearLayout = (LinearLayout) view.findViewById(R.id.linear_productlist);
            productQuantityEditText = (EditText) view.findViewById(R.id.edittext_quantity);
            addToCartButton = (Button) view.findViewById(R.id.button_addtocart);

            // Hides the wishlist cancel button on every card made by this adapter.
            cancelWishListProductImageButton.setVisibility(View.GONE);
            // The try covers only registering the listener; the list lookups inside onClick run
            // later, at tap time.
            try {
                productListLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getPosition gives this holder's position at tap time, so the id and
                        // title are read from whatever the list holds there then.
                        String ProductId = itemList.get(getPosition()).getProductID();
                        String ProductName = itemList.get(getPosition()).getProductTitle();
                        // Opens the description screen, passing the id and title as string extras
                        // under the keys ProductId and ProductName.
                        Intent intent = new Intent(view.getContext(), VI_ProductDescriptionActivity.class);
                        intent.putExtra("ProductId", ProductId);
                        intent.putExtra("ProductName", ProductName);
                        view.getContext().startActivity(intent);

                    }
                });

            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(context, "Something went wrong...! Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static because it needs nothing from the adapter; onBindViewHolder only tints its bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
