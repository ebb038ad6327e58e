/*
 * Offers ticket quantities 1 to 30 as a RecyclerView picker with at most one number highlighted.
 * The constructor fills the list and turns the starting quantity into an index. Binding marks the
 * row at that index as selected. A tap updates the index, reports the chosen quantity to
 * QuantitySelectedListener and redraws every row so the previous highlight clears.
 */
package com.zalnevan.pricealerts.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.pricealerts.listeners.QuantitySelectedListener;
import com.zalnevan.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class QuantityPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_FIRST_ITEM = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Number of choices. The entries run from 1 to LIMIT_PICKER, so each value equals its index
     * plus one.
     */
    private static final int LIMIT_PICKER = 30;

    /**
     * Index of the highlighted entry. The constructor sets it to currentQuantity - 1, so quantity
     * 4 highlights index 3. A quantity outside 1..30 gives an index that no row matches, so
     * nothing is highlighted until a tap.
     */
    private int currentItem=0;
    private final List<Integer> quantityList;
    private final QuantitySelectedListener quantityListener;

    public QuantityPickerAdapter(int currentQuantity, QuantitySelectedListener quantityListener){
        this.quantityListener = quantityListener;
        quantityList = new ArrayList<>();
        currentItem=currentQuantity-1;
        initList();
    }

    private void initList() {
        for(int i = 0; i< LIMIT_PICKER; i++){
            quantityList.add(i+1);
        }
    }

    @Override
    public int getItemCount() {
        return quantityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets its own layout. Both layouts must contain
        // quantity_picker_choice_item, because one holder class serves both.
        if(position==0){
            return VIEW_TYPE_FIRST_ITEM;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final QuantityItemViewHolder quantityItemViewHolder = (QuantityItemViewHolder) holder;
        if(position==currentItem){
            quantityItemViewHolder.quantityNumber.setSelected(true);
        } else {
            quantityItemViewHolder.quantityNumber.setSelected(false);
        }
        quantityItemViewHolder.quantityNumber.setText(String.valueOf(quantityList.get(position)));
        // The lambda captures the position at bind time, and since the list never changes, that
        // position stays valid. notifyDataSetChanged rebinds every row so only the new index stays
        // selected.
        quantityItemViewHolder.quantityNumber.setOnClickListener(view -> {
            currentItem=position;
            quantityListener.onQuantitySelected(quantityList.get(position));
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;

        if(viewType== VIEW_TYPE_FIRST_ITEM){
            inflate = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.layout_base_quantity_filter_first_item,
                    parent, false);
        } else {
            inflate = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.layout_base_quantity_filter_item,
                    parent, false);
        }
        return new QuantityPickerAdapter.QuantityItemViewHolder(inflate);
    }

    private class QuantityItemViewHolder extends RecyclerView.ViewHolder {

        final TextView quantityNumber;
        final View parentView;

        public QuantityItemViewHolder(@NonNull View itemView) {
            super(itemView);
            parentView = itemView;
            quantityNumber = itemView.findViewById(R.id.quantity_picker_choice_item);
        }
    }
}
