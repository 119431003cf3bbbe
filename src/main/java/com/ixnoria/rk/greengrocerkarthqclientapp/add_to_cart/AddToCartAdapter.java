/*
 * Binds each cart line to a row showing its image, its name with the first attribute, the unit
 * price, an editable quantity and a line total. On bind, the quantity comes from the matching
 * entry in the app-wide cart held by ProductController, matched by product ID and variant
 * attribute ID. The quantity button writes the edited value back to the cart entry at the same
 * position and asks VI_AddtoCart_Activity to recompute the order total. The cancel button removes
 * the entry from both the cart and this list, then calls addProductOnAddToCart. Both buttons index
 * the cart by this adapter's position, so items and the cart's products must stay in the same
 * order.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddToCartAdapter extends RecyclerView.Adapter<AddToCartAdapter.ViewHolder>{
    /**
     * The caller's list, changed in place by the cancel and quantity buttons.
     */
    private List<AddToCartUtility> items;
    Context context;
    VI_AddtoCart_Activity addToCartActivity;
    ProductController productController;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImageView;
        public TextView productNameTextview,productSinglePriceTextView,productTotalPriceTextView;
        public ImageButton cancelProductFromCart;
        public EditText productQuantityTextView;
        public Button qtyProductButton;


        public ViewHolder(View itemView) {
            super(itemView);
            productImageView = (ImageView)itemView.findViewById(R.id.imageview_add_to_cart);
            productNameTextview = (TextView)itemView.findViewById(R.id.textview_product_name);
            productSinglePriceTextView = (TextView)itemView.findViewById(R.id.textview_single_price);
            cancelProductFromCart = (ImageButton)itemView.findViewById(R.id.imagebutton_cancel_product);
            productTotalPriceTextView = (TextView)itemView.findViewById(R.id.textview_product_total_price);
            productQuantityTextView = (EditText) itemView.findViewById(R.id.textview_product_quantity);
            qtyProductButton = (Button) itemView.findViewById(R.id.button_product_quantity);
        }
    }
    public AddToCartAdapter(List<AddToCartUtility> data, Context activityContext, VI_AddtoCart_Activity activity)
    {
        items = data;
        context = activityContext;
        addToCartActivity = activity;
    }

    @Override
    public void onBindViewHolder(final AddToCartAdapter.ViewHolder holder, final int position) {
        // Looked up again on every bind from the context's application object.
        productController = (ProductController) context.getApplicationContext();
        final AddToCartUtility utility = items.get(position);
        String imageUrl = utility.getProductImage();
        Picasso.with(context).
                load(imageUrl).
                fit().
                into(holder.productImageView);
       // To set as Product Name(Attribute value)
        if (utility.getProductAttributeOne().equalsIgnoreCase("")){
            holder.productNameTextview.setText(utility.getProductName());}
        else{
            holder.productNameTextview.setText(utility.getProductName() +"("+ utility.getProductAttributeOne()+")");
        }


        float productQty = utility.getProductQuantity();
        int cartProductCount = productController.getCart().getCartSize();
        // Scans the whole cart; when several entries match, the last match wins, and its quantity
        // is copied into utility so the row shows the cart's current value.
        for(int k=0; k<cartProductCount;k++)
        {
            if (productController.getCart().getProducts(k).getProductVarientAttributeID().equalsIgnoreCase(utility.getProductVarientAttributeID()) && productController.getCart().getProducts(k).getProductID().equalsIgnoreCase(utility.getProductID())) {
                productQty = productController.getCart().getProducts(k).getProductQuantity();
                utility.setProductQuantity(productQty);
            }
        }
        // String.valueOf on a float always includes a decimal part, so a quantity of 2 shows as
        // "2.0".
        holder.productQuantityTextView.setText(String.valueOf(productQty));
        // Only the exact string "0.00" is treated as an unpriced item here.
        if (utility.getProductPrice().equalsIgnoreCase("0.00"))
        {
            holder.productSinglePriceTextView.setText("Not fixed yet");
        }
        else {
            holder.productSinglePriceTextView.setText("\u20B9"+" "+utility.getProductPrice());
        }
        holder.cancelProductFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the cart entry at the position captured at bind time, then the row;
                // notifyItemRangeChanged makes the later rows bind again, so their captured
                // positions move down by one.
                if(items.size()>0){
                AddToCartUtility addToCartItem = productController.getCart().getProducts(position);
                productController.getCart().removeProduct(addToCartItem);
                    items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size());
                addToCartActivity.addProductOnAddToCart();
                }

            }
        });
        // Holds "1" up to the whole part of the stock figure, e.g. stock "3.5" gives "1", "2",
        // "3"; empty or "null" stock leaves it empty, and non-numeric stock makes parseFloat
        // throw.
        List<String> quantityList = new ArrayList<>();
        if (utility.getProductStockQuantity().equalsIgnoreCase("") || utility.getProductStockQuantity().equalsIgnoreCase("null")){

        }else {
            float productStockQuantity = Float.parseFloat(utility.getProductStockQuantity());
            for (int j = 1; j <= productStockQuantity; j++) {
                quantityList.add(String.valueOf(j));
            }
        }
        ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_dropdown_item,quantityList );

        // Reads the typed quantity, recomputes the line total, stores the quantity on the cart
        // entry and refreshes the order total. Example: 2 × 40.00 = 80.0, and the "##.##" format
        // prints "80"; 3 × 12.5 prints "37.5". Text that is not a number, in either field, skips
        // all of this.
        holder.qtyProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    float productCount = Float.parseFloat(holder.productQuantityTextView.getText().toString().trim());
                    double singleItemPrice = Double.parseDouble(utility.getProductPrice());
                    double subTotalPrice = productCount * singleItemPrice;
                    // A zero price shows "Not fixed yet" whatever the quantity is.
                    if (singleItemPrice == 0) {
                        holder.productTotalPriceTextView.setText("Not fixed yet");
                    } else {
                        DecimalFormat df = new DecimalFormat("##.##");
                        holder.productTotalPriceTextView.setText("\u20B9" + " " + df.format(subTotalPrice));
                    }
                    productController.getCart().getProducts(position).setProductQuantity(productCount);
                    addToCartActivity.updateTotalOrderPrice();
                }
            catch(NumberFormatException e){
            }
            // Runs whether or not parsing succeeded and puts the same object back at its position.
            items.set(position,utility);
            }
        });

        // Initial line total on bind, computed in float with the same format the button uses; a
        // parse failure leaves the total text unchanged.
        try {
            float productCount = Float.parseFloat(holder.productQuantityTextView.getText().toString().trim());
            float singleItemPrice = Float.parseFloat(utility.getProductPrice());
            float subTotalPrice = productCount*singleItemPrice;
            if(singleItemPrice == 0)
            {
                holder.productTotalPriceTextView.setText("Not fixed yet");
            }
            else{
                DecimalFormat df = new DecimalFormat("##.##");
                holder.productTotalPriceTextView.setText("\u20B9"+" "+ df.format(subTotalPrice));
            }
    }
    catch(NumberFormatException e){
        }
        // The font is loaded from assets again for each of the four views on every bind.
        holder.productNameTextview.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        holder.productSinglePriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        holder.productTotalPriceTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        holder.qtyProductButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public AddToCartAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_addtocart_item, viewGroup, false);


        return new AddToCartAdapter.ViewHolder(v);
    }


}
