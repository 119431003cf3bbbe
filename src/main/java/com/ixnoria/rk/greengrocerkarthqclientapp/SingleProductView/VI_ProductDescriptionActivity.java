/*
 * Shows one product's details and lets the user put it in the shared cart or the wishlist. On
 * create and on every resume a background task asks the getProduct/ service for the product, and
 * parseJsonData fills parallel per-variant lists (weight, price, net price, sale price, image,
 * attribute id, stock) whose indexes must line up. The selected variant's index drives the shown
 * price, image and stock state. Its attribute id and the server product id locate the matching
 * entry in the cart held by the application-wide ProductController. The plus, minus and
 * add-to-cart handlers replace that entry with a new AddToCartUtility and refresh the cart badge,
 * using the shared int flag as a found marker that each handler clears after use. The wishlist
 * button switches its icon at once, and a second background task sends add or delete to the
 * addToWishlist/ service.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.SingleProductView;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.GreenDeskWebServices;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.VI_LoginActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.VI_AddtoCart_Activity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VI_ProductDescriptionActivity extends AppCompatActivity {

    ImageView singleFullImageView;
    EditText productQuantityEditText;
    TextView productTitleTextView, productDescriptionTextView, productBenifitTextView, productWeightTextView, weightSingleVariantTextView;
    TextView productPriceTextView, productOutOfStockTextView, productPriceStrikeOutTextView;
    public TextView cartQuantityTextView;

    /**
     * productID comes from the launching intent and is what both requests send.
     * singleProductVarientAttributeID holds the attribute id of the selected variant and stays
     * empty until a product with variations has been parsed.
     */
    String productID, singleProductVarientAttributeID = "";
    /**
     * Quantity last read from or written to the cart for the selected variant; the plus, minus and
     * add handlers build new cart entries from it.
     */
    float productQuantity = 0;
    String productName, productTitle, productFeatureImage, productPrice, productWeightString;
    public Button addToCartButton;
    ImageButton productQtyAdd, productQtySub;
    public FrameLayout addToCartFrameLayout;
    AddToCartUtility addToCartUtility = null;
    AddToCartUtility addToCartAlreadyExistProduct = null;
    ProductController productController;
    /**
     * Found marker shared by every cart lookup in this class: a loop sets it to 1 on a match and
     * the branch that acts on it sets it back to 0, so a lookup that left it at 1 would make the
     * next lookup behave as if it had found an entry.
     */
    int flag = 0;
    /**
     * singleProductID is the product id returned by the server and is what cart entries are
     * matched on. productAttributeValueOne holds the selected weight text, and
     * productAttributeValueTwo is reset to empty whenever a variant is chosen.
     */
    String singleProductID, productAttributeValueOne = "", productAttributeValueTwo = "";
    /**
     * Per-variant lists filled by parseJsonData. The same index refers to the same variant in all
     * of them, so the weight dialog and the default selection read every list with one index.
     */
    ArrayList<String> outOfStockQuantityArrayList = new ArrayList<>();
    ArrayList<String> varationKeyArrayList = new ArrayList<>();
    ArrayList<String> productVariantImageArrayList = new ArrayList<>();
    ArrayList<String> productPriceArrayList = new ArrayList<>();
    ArrayList<String> productNetPriceArrayList = new ArrayList<>();
    ArrayList<String> productSalesPriceArrayList = new ArrayList<>();
    ArrayList<String> productAttributeIdArrayList = new ArrayList<>();

    LinearLayout weightSelectorLinearLayout, plusMinusLinearLayout;

    /**
     * Stock of the selected variant parsed from stock_quantity. A value of 0 hides the plus/minus
     * row and shows the out-of-stock label, and its text form is stored in each cart entry built
     * here.
     */
    float outOfStockQuantityString;

    /**
     * Progress dialog currently on screen. getWishListWebServiceData replaces it with a new one,
     * so each parse method dismisses whichever dialog was shown last.
     */
    ProgressDialog dialog_process;
    ArrayList<String> productWeightArrayList = new ArrayList<>();
    String userID;
    FloatingActionButton addToWishListFloatingActionButton;
    /**
     * wishListOneZeroString is the server's wishlist marker, where "0" means not in the wishlist.
     * wishListActionString is the action the wishlist task sends, either "add" or "delete".
     */
    String wishListOneZeroString, wishListActionString;
    /**
     * True while the blank icon is shown, which means the next click sends "add".
     */
    boolean wishListFlag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleproduct);

        // Keeps the keyboard closed when the screen opens, even though the quantity field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Both extras are read once. ProductId feeds every request, and ProductName is used only
        // as the toolbar title.
        productID = getIntent().getStringExtra("ProductId");
        productName = getIntent().getStringExtra("ProductName");

        // An empty userid, or the text "null", is treated as signed out by the wishlist button.
        SharedPreferences sharedPreferences = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (sharedPreferences != null) {
            userID = sharedPreferences.getString("userid", "");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cart);

        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        TextView tvTitle = (TextView) findViewById(R.id.action_bar_title);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));
        tvTitle.setText(productName);

        //For cart
        addToCartFrameLayout = (FrameLayout) findViewById(R.id.framelayout_addtocart);
        cartQuantityTextView = (TextView) findViewById(R.id.textview_addtocart_item_quantity);
        cartQuantityTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        ImageButton cartImageButton = (ImageButton) findViewById(R.id.imagebutton_add_to_cart);
        cartImageButton.setVisibility(View.VISIBLE);

        // Opens the cart screen with a slide animation; the cart badge is refreshed by onResume
        // when the user comes back here.
        cartImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(VI_ProductDescriptionActivity.this, VI_AddtoCart_Activity.class);
                startActivity(cartIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ImageButton backImageButton = (ImageButton) findViewById(R.id.imagebutton_back);
        backImageButton.setVisibility(View.VISIBLE);

        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first and overridePendingTransition then sets the left-slide
                // animation for leaving this screen.
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });
        // Non-cancelable until parseJsonData dismisses it after the product data arrives.
        dialog_process=new ProgressDialog(this);
        dialog_process.setMessage("Please wait.");
        dialog_process.setIndeterminate(true);
        dialog_process.setCancelable(false);
        dialog_process.show();

        // The cast requires the application object to be a ProductController, which owns the cart
        // that outlives this screen.
        productController = (ProductController) getApplicationContext();

        addToWishListFloatingActionButton= (FloatingActionButton) findViewById(R.id.floating_button_add_to_wishlist);
        singleFullImageView = (ImageView) findViewById(R.id.imageview_single_full_image);
        productTitleTextView = (TextView) findViewById(R.id.textview_product_title);
        productDescriptionTextView = (TextView) findViewById(R.id.textview_product_description);
        productBenifitTextView = (TextView) findViewById(R.id.textview_product_benifit);
        productQuantityEditText = (EditText) findViewById(R.id.edittext_quantity_set);
        // productQuantity is still 0 here, so the field starts as "0.0" until a parse or a resume
        // copies the cart quantity in.
        productQuantityEditText.setText(String.valueOf(productQuantity));

        // Limits input to at most two digits before the point and two after, for example 12.34.
        productQuantityEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 2)});

        productPriceTextView = (TextView) findViewById(R.id.textview_product_price);
        productPriceStrikeOutTextView = (TextView) findViewById(R.id.textview_product_price_strike_out);
        productOutOfStockTextView = (TextView) findViewById(R.id.textview_outofstock);

        TextView productDetailTitleTextView = (TextView) findViewById(R.id.textview_detail_title);
        TextView productBenifitTitleTextView = (TextView) findViewById(R.id.textview_benifit_title);
        productWeightTextView = (TextView) findViewById(R.id.textview_vaient_testing);
        weightSingleVariantTextView = (TextView) findViewById(R.id.textview_single_weight);
        weightSelectorLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_product_varient_click);

        //Plus Minus Button of LinerLayout
        plusMinusLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_plus_minus_button);
        productQtyAdd = (ImageButton) findViewById(R.id.imagebutton_quantity_add);
        productQtySub = (ImageButton) findViewById(R.id.imagebutton_quantity_subtract);

        addToCartButton = (Button) findViewById(R.id.button_addtocart);

        productTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Bold.ttf"));

        productWeightTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        weightSingleVariantTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));


        productPriceTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        productOutOfStockTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        productQuantityEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        productDetailTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        productBenifitTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        productDescriptionTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));
        productBenifitTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        productPriceStrikeOutTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        addToCartButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lora-Regular.ttf"));

        // Starts the product request. onResume starts another one, so the first opening fetches
        // the product twice and both replies go through parseJsonData.
        getWebServiceData();

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only text that parses to a number above zero. The "." check keeps
                // Float.parseFloat from throwing on a lone point, which the input filter allows.
                // For example, "0.0" parses to 0 and shows the toast instead of touching the cart.
                if (!productQuantityEditText.getText().toString().trim().equalsIgnoreCase(null) && !productQuantityEditText.getText().toString().trim().equalsIgnoreCase("")
                        && !productQuantityEditText.getText().toString().trim().equalsIgnoreCase(".") && Float.parseFloat(productQuantityEditText.getText().toString().trim()) > 0) {



                    addQuantitywithAddToCartViaInputEdittext();


                } else {
                    Toast.makeText(VI_ProductDescriptionActivity.this, "Please select atleast one quantity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        productQtyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addQuantitywithAddToCart();
            }
        });

        productQtySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements by one: 2.5 becomes 1.5 and the entry is replaced, while 1.0 or 0.5
                // fall to zero or below, so the entry is removed and the field shows 0.0.
                int cartSize = productController.getCart().getCartSize();
                for (int i = 0; i < cartSize; i++) {
                    String productAttributeOne = productController.getCart().getProducts(i).getProductAttributeOne();
                    String productAttributeTwo = productController.getCart().getProducts(i).getProductAttributeTwo();

                    // The minus button matches this product's cart entries by attribute values,
                    // not by variant id. The entry is replaced only when the decremented quantity
                    // stays above 0.
                    if (productAttributeOne.equalsIgnoreCase(productAttributeValueOne) && productAttributeTwo.equalsIgnoreCase(productAttributeValueTwo) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(singleProductID)) {


                        // Reads the cart's current quantity rather than the field, so a number
                        // typed but not yet added plays no part in the minus step.
                        productQuantity = productController.getCart().getProducts(i).getProductQuantity();
                        productQuantity = productQuantity - 1;
                        productQuantityEditText.setText(String.valueOf(productQuantity));

                        // Remembers the matched entry so it can be removed below; if several
                        // entries match, the last one is kept.
                        if (productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(singleProductID)) {


                            addToCartAlreadyExistProduct = productController.getCart().getProducts(i);

                            // Only a result above zero marks the entry for replacement; zero or
                            // below falls through to the removal branch.
                            if (productQuantity != 0 && productQuantity > 0) {
                                flag = 1;

                            }
                        }
                    }
                }
                // Replacement removes the old entry first, then adds a new one carrying the
                // decremented quantity and the selected variant's id, price, image, weight and
                // stock.
                if (flag == 1) {
                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                    addToCartUtility = new AddToCartUtility(singleProductID, singleProductVarientAttributeID, productQuantity, productFeatureImage, productTitle, productPrice,
                            productAttributeValueOne, productAttributeValueTwo, String.valueOf(outOfStockQuantityString));
                    productController.setProducts(addToCartUtility);
                    productController.getCart().setProducts(addToCartUtility);
                    flag = 0;
                } else {
                    // Nothing above zero remains: the quantity resets to 0 and the last matched
                    // entry, kept in addToCartAlreadyExistProduct, is removed.
                    productQuantity = 0;
                    productController.getCart().removeProduct(addToCartAlreadyExistProduct);
                    productQuantityEditText.setText(String.valueOf(productQuantity));
                }

                // The badge shows the number of entries in the cart, not the sum of their
                // quantities, and is hidden when the cart is empty.
                int newCartSize = productController.getCart().getCartSize();
                if (newCartSize > 0) {
                    cartQuantityTextView.setVisibility(View.VISIBLE);
                    cartQuantityTextView.setText(String.valueOf(newCartSize));
                } else {
                    cartQuantityTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        addToWishListFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signed-out users go to the login screen with this product's id so the login flow
                // can come back to it. onResume then rereads userid.
                if(userID.equalsIgnoreCase("null") ||userID.equalsIgnoreCase("")) {
                    Intent loginIntent = new Intent(getBaseContext(),VI_LoginActivity.class);
                    loginIntent.putExtra("toLogin","fromSingleProductScreen");
                    loginIntent.putExtra("productId",productID);
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
                else {
                    // The icon changes before the request is sent. parseJsonWishListData switches
                    // it back only when the reply cannot be read as JSON.
                    if (wishListFlag) {
                        wishListActionString = "add";
                        wishListFlag = false;
                        addToWishListFloatingActionButton.setImageResource(R.drawable.wishlist_white);

                        getWishListWebServiceData();
                    } else {
                        wishListActionString = "delete";
                        wishListFlag = true;
                        addToWishListFloatingActionButton.setImageResource(R.drawable.wishlist_white_blank);
                        getWishListWebServiceData();
                    }
                }
            }
        });


        // The adapter holds productWeightArrayList itself, so weights filled in later by
        // parseJsonData appear in the dialog without building a new adapter.
        final ArrayAdapter<String> productWeightVariant = new ArrayAdapter<String>(VI_ProductDescriptionActivity.this, android.R.layout.simple_spinner_dropdown_item, productWeightArrayList);

        weightSelectorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a fresh dialog over the shared adapter, so it lists the weights
                // from the latest parse.
                new AlertDialog.Builder(VI_ProductDescriptionActivity.this)
                        .setTitle("Select Weight")
                        .setAdapter(productWeightVariant, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // which is the tapped row and serves as the index into every
                                // per-variant list, so each list must be at least as long as
                                // productWeightArrayList.
                                productWeightTextView.setText(productWeightArrayList.get(which));
                                productAttributeValueOne = productWeightArrayList.get(which);
                                // Shows the variant's own image, scaled to fit the image view.
                                productFeatureImage = productVariantImageArrayList.get(which);
                                Picasso.with(getApplicationContext()).load(productFeatureImage).fit().into(singleFullImageView);

                                productPrice = productPriceArrayList.get(which);
                                if (productPrice.equalsIgnoreCase("0.00")) {
                                    productPriceTextView.setText("\u20B9 " + "0.00");
                                } else {
                                    productPriceTextView.setText("\u20B9 " + productPrice);
                                }

                                // A sale price of "null", "" or "0.00" hides the struck-out price.
                                // Any other value shows the variant's net price crossed out, for
                                // example the rupee sign and "50.00", beside the regular price.
                                if ((productSalesPriceArrayList.get(which)).equalsIgnoreCase("null") || (productSalesPriceArrayList.get(which)).equalsIgnoreCase("") || (productSalesPriceArrayList.get(which)).equalsIgnoreCase("0.00")) {
                                    productPriceStrikeOutTextView.setVisibility(View.GONE);
                                } else {
                                    productPriceStrikeOutTextView.setVisibility(View.VISIBLE);
                                    productPriceStrikeOutTextView.setText("\u20B9 " + productNetPriceArrayList.get(which));
                                    productPriceStrikeOutTextView.setPaintFlags(productPriceStrikeOutTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                }

                                singleProductVarientAttributeID = productAttributeIdArrayList.get(which);
                                // Stock text is parsed as a float and a value of 0 turns the
                                // quantity controls off and the out-of-stock label on.
                                outOfStockQuantityString = Float.parseFloat(outOfStockQuantityArrayList.get(which));

                                if (outOfStockQuantityString == 0) {
                                    plusMinusLinearLayout.setVisibility(View.GONE);
                                    productOutOfStockTextView.setVisibility(View.VISIBLE);
                                } else {
                                    plusMinusLinearLayout.setVisibility(View.VISIBLE);
                                    productOutOfStockTextView.setVisibility(View.GONE);
                                }

                                // The second attribute is cleared whenever a variant is chosen, so
                                // cart entries built afterwards carry only the weight.
                                if (!productAttributeValueTwo.equalsIgnoreCase("")) {
                                    productAttributeValueTwo = "";
                                }

                                // Shows the quantity already in the cart for this variant, or 0.0
                                // when no entry has both the same variant id and the same product
                                // id.
                                float productQuantityInSpinner = 0;

                                int cartSize = productController.getCart().getCartSize();

                                for (int i = 0; i < cartSize; i++) {

                                    if ((productController.getCart().getProducts(i).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID)) {
                                        if ((productController.getCart().getProducts(i).getProductID()).equalsIgnoreCase(singleProductID)) {
                                            productQuantityInSpinner = productController.getCart().getProducts(i).getProductQuantity();
                                            flag = 1;
                                        }
                                    }
                                }

                                // The match is consumed here, and flag goes back to 0 so the next
                                // lookup starts clean.
                                if (flag == 1) {
                                    productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));
                                    productQuantity = productQuantityInSpinner;
                                    flag = 0;
                                } else {
                                    productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));

                                }

                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Runs the product request off the main thread. The reply reaches parseJsonData on the main
     * thread through onPostExecute.
     */
    public void getWebServiceData() {

        BackGroundAsyncTask backGroundAsyncTask = new BackGroundAsyncTask(this);
        backGroundAsyncTask.execute();
    }

    /**
     * Reads the "product" array and, for each object, refills the per-variant lists and shows the
     * first variant as selected; objects later in the array overwrite earlier ones. A missing key
     * or a wrong JSON type throws JSONException, which is caught at the end and only dismisses the
     * dialog, leaving whatever was already set on screen.
     */
    public void parseJsonData(String resultString) {
        try {
            JSONObject mainJsonObject = new JSONObject(resultString);
            // A reply without a "product" array throws here and goes straight to the catch.
            JSONArray productArray = mainJsonObject.getJSONArray("product");

            if (productArray != null) {
                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject singleObject = productArray.getJSONObject(i);


                    if (singleObject != null) {
                        productTitle = singleObject.getString("title");
                        singleProductID = singleObject.getString("id");
                        String productDescription = singleObject.getString("description");
                        String productBenifit = singleObject.getString("benefit");

                        // getString turns a JSON null into the text "null", which is why this
                        // value and the ones below are compared with that string.
                        wishListOneZeroString = singleObject.getString("wishlist");

                        // A "null" or empty marker leaves the icon and wishListFlag unchanged. "0"
                        // shows the blank icon, and any other value shows the filled one.
                        if(!wishListOneZeroString.equalsIgnoreCase("null") &&!wishListOneZeroString.equalsIgnoreCase("")) {
                            if(wishListOneZeroString.equalsIgnoreCase("0")) {
                                wishListFlag = true;
                                addToWishListFloatingActionButton.setImageResource(R.drawable.wishlist_white_blank);
                            } else {
                               wishListFlag = false;
                                addToWishListFloatingActionButton.setImageResource(R.drawable.wishlist_white);
                            }
                        }

                        JSONArray productPriceArray = singleObject.getJSONArray("price");
                        // Clearing before each refill stops repeated parses, one from onCreate and
                        // one from each onResume, from piling up duplicate entries.
                        productPriceArrayList.clear();
                        for(int j=0; j<productPriceArray.length(); j++) {
                            String getPrice = productPriceArray.getString(j);
                            productPriceArrayList.add(getPrice);
                        }


                        JSONArray productImagesArray = singleObject.getJSONArray("featured_src");
                        productVariantImageArrayList.clear();
                        for(int k=0; k< productImagesArray.length(); k++) {
                            String getImage = productImagesArray.getString(k);
                            // Spaces are escaped so the path is a valid URL: "img/red apple.jpg"
                            // becomes "img/red%20apple.jpg".
                            String imageModifiedString = getImage.replaceAll(" ", "%20");
                            productVariantImageArrayList.add(imageModifiedString);
                        }


                        // nprice holds the value shown struck out when a variant has a sale price.
                        JSONArray productNetPriceArray = singleObject.getJSONArray("nprice");
                        productNetPriceArrayList.clear();
                        for(int m=0; m<productNetPriceArray.length(); m++) {
                            String getNPrice = productNetPriceArray.getString(m);
                            productNetPriceArrayList.add(getNPrice);
                        }

                        JSONArray productSalePriceArray = singleObject.getJSONArray("saleprice");
                        productSalesPriceArrayList.clear();
                        for(int z=0; z<productSalePriceArray.length(); z++) {
                            String getSPrice = productSalePriceArray.getString(z);
                            productSalesPriceArrayList.add(getSPrice);
                        }

                        // When present, the array comes back from getString as its JSON text, so
                        // only a null or empty value skips the refill. In that case the list keeps
                        // the ids from an earlier parse.
                        String attributeIdString = singleObject.getString("attr_id");
                        if (!attributeIdString.equalsIgnoreCase("null") && !attributeIdString.equalsIgnoreCase("")) {
                            productAttributeIdArrayList.clear();
                            JSONArray productAttributesArray = singleObject.getJSONArray("attr_id");

                            for(int p=0; p<productAttributesArray.length(); p++) {
                                String getProductAttr = productAttributesArray.getString(p);
                                productAttributeIdArrayList.add(getProductAttr);
                            }
                        }

                        // The first image is the default, so featured_src must hold at least one
                        // entry or get(0) throws.
                        productFeatureImage = productVariantImageArrayList.get(0);

                        Picasso.with(getApplicationContext()).load(productFeatureImage).fit().into(singleFullImageView);

                        productTitleTextView.setText(productTitle);
                        // Two passes: the first decodes entities in the server text into markup
                        // (for example "&lt;b&gt;" becomes "<b>"), and the second renders that
                        // markup.
                        productDescriptionTextView.setText(Html.fromHtml(Html.fromHtml(productDescription).toString()));
                        productBenifitTextView.setText(Html.fromHtml(Html.fromHtml(productBenifit).toString()));
                        String outOfStockQuantity = singleObject.getString("stock_quantity");

                        // Same null-or-empty guard as attr_id. When it is skipped, the stock list
                        // keeps the values from an earlier parse.
                        if (!outOfStockQuantity.equalsIgnoreCase("null") && !outOfStockQuantity.equalsIgnoreCase("")) {
                            outOfStockQuantityArrayList.clear();
                            JSONArray outOfStockQuantityArray = singleObject.getJSONArray("stock_quantity");

                            for(int o=0; o<outOfStockQuantityArray.length(); o++) {
                                String getQty = outOfStockQuantityArray.getString(o);
                                outOfStockQuantityArrayList.add(getQty);
                            }
                        }

                        // varationValues is an array of arrays, and every inner value is flattened
                        // into productWeightArrayList; for example [["500 g","1 kg"]] gives two
                        // weights.
                        productWeightString = singleObject.getString("varationValues");

                        if (!productWeightString.equalsIgnoreCase("null") && !productWeightString.equalsIgnoreCase("")) {
                            productWeightArrayList.clear();
                            weightSelectorLinearLayout.setVisibility(View.VISIBLE);

                            JSONArray mainVariationArray = singleObject.getJSONArray("varationValues");

                            for(int x=0; x<mainVariationArray.length(); x++) {
                                JSONArray productWeightArray = (JSONArray) mainVariationArray.get(x);

                                for(int y=0; y<productWeightArray.length(); y++) {
                                    String getWeight = productWeightArray.getString(y);
                                    productWeightArrayList.add(getWeight);


                                    // This default-selection block runs after each weight is added
                                    // but always reads index 0, so the first weight, its price,
                                    // its attribute id and its stock end up selected.
                                    productWeightTextView.setText(productWeightArrayList.get(0));
                                    productPrice = productPriceArrayList.get(0);
                                    if (productPrice.equalsIgnoreCase("0.00")) {
                                        productPriceTextView.setText("\u20B9 " + "0.00");
                                    } else {
                                        productPriceTextView.setText("\u20B9 " + productPrice);
                                    }

                                    if ((productSalesPriceArrayList.get(0)).equalsIgnoreCase("null") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("0.00")) {
                                        productPriceStrikeOutTextView.setVisibility(View.GONE);
                                    } else {
                                        productPriceStrikeOutTextView.setVisibility(View.VISIBLE);
                                        productPriceStrikeOutTextView.setText("\u20B9 " + productNetPriceArrayList.get(0));
                                        productPriceStrikeOutTextView.setPaintFlags(productPriceStrikeOutTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    }


                                    // The first weight text becomes the attribute stored on cart
                                    // entries until the dialog picks another.
                                    productAttributeValueOne = productWeightArrayList.get(0);
                                    // Reads index 0 of the attr_id and stock_quantity lists, so
                                    // both must hold at least one value whenever variations exist.
                                    singleProductVarientAttributeID = productAttributeIdArrayList.get(0);
                                    outOfStockQuantityString = Float.parseFloat(outOfStockQuantityArrayList.get(0));

                                    if (outOfStockQuantityString == 0) {
                                        plusMinusLinearLayout.setVisibility(View.GONE);
                                        productOutOfStockTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        plusMinusLinearLayout.setVisibility(View.VISIBLE);
                                        productOutOfStockTextView.setVisibility(View.GONE);
                                    }

                                    if (!productAttributeValueTwo.equalsIgnoreCase("")) {
                                        productAttributeValueTwo = "";
                                    }

                                    // Same cart lookup as in the weight dialog, applied to the
                                    // default first variant.
                                    float productQuantityInSpinner = 0;

                                    int cartSize = productController.getCart().getCartSize();

                                    for (int n = 0; n < cartSize; n++) {

                                        if ((productController.getCart().getProducts(n).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID)) {
                                            if ((productController.getCart().getProducts(n).getProductID()).equalsIgnoreCase(singleProductID)) {
                                                productQuantityInSpinner = productController.getCart().getProducts(n).getProductQuantity();
                                                flag = 1;
                                            }
                                        }
                                    }


                                    if (flag == 1) {
                                        productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));
                                        productQuantity = productQuantityInSpinner;
                                        flag = 0;
                                    } else {
                                        productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));
                                    }
                                }

                            }

                            // With exactly one weight, the selector is hidden and the weight is
                            // shown as plain text, for example "Weight: 500 g". With two or more,
                            // the selector stays visible and opens the dialog.
                            if (productWeightArrayList.size() > 0 && productWeightArrayList.size() < 2) {
                                weightSelectorLinearLayout.setVisibility(View.GONE);
                                weightSingleVariantTextView.setVisibility(View.VISIBLE);
                                weightSingleVariantTextView.setText("Weight: " + productWeightArrayList.get(0));
                            } else if (productWeightArrayList.size() > 0) {
                                weightSelectorLinearLayout.setVisibility(View.VISIBLE);
                                weightSingleVariantTextView.setVisibility(View.GONE);
                            }

                        } else {

                            // No variations: the first price and stock are shown and both weight
                            // views are hidden. singleProductVarientAttributeID is not set here,
                            // so the cart lookups match on the id kept from before, which is empty
                            // on the first load.
                            productPrice = productPriceArrayList.get(0);
                            if (productPrice.equalsIgnoreCase("0.00")) {
                                productPriceTextView.setText("\u20B9 " + "0.00");
                            } else {
                                productPriceTextView.setText("\u20B9 " + productPrice);
                            }

                            if ((productSalesPriceArrayList.get(0)).equalsIgnoreCase("null") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("0.00")) {
                                productPriceStrikeOutTextView.setVisibility(View.GONE);
                            } else {
                                productPriceStrikeOutTextView.setVisibility(View.VISIBLE);
                                productPriceStrikeOutTextView.setText("\u20B9 " + productNetPriceArrayList.get(0));
                                productPriceStrikeOutTextView.setPaintFlags(productPriceStrikeOutTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }


                            outOfStockQuantityString = Float.parseFloat(outOfStockQuantityArrayList.get(0));

                            if (outOfStockQuantityString == 0) {
                                plusMinusLinearLayout.setVisibility(View.GONE);
                                productOutOfStockTextView.setVisibility(View.VISIBLE);
                            } else {
                                plusMinusLinearLayout.setVisibility(View.VISIBLE);
                                productOutOfStockTextView.setVisibility(View.GONE);
                            }

                            weightSelectorLinearLayout.setVisibility(View.GONE);
                            weightSingleVariantTextView.setVisibility(View.GONE);
                        }

                        // varationKey values are only collected into varationKeyArrayList. Without
                        // them, the first price and stock are shown again in the same way as the
                        // no-variation branch.
                        String varationKey = singleObject.getString("varationKey");
                        if (!varationKey.equalsIgnoreCase("null") && !varationKey.equalsIgnoreCase("")) {
                            varationKeyArrayList.clear();
                            JSONArray variationKeyArray = singleObject.getJSONArray("varationKey");

                            for(int y=0; y<variationKeyArray.length(); y++) {
                                String variationKey = variationKeyArray.getString(y);
                                varationKeyArrayList.add(variationKey);
                            }
                        } else {

                            productPrice = productPriceArrayList.get(0);
                            if (productPrice.equalsIgnoreCase("0.00")) {
                                productPriceTextView.setText("\u20B9 " + "0.00");
                            } else {
                                productPriceTextView.setText("\u20B9 " + productPrice);
                            }

                            if ((productSalesPriceArrayList.get(0)).equalsIgnoreCase("null") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("") || (productSalesPriceArrayList.get(0)).equalsIgnoreCase("0.00")) {
                                productPriceStrikeOutTextView.setVisibility(View.GONE);
                            } else {
                                productPriceStrikeOutTextView.setVisibility(View.VISIBLE);
                                productPriceStrikeOutTextView.setText("\u20B9 " + productNetPriceArrayList.get(0));
                                productPriceStrikeOutTextView.setPaintFlags(productPriceStrikeOutTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }


                            outOfStockQuantityString = Float.parseFloat(outOfStockQuantityArrayList.get(0));

                            if (outOfStockQuantityString == 0) {
                                plusMinusLinearLayout.setVisibility(View.GONE);
                                productOutOfStockTextView.setVisibility(View.VISIBLE);
                            } else {
                                plusMinusLinearLayout.setVisibility(View.VISIBLE);
                                productOutOfStockTextView.setVisibility(View.GONE);
                            }


                        }
                    }
                }

                // Final sync of the quantity field with the cart for whichever variant is selected
                // once parsing has finished.
                float productQuantityInSpinner = 0;
                int cartSize = productController.getCart().getCartSize();

                for (int i = 0; i < cartSize; i++) {

                    if ((productController.getCart().getProducts(i).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID)) {
                        if ((productController.getCart().getProducts(i).getProductID()).equalsIgnoreCase(singleProductID)) {
                            productQuantityInSpinner = productController.getCart().getProducts(i).getProductQuantity();
                            flag = 1;
                        }
                    }
                }


                if (flag == 1) {
                    productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));
                    productQuantity = productQuantityInSpinner;
                    flag = 0;
                } else {
                    productQuantityEditText.setText(String.valueOf(productQuantityInSpinner));

                }

                // The progress dialog shown in onCreate or onResume is dismissed here after a
                // successful parse, or in the catch below.
                dialog_process.dismiss();
            }

        } catch (JSONException j) {
            j.printStackTrace();
            dialog_process.dismiss();
        }
    }


    /**
     * Shows a new non-cancelable progress dialog, stored in dialog_process so the parse method can
     * close it, then sends wishListActionString in the background.
     */
    public void getWishListWebServiceData() {

        dialog_process=new ProgressDialog(this);
        dialog_process.setMessage("Please wait.");
        dialog_process.setIndeterminate(true);
        dialog_process.setCancelable(false);
        dialog_process.show();
        BackGroundWishListAsyncTask backGroundWishListAsyncTask = new BackGroundWishListAsyncTask(this);
        backGroundWishListAsyncTask.execute();
    }

    /**
     * "success" shows a toast for the action that was sent. "null" or "" only dismisses the
     * progress dialog. The icon was already switched on the click; a reply that cannot be read
     * switches it back.
     */
    public void parseJsonWishListData(String resultString) {
        try {
            JSONObject mainJsonObject = new JSONObject(resultString);
            // A reply without a "response" key throws and takes the catch path, which switches the
            // icon back.
            String responseString = mainJsonObject.getString("response");

            // "null" or "" only closes the dialog. Any text other than "success" also closes it,
            // but without a toast.
            if (responseString.equalsIgnoreCase("null") || responseString.equalsIgnoreCase("")) {

                dialog_process.dismiss();
            } else {
                if(responseString.equalsIgnoreCase("success")) {

                    if(wishListActionString.equalsIgnoreCase("add")) {
                        Toast.makeText(getApplicationContext(),"Item added to Wishlist.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"Item removed from Wishlist.", Toast.LENGTH_SHORT).show();
                    }
                }


                dialog_process.dismiss();


            }
        } catch (JSONException j) {
            j.printStackTrace();
            dialog_process.dismiss();
            // The icon was switched on the click; with no answer it shows the state before it.
            wishListFlag = wishListActionString.equalsIgnoreCase("add");
            addToWishListFloatingActionButton.setImageResource(wishListFlag ? R.drawable.wishlist_white_blank : R.drawable.wishlist_white);
        }
    }


    /**
     * Plus button. Reads the quantity of this product's cart entry with the selected variant id
     * and adds 1, for example 2.0 becomes 3.0, then replaces that entry.
     */
    public void addQuantitywithAddToCart() {
        int cartSize = productController.getCart().getCartSize();
        for (int i = 0; i < cartSize; i++) {
            // Matches on both the variant id and the server product id. With no matching entry,
            // the else branch adds a new one with quantity 1.
            if((productController.getCart().getProducts(i).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(singleProductID)){
                productQuantity = productController.getCart().getProducts(i).getProductQuantity();
                productQuantity = productQuantity + 1;
                productQuantityEditText.setText(String.valueOf(productQuantity));

                if(productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(singleProductID)) {
                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                    flag=1;
                }
            }
        }

        // Removing before adding keeps one entry for this variant, carrying the quantity computed
        // above.
        if(flag==1) {
            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
            addToCartUtility = new AddToCartUtility(singleProductID, singleProductVarientAttributeID, productQuantity, productFeatureImage, productTitle,productPrice,
                    productAttributeValueOne, productAttributeValueTwo, String.valueOf(outOfStockQuantityString));
            productController.setProducts(addToCartUtility);
            productController.getCart().setProducts(addToCartUtility);
            flag=0;
        } else {
            // No entry yet, so the count starts from 0 and adds 1: the first press puts 1.0 in the
            // cart.
            productQuantity = 0;
            productQuantity = productQuantity + 1;
            productQuantityEditText.setText(String.valueOf(productQuantity));
            addToCartUtility = new AddToCartUtility(singleProductID, singleProductVarientAttributeID, productQuantity, productFeatureImage, productTitle,productPrice,
                    productAttributeValueOne, productAttributeValueTwo, String.valueOf(outOfStockQuantityString));
            productController.setProducts(addToCartUtility);
            productController.getCart().setProducts(addToCartUtility);
        }

        int newCartSize = productController.getCart().getCartSize();
        if (newCartSize > 0) {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(newCartSize));
        } else {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Add-to-cart button. Sets the cart quantity for the selected variant to the number typed in
     * the field, so "1.25" gives an entry of 1.25, replacing any existing entry instead of adding
     * to it.
     */
    public void addQuantitywithAddToCartViaInputEdittext() {
        int cartSize = productController.getCart().getCartSize();
        for (int i = 0; i < cartSize; i++) {
            // This loop matches on variant id alone; flag is set, and the entry replaced, only
            // when the product id also matches.
            if((productController.getCart().getProducts(i).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID)){
                productQuantity = productController.getCart().getProducts(i).getProductQuantity();
                // The cart quantity read on the line above is overwritten at once by the typed
                // value, which is what the new entry holds.
                productQuantity = Float.parseFloat(productQuantityEditText.getText().toString().trim());
                productQuantityEditText.setText(String.valueOf(productQuantity));

                if(productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(singleProductID)) {
                    addToCartAlreadyExistProduct = productController.getCart().getProducts(i);
                    flag=1;
                }
            }
        }

        if(flag==1) {
            productController.getCart().removeProduct(addToCartAlreadyExistProduct);
            addToCartUtility = new AddToCartUtility(singleProductID, singleProductVarientAttributeID, productQuantity, productFeatureImage, productTitle,productPrice,
                    productAttributeValueOne, productAttributeValueTwo, String.valueOf(outOfStockQuantityString));
            productController.setProducts(addToCartUtility);
            productController.getCart().setProducts(addToCartUtility);
            flag=0;
        } else {
            // Reached only after the button handler has checked that the field parses to a number
            // above zero.
            productQuantity = Float.parseFloat(productQuantityEditText.getText().toString().trim());
            productQuantityEditText.setText(String.valueOf(productQuantity));
            addToCartUtility = new AddToCartUtility(singleProductID, singleProductVarientAttributeID, productQuantity, productFeatureImage, productTitle,productPrice,
                    productAttributeValueOne, productAttributeValueTwo, String.valueOf(outOfStockQuantityString));
            productController.setProducts(addToCartUtility);
            productController.getCart().setProducts(addToCartUtility);
        }

        int newCartSize = productController.getCart().getCartSize();
        if (newCartSize > 0) {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(newCartSize));
        } else {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads userid because the user may have signed in on the login screen started by the
        // wishlist button.
        SharedPreferences sharedPreferences = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (sharedPreferences != null) {
            userID = sharedPreferences.getString("userid", "");
        }
        // Fetches the product again so the wishlist marker and stock are current. The reply also
        // resets the quantity field from the cart.
        getWebServiceData();

        int cartSize = productController.getCart().getCartSize();
        if (cartSize > 0) {
            cartQuantityTextView.setVisibility(View.VISIBLE);
            cartQuantityTextView.setText(String.valueOf(cartSize));
        } else {
            cartQuantityTextView.setVisibility(View.INVISIBLE);
        }

        addToCartFrameLayout.setVisibility(View.VISIBLE);


        float quantity = 0;

        int newCartSize = productController.getCart().getCartSize();

        // Copies the cart quantity for the selected variant into the field, so an entry holding
        // 3.0 shows "3.0"; with no match, both the field and productQuantity become 0. On the
        // first resume the product reply has not been parsed yet, so the variant id is still its
        // initial empty value.
        for (int i = 0; i < newCartSize; i++) {

            if ((productController.getCart().getProducts(i).getProductVarientAttributeID()).equalsIgnoreCase(singleProductVarientAttributeID)) {
                if ((productController.getCart().getProducts(i).getProductID()).equalsIgnoreCase(singleProductID)) {
                    quantity = productController.getCart().getProducts(i).getProductQuantity();
                    flag = 1;
                }
            }
        }

        if (flag == 1) {
            productQuantityEditText.setText(String.valueOf(quantity));
            productQuantity = quantity;
            flag = 0;
        } else {
            productQuantityEditText.setText(String.valueOf(quantity));
            productQuantity = quantity;
        }

    }



    //Regular Expression for editttext input

    public class DecimalDigitsInputFilter implements InputFilter {
        /**
         * Pattern that the whole text, as it would read after the edit, has to match.
         */
        Pattern mPattern;

        /**
         * With (2, 2) the pattern accepts "", ".", "0", "0.5", "12", "12." and "12.34" but rejects
         * "123" and "1.234". The empty alternatives let the user clear the field.
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            mPattern = Pattern.compile("(([1-9]{1}[0-9]{0," + (digitsBeforeZero - 1) + "})?||[0]{1})((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would be after the edit: the replaced range dest[dstart, dend)
            // is cut out and source is inserted at dstart. With "2.5" and a typed "3" at the end
            // the candidate is "2.53", which matches; a further "1" gives "2.531", which does not.
            String rule = dest.toString().substring(0,dstart) + dest.toString().substring(dend,dest.toString().length());
            rule = rule.substring(0,dstart) + source.toString() + rule.substring(dstart,rule.length());
            Matcher matcher = mPattern.matcher(rule);
            // Returning null keeps the edit as typed, while returning "" drops the inserted
            // characters.
            if (matcher.matches()) {
                return null;
            } else {
                return "";
            }
        }
    }


//Add to wishList background Async Task
    public class BackGroundWishListAsyncTask extends AsyncTask<Object, Void, String> {
        Context context1;
        public BackGroundWishListAsyncTask(Context context) {
            this.context1 = context;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            // Reads productID, userID and wishListActionString from the activity on the worker
            // thread and hands the reply string to onPostExecute.
            synchronized (this) {
                GreenDeskWebServices deskWebService = new GreenDeskWebServices();
                return deskWebService.addWishListProductService("addToWishlist/",productID, userID, wishListActionString);
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Runs on the main thread, so the parse method may update views and dismiss the
            // dialog.
            parseJsonWishListData(result);

        }
    }


    //Background Async Task

    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context1;
        public BackGroundAsyncTask(Context context) {
           this.context1 = context;
        }

        @Override
        protected String doInBackground(Object... arg0) {
            synchronized (this) {
                GreenDeskWebServices deskWebService = new GreenDeskWebServices();
                // Sends the intent's product id and the current user id, read from the activity
                // when the task runs.
                return deskWebService.getsingleProductService("getProduct/",productID, userID);
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Back on the main thread, where parseJsonData updates the views and closes the
            // progress dialog.
            parseJsonData(result);

        }
    }

}
