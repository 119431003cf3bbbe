/*
 * Shows pickup stores in a spinner, each row labelled with the store's first and last name joined
 * by a space and set in the Lora-Regular font. getView and getDropDownView both call
 * createItemView, so the closed spinner and its drop-down rows look the same. Each call inflates a
 * new row from the layout resource given to the constructor.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.List;

public class CustomSpinner_Adapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final List<PickUp_StoreUtility> items;

    public CustomSpinner_Adapter(@NonNull Context context, @LayoutRes int resource,
                               @NonNull List items) {

        // The list is passed to ArrayAdapter as the same object that is kept in items, so getCount
        // follows its size. A textViewResourceId of 0 is passed, which means the whole inflated
        // row counts as the text view.
        super(context, resource, 0, items);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResource = resource;
        this.items = items;
    }


    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);
        // The row layout passed to the constructor must contain a TextView with this ID.
        final TextView tv = (TextView) view.findViewById(R.id.textview_channelpatner);
        Typeface tf=Typeface.createFromAsset(mContext.getAssets(), "fonts/Lora-Regular.ttf");
        tv.setTypeface(tf);
        // The raw List from the constructor is read here as PickUp_StoreUtility, so a list holding
        // any other type fails with ClassCastException at this line.
        final PickUp_StoreUtility store = this.items.get(position);
        tv.setText(store.getStoreFirstName()+" "+store.getStoreLastName());

        return view;
    }
}
