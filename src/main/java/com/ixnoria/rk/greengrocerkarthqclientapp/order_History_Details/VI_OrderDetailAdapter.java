/*
 * Binds each ordered product to a card showing its name, unit price, quantity, line total and
 * image, plus a button to reorder it. The button's state comes from the product's stock and from
 * whether the shared cart in the ProductController application object already holds an entry with
 * the same product id and attribute id. A click rescans the cart, adds an entry with its quantity
 * capped at stock if none matches, and rewrites the toolbar badge view handed in by the activity.
 * The item list is the activity's own list, which the activity fills and then notifies.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities.ProductController;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;
import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import java.util.List;

public class VI_OrderDetailAdapter extends RecyclerView.Adapter<VI_OrderDetailAdapter.ViewHolder>
{
    Context context;
    /**
     * The activity's list, not a copy. It is empty until the activity's parse appends rows.
     */
    List<OrderDetail_Utility> items;
    TextView toolBarCartQuantityTextView;
    /**
     * Rebuilt on each click that adds a product.
     */
    AddToCartUtility addToCartUtility = null;
    ProductController productController;
    /**
     * Always empty. It is passed as the second attribute value of every cart entry.
     */
    String productAttributeValueTwo = "";
    /**
     * Scratch marker for "already in cart". A cart scan sets it to 1, and each path that finds it
     * at 1 resets it to 0, so every bind and click starts from 0.
     */
    int flag = 0;

    public VI_OrderDetailAdapter(List<OrderDetail_Utility> items, Context context, TextView cartQuantityTextView)
    {
        this.items = items;
        this.context = context;
        this.toolBarCartQuantityTextView = cartQuantityTextView;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cardView;
        public TextView textProductName, textProductPrice, textProductTotalAmount, textProductQty;
        ImageView imageProduct;
        Button Addtocart_Button;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageProduct = (ImageView) itemView.findViewById(R.id.imageview_orderimage_orderhistory);
            textProductName = (TextView) itemView.findViewById(R.id.textview_ordername_orderhistory);
            textProductPrice = (TextView) itemView.findViewById(R.id.textview_orderprice_orderhistory);
            textProductQty = (TextView) itemView.findViewById(R.id.textview_orderqty_orderhistory);
            textProductTotalAmount = (TextView) itemView.findViewById(R.id.textview_ordertotal_price_orderhistory);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            Addtocart_Button = (Button) itemView.findViewById(R.id.button_addtocart);

            // Sets the adapter's productController when a holder is built. Binding always follows
            // holder creation, so the field is non-null in onBindViewHolder.
            productController = (ProductController) context.getApplicationContext();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public VI_OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderdetail, parent, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final OrderDetail_Utility utility = items.get(position);

        String imageUrl = utility.getProductImage();
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.textProductName.setText(utility.getProductName());
        holder.textProductPrice.setText("\u20B9 " + utility.getProductPrice());
        holder.textProductQty.setText("Qty. " + utility.getProductQty());
        holder.textProductTotalAmount.setText("\u20B9 " + utility.getProductTotalAmount());

        if (!imageUrl.equalsIgnoreCase(""))
        {
            // fit() scales the picture to the ImageView's measured bounds and defers the load
            // until the view is laid out.
            Picasso.with(context).load(imageUrl).fit().into(holder.imageProduct);
        }
        else
        {
            // A recycled row must not keep the previous product's picture.
            Picasso.with(context).cancelRequest(holder.imageProduct);
            holder.imageProduct.setImageDrawable(null);
        }
        // A cart entry matches only when both its variant attribute id and its product id equal
        // this row's, ignoring case. For example, a cart entry for product "12", attribute "3"
        // does not match a row for product "12", attribute "4".
        int cartQuantity = productController.getCart().getCartSize();
        for (int i = 0; i < cartQuantity; i++)
        {
            if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(utility.getProductAttrID()) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(utility.getProductID()))
            {
                flag = 1;
            }
        }
        // Stock is parsed as a float, as in the click handler, so a value like "2.5" is in stock.
        // Stock of 0 or less shows "Out of stock" whatever the cart holds.
        if (Float.parseFloat(utility.getAvailableStockQuantity()) > 0)
        {
            // Each state sets text, color and enabled together, because a recycled holder keeps
            // the previous row's values.
            if (flag == 1)
            {
                holder.Addtocart_Button.setText("Added");
                holder.Addtocart_Button.setEnabled(false);
                int color = context.getResources().getColor(R.color.colorPrimaryDark);
                holder.Addtocart_Button.setTextColor(color);
                flag = 0;
            }
            else
            {
                holder.Addtocart_Button.setEnabled(true);
                holder.Addtocart_Button.setText("Add to Cart");
                int color = context.getResources().getColor(R.color.textColorDark);
                holder.Addtocart_Button.setTextColor(color);
            }
        }
        else
        {
            holder.Addtocart_Button.setEnabled(false);
            holder.Addtocart_Button.setText("Out of stock");
            int color = context.getResources().getColor(R.color.colorPrimaryDark);
            holder.Addtocart_Button.setTextColor(color);
            flag = 0;
        }
        // The toolbar badge is rewritten on every bind through the activity's badge view.
        int cartItemQuantity = productController.getCart().getCartSize();
        if (cartItemQuantity > 0)
        {
            toolBarCartQuantityTextView.setVisibility(View.VISIBLE);
            toolBarCartQuantityTextView.setText(String.valueOf(cartItemQuantity));
        }
        else
        {
            toolBarCartQuantityTextView.setVisibility(View.INVISIBLE);
        }
        // The listener captures this row's holder and item. The cart is scanned again at click
        // time because it may have changed since the bind.
        holder.Addtocart_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int cartQuantity = productController.getCart().getCartSize();
                for (int i = 0; i < cartQuantity; i++)
                {
                    if (productController.getCart().getProducts(i).getProductVarientAttributeID().equalsIgnoreCase(utility.getProductAttrID()) && productController.getCart().getProducts(i).getProductID().equalsIgnoreCase(utility.getProductID()))
                    {
                        flag = 1;
                    }
                }
                // A match only disables the button. Its text is left unchanged and nothing is
                // added.
                if (flag == 1)
                {
                    holder.Addtocart_Button.setEnabled(false);
                    flag = 0;
                }
                else
                {
                    holder.Addtocart_Button.setText("Added");
                    int color = context.getResources().getColor(R.color.colorPrimary);
                    holder.Addtocart_Button.setTextColor(color);
                    holder.Addtocart_Button.setEnabled(false);
                    // Never add more than the available stock
                    if (Float.parseFloat(utility.getProductQty()) > Float.parseFloat(utility.getAvailableStockQuantity()))
                    {
                        // Quantity is capped at stock: an ordered quantity of "5" with stock "3"
                        // adds 3.0. Non-numeric strings make Float.parseFloat throw
                        // NumberFormatException.
                        addToCartUtility = new AddToCartUtility(utility.getProductID(), utility.getProductAttrID(), Float.parseFloat(utility.getAvailableStockQuantity()), utility.getProductImage(), utility.getProductName(), utility.getProductPrice(), utility.getProductAttrValue(), productAttributeValueTwo, utility.getAvailableStockQuantity());
                    }
                    else
                    {
                        // Within stock the ordered quantity is reused, e.g. "2" with stock "3"
                        // adds 2.0.
                        addToCartUtility = new AddToCartUtility(utility.getProductID(), utility.getProductAttrID(), Float.parseFloat(utility.getProductQty()), utility.getProductImage(), utility.getProductName(), utility.getProductPrice(), utility.getProductAttrValue(), productAttributeValueTwo, utility.getAvailableStockQuantity());

                    }
                    // The entry goes both to the controller and to its cart. The badge and every
                    // match scan read the cart.
                    productController.setProducts(addToCartUtility);
                    productController.getCart().setProducts(addToCartUtility);
                }
                // The badge is rewritten after every click, whether or not an entry was added.
                int cartItemQuantity = productController.getCart().getCartSize();
                if (cartItemQuantity > 0)
                {
                    toolBarCartQuantityTextView.setVisibility(View.VISIBLE);
                    toolBarCartQuantityTextView.setText(String.valueOf(cartItemQuantity));

                }
                else
                {
                    toolBarCartQuantityTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        // Follows the activity's list, so the count is 0 until the response is parsed.
        return items.size();
    }
}
