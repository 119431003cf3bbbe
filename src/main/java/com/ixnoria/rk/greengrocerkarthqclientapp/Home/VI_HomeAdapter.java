/*
 * Binds category items to rows of a RecyclerView. Each row shows the category image through
 * Picasso and the name in either its left or its right title view, depending on whether the row
 * position is even or odd, with a per-side entrance animation. Tapping a row builds a product-list
 * fragment whose arguments carry the category id, image and name, and asks the hosting
 * MainActivity to show it. The item list is held by reference, so the owner fills it and then
 * calls notifyDataSetChanged.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.Home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnoria.rk.greengrocerkarthqclientapp.MainActivity;
import com.ixnoria.rk.greengrocerkarthqclientapp.ProductList.VI_ProductList_FragmentController;
import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.List;

public class VI_HomeAdapter extends RecyclerView.Adapter<VI_HomeAdapter.ViewHolder> {
    /**
     * Held by reference and not copied. The owning fragment refills it in place and relies on this
     * adapter seeing the change.
     */
    List<Home_Utility> items;
    /**
     * Used for assets, animations and Picasso. Row taps navigate only when it is a MainActivity.
     */
    Context context;
    public VI_HomeAdapter(List<Home_Utility> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the click listener below reads the item of the position this row was bound for.
        final Home_Utility utility = items.get(position);

        // even rows show the title on the left, odd rows on the right
        if (position % 2 == 0) {
            holder.leftcategoryTitleTextView.setText(utility.getProductName());
            holder.leftcategoryTitleTextView.setVisibility(View.VISIBLE);
            // Both title views have their visibility set on every bind because holders are
            // recycled. A holder first bound to an even row may later show an odd one.
            holder.rightCategoryTitleTextView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.annimation_first);
            // Resetting, then clearing any running animation before starting, makes the title
            // animate again each time a row is rebound, for example after scrolling back into
            // view.
            animation.reset();
            holder.leftcategoryTitleTextView.clearAnimation();
            holder.leftcategoryTitleTextView.startAnimation(animation);
        } else {
            holder.rightCategoryTitleTextView.setVisibility(View.VISIBLE);
            holder.leftcategoryTitleTextView.setVisibility(View.GONE);
            holder.rightCategoryTitleTextView.setText(utility.getProductName());

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.annimation_second);
            animation.reset();
            holder.rightCategoryTitleTextView.clearAnimation();
            holder.rightCategoryTitleTextView.startAnimation(animation);
        }

        // The font is created from assets on every bind and applied to both title views, so
        // whichever side is visible uses it.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lora-BoldItalic.ttf");
        holder.leftcategoryTitleTextView.setTypeface(tf);
        holder.rightCategoryTitleTextView.setTypeface(tf);

        // The placeholder shows until the image loads. fit() resizes the image to the ImageView's
        // measured size, so Picasso waits until the view has been laid out.
        Picasso.with(context).load(utility.getProductImage()).placeholder(R.drawable.app_logo_white).fit().into(holder.categoryImageImageView);

        holder.singleCategoryFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VI_ProductList_FragmentController mFragment = new VI_ProductList_FragmentController();
                Bundle mBundle = new Bundle();
                // These three keys, spelled and cased exactly like this, are what the product-list
                // fragment receives in its arguments.
                mBundle.putString("Category_ID", utility.getProductCategoryId());
                mBundle.putString("category_Image", utility.getProductImage());
                mBundle.putString("category_Name", utility.getProductName());
                mFragment.setArguments(mBundle);
                if (mFragment != null) {
                    switchFragment(mFragment);
                }

            }

            private void switchFragment(Fragment fragment) {
                // Does nothing when the context is null or is not a MainActivity, for example an
                // application context. The tap is then silently ignored.
                if (context == null)
                    return;

                if (context instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.switchContent(fragment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so it matches whatever the owner last put there.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView leftcategoryTitleTextView;
        public TextView rightCategoryTitleTextView;

        public FrameLayout singleCategoryFrameLayout;
        public ImageView categoryImageImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The ids resolve against adapter_home_layout, the layout inflated in
            // onCreateViewHolder.
            leftcategoryTitleTextView = (TextView) itemView.findViewById(R.id.textview_category_title_left);
            rightCategoryTitleTextView = (TextView) itemView.findViewById(R.id.textview_category_title_right);
            singleCategoryFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_category);
            categoryImageImageView = (ImageView) itemView.findViewById(R.id.imageview_category_image);
        }
    }

}
