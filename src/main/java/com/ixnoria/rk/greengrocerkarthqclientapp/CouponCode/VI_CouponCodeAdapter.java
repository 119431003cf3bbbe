/*
 * Feeds an ExpandableListView with coupons: each CouponParentUtilities is a group row, and the
 * entries of its child list are the detail rows beneath it. The adapter holds the caller's list
 * itself, so additions through addItem or by the caller change what it reports. Counts and row
 * contents are read from that list on every call. Both view methods reuse convertView when one is
 * given and set every text each time, so a recycled row shows no values from an earlier coupon.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.R;

import java.util.ArrayList;

public class VI_CouponCodeAdapter extends BaseExpandableListAdapter {

    /**
     * Obtained from the constructor's Context and used to inflate both row layouts.
     */
    LayoutInflater inflater;

    private ArrayList<CouponParentUtilities> couponParentUtilityArrayList;

    public VI_CouponCodeAdapter(Context context, ArrayList<CouponParentUtilities> couponParentUtilityArrayList) {
        this.couponParentUtilityArrayList = couponParentUtilityArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Finds the group with contains and indexOf, which use equals. Because CouponParentUtilities
     * keeps identity equals, a child joins an existing group only when the same header object is
     * passed; a different object with equal fields becomes a new group. The header's child list
     * must be non-null. Observers are not notified here, so a visible list refreshes only after
     * notifyDataSetChanged.
     */
    public void addItem(final CouponChildUtilities _child, final CouponParentUtilities _header) {
        CouponParentUtilities header = null;

        if (!couponParentUtilityArrayList.contains(_header)) {
            couponParentUtilityArrayList.add(_header);
        }
        int index = (couponParentUtilityArrayList.indexOf(_header));

        header = couponParentUtilityArrayList.get(index);

        ArrayList<CouponChildUtilities> couponChildUtilitiesArrayList = header.getCouponChildUtilitiesArrayList();
        couponChildUtilitiesArrayList.add(_child);
        couponParentUtilityArrayList.get(index).setCouponChildUtilitiesArrayList(couponChildUtilitiesArrayList);
    }


    @Override
    public CouponChildUtilities getChild(int groupPosition, int childPosition) {
        return couponParentUtilityArrayList.get(groupPosition).getCouponChildUtilitiesArrayList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final CouponChildUtilities item = getChild(groupPosition, childPosition);

        if (convertView == null) {
            // Inflating with a null parent means the root layout_* attributes in the layout file
            // are not applied to the row.
            convertView = inflater.inflate(R.layout.adapter_coupon_child, null);
        }

        TextView maxUses = (TextView) convertView.findViewById(R.id.textview_max_uses_couponcode);
        TextView validTill = (TextView) convertView.findViewById(R.id.textview_validtill_couponcode);
        TextView howMuchAmount = (TextView) convertView.findViewById(R.id.textview_how_much_couponcode);
        TextView minSpendTextView = (TextView) convertView.findViewById(R.id.textview_max_spends_couponcode);
        TextView terms = (TextView) convertView.findViewById(R.id.textview_terms_couponcode);

        maxUses.setText("1. Promocode can be used " + item.getMaxUsesOfCoupon() + " times per user.");
        validTill.setText("2. Offer is valid from " + item.getValidFromCoupon() + " to " + item.getValidTillCoupon() + ".");

        // Example: amount "50" with type "flat" gives "3. Flat ₹ 50 Discount", while any other
        // type, such as "Percent", gives "3. Flat 50% Discount". A null type throws here.
        if(item.getCouponType().equalsIgnoreCase("Flat")) {
            String firstWord = "3. Flat ";
            String rupeeSymbol = "\u20b9";
            String lastWord = " " + item.getHowMuchOfCoupon() + " Discount";

            howMuchAmount.setText(firstWord + rupeeSymbol + lastWord);
        }
        else {
            String firstWord = "3. Flat ";
            String lastWord = item.getHowMuchOfCoupon() + "% Discount";

            howMuchAmount.setText(firstWord + lastWord);
        }

        minSpendTextView.setText("4. This code will be valid for minimum transaction \u20b9 " + item.getMinSpendOfCoupon() + ".");
        terms.setText("5. We reserve the right to end any or all offers at our discretion without any prior notice.");

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return couponParentUtilityArrayList.get(groupPosition).getCouponChildUtilitiesArrayList().size();
    }

    @Override
    public CouponParentUtilities getGroup(int groupPosition) {
        return couponParentUtilityArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return couponParentUtilityArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final CouponParentUtilities headerTitle = getGroup(groupPosition);
        TextView offerPercent;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_coupon_parent, null);
        }

        offerPercent = (TextView)convertView.findViewById(R.id.textview_offerpercent_couponcode);
        TextView couponName = (TextView) convertView.findViewById(R.id.textview_couponname_couponcode);
        TextView couponCode = (TextView) convertView.findViewById(R.id.textview_couponcode);

        // Same type rule as the child rows: amount "50" gives "₹ 50 Off" for "Flat" in any case,
        // and "50% Off" for anything else.
        if(headerTitle.getCouponType().equalsIgnoreCase("Flat"))
        {
            offerPercent.setText("\u20b9"+ " " + headerTitle.getCouponHowMuch() + " Off");
        }
        else
        {
            offerPercent.setText(headerTitle.getCouponHowMuch() + "% Off");
        }

        couponName.setText(headerTitle.getCouponName());
        couponCode.setText(headerTitle.getCouponCode());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are list positions, which do not stay with a coupon when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
