/*
 * Renders each fulfillment window as a list row with the delivery method's display name and a
 * formatted short instruction. The row whose delivery method id matches the selected fulfillment
 * gets a checkmark and a selected-state accessibility label. Items are copied into the adapter's
 * own list, which getItem and getCount read, and rows are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.zalnevan.checkout.delivery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.checkout.R;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.models.FulfillmentWindow;

import java.util.ArrayList;
import java.util.List;

class DeliveryMethodAdapter extends ArrayAdapter<FulfillmentWindow> {

    /**
     * Copy of the caller's list. The superclass constructor gets no items, so getItem and getCount
     * must keep reading this list, and later changes to the caller's list do not show here.
     */
    private final List<FulfillmentWindow> mItems = new ArrayList<>();
    /**
     * Compared by delivery method id, so every window sharing that id gets the checkmark. It must
     * not be null, since getView dereferences it for every row.
     */
    private final FulfillmentWindow mSelectedFulfillment;

    @Override
    public FulfillmentWindow getItem(int position) {
        return mItems.get(position);
    }

    public DeliveryMethodAdapter(Context context, List<FulfillmentWindow> items, FulfillmentWindow selectedFulfillment) {
        super(context, R.layout.checkout_delivery_method_item);
        mItems.addAll(items);
        mSelectedFulfillment = selectedFulfillment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, which ListView does itself.
            view = inflater.inflate(R.layout.checkout_delivery_method_item, parent, false);
            holder = new ViewHolder();
            holder.row = view.findViewById(R.id.row);
            holder.name = view.findViewById(R.id.name);
            holder.estimatedDeliveryDate = view.findViewById(R.id.estimated_delivery_date);
            holder.checkMark = view.findViewById(R.id.delivery_checkmark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FulfillmentWindow item = getItem(position);
        holder.name.setText(item.getDeliveryMethodDisplayName());
        holder.estimatedDeliveryDate.setText(InventoryUtils.formatInstruction(item, item.getDeliveryMethod().getShortInstruction()));
        String contentDescription;
        // TextUtils.equals also counts two null ids as a match.
        if (TextUtils.equals(mSelectedFulfillment.getDeliveryMethod().getId(), item.getDeliveryMethod().getId())) {
            holder.checkMark.setVisibility(View.VISIBLE);
            contentDescription = getContext().getResources().getString(R.string.checkout_delivery_method_label_selected_content_description, item.getDeliveryMethodDisplayName(), item.getDeliveryMethod().getShortInstruction());
            holder.row.setContentDescription(contentDescription);
        } else {
            // INVISIBLE rather than GONE keeps the checkmark's space, so unselected rows lay out
            // the same as the selected one.
            holder.checkMark.setVisibility(View.INVISIBLE);
            contentDescription = getContext().getResources().getString(R.string.checkout_delivery_method_label_unselected_content_description, item.getDeliveryMethodDisplayName(), item.getDeliveryMethod().getShortInstruction());
            holder.row.setContentDescription(contentDescription);
        }

        return view;
    }

    static class ViewHolder {
        RelativeLayout row;
        TextView name;
        TextView estimatedDeliveryDate;
        ImageView checkMark;
    }
}
