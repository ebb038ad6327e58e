/*
 * Feeds an Android Spinner from a data list, with position 0 kept for a hint row, so the data item
 * at index p - 1 appears at position p. Builder collects the spinner, data, layout ids and a
 * listener. Its build() wires them into one adapter and a shared HintTextAdapter, attaches the
 * adapter and selects the hint row. Row content is handed to ViewInflateListener.inflateRowItem.
 * Dropdown rows whose key SeatMap reports as mapped get a highlighted background and a page label.
 * Selection callbacks reach the listener only after a dropdown row has been built at least once.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalnevan.sell.R;
import com.zalnevan.sell.models.FileInfo;
import com.zalnevan.sell.pdfupload.SeatMap;

import java.util.ArrayList;

public class ZalneVanSpinnerAdapter<T> implements SpinnerAdapter {

    /**
     * Callbacks supplied by the client: hintItemClickListener fires for position 0,
     * rowItemClickListener for any other position, and both receive the hint layout id and the
     * spinner position.
     */
    public interface ViewInflateListener<T> {
        void hintItemClickListener(int hintLayoutId, int position);

        void rowItemClickListener(int hintLayoutId, int position);

        /**
         * Use this so you can delegate inflating rows to the client of this
         * adapter.
         */
        View inflateRowItem(View convertView, T t);

        View inflateHintView(View convertView, int layoutId);
    }

    /**
     * Setters only store values. build() dereferences the spinner, so setSpinner must be called
     * with a non-null Spinner before build().
     */
    public static class Builder<P> {
        private ArrayList<P> mDataArray = null;
        private Spinner mSpinner = null;
        private ViewInflateListener mListener = null;
        private Boolean shouldShowHintWhenExpanded;
        private int rowId;
        private int hintId;
        private int hintStringResId;
        /**
         * Starts as an empty list, so build() hands the adapter a non-null list even when
         * setPdfFileList is never called.
         */
        private ArrayList<String> pdfFileList = new ArrayList<String>();

        /**
         * Each Builder owns exactly one adapter, and build() configures and returns that same
         * instance, so calling build() twice reconfigures it rather than creating another.
         */
        private final ZalneVanSpinnerAdapter adapter = new ZalneVanSpinnerAdapter();
        protected final HintTextAdapter hintTextAdapter = new HintTextAdapter();

        {
            shouldShowHintWhenExpanded = true;
            hintStringResId = 0;
        }

        /**
         * The data array and hint adapter are installed before setAdapter because the spinner then
         * calls getCount and getView, which read both. setSelection(0) puts the hint row up first.
         */
        public ZalneVanSpinnerAdapter build() {
            adapter.setViewListeners(mListener);
            adapter.setRowLayoutId(rowId);
            hintTextAdapter.setShouldShowHintWhenExpanded(shouldShowHintWhenExpanded);
            adapter.setDataArray(mDataArray);
            adapter.setPdfFileList(pdfFileList);
            adapter.setSpinner(mSpinner);
            adapter.setHintTextAdapter(hintTextAdapter);
            hintTextAdapter.setDefaultHintTextResId(hintStringResId);
            mSpinner.setAdapter(adapter);
            mSpinner.setSelection(0);
            hintTextAdapter.setHintLayoutId(hintId);
            return adapter;
        }

        public int getHintStringResId() {
            return hintStringResId;
        }

        public Builder setDataArray(ArrayList<P> dataArray) {
            mDataArray = dataArray;
            return this;
        }

        /**
         * This and setHintStringResId write the same field, so whichever is called last wins.
         */
        public Builder setDefaultHintTextResId(int stringResourceId) {
            this.hintStringResId = stringResourceId;
            return this;
        }

        public Builder setHintLayoutId(int hintLayout) {
            hintId = hintLayout;
            return this;
        }

        public Builder setHintStringResId(int hintId) {
            hintStringResId = hintId;
            return this;
        }

        public Builder setPdfFileList(ArrayList<String> pdfList) {
            pdfFileList = pdfList;
            return this;
        }

        public Builder setRowLayoutId(int rowLayout) {
            this.rowId = rowLayout;
            return this;
        }

        public Builder setSpinner(Spinner spinner) {
            this.mSpinner = spinner;
            return this;
        }

        public Builder setViewListeners(ViewInflateListener listener) {
            mListener = listener;
            return this;
        }

        public Builder shouldShowHintWhenExpanded(Boolean shouldShowHint) {
            shouldShowHintWhenExpanded = shouldShowHint;
            return this;
        }
    }

    /**
     * Holds the hint state; an empty hintText means no explicit text, and getHintText then falls
     * back to the string resource.
     */
    private static class HintTextAdapter {
        private Boolean shouldShowHintWhenExpanded = true;
        private int hintStringResId;
        private int hintLayoutId;
        private String hintText;

        {
            hintStringResId = 0;
            hintText = "";
        }

        private void setHintLayoutId(int hintId) {
            hintLayoutId = hintId;
        }

        private Boolean shouldShowHint() {
            return shouldShowHintWhenExpanded;
        }

        /**
         * Requires a real string resource id; while hintStringResId is still 0, getString throws
         * Resources.NotFoundException.
         */
        public String getDefaultHintText(Context context) {
            return context.getResources().getString(hintStringResId);
        }

        public int getHintLayoutId() {
            return hintLayoutId;
        }

        /**
         * For example, after setHintText("") this resolves the default resource, while after
         * setHintText("12A") it returns "12A".
         */
        public String getHintText(Context context) {
            if (hintText.equals("")) {
                return getDefaultHintText(context);
            }
            return hintText;
        }

        /**
         * Substitutes the seat number into the spinner_row_seat format string.
         */
        public String getSeatHintText(Context context, String seatNumber) {
            return String.format(context.getString(R.string.spinner_row_seat), seatNumber);
        }

        /**
         * Compares the stored text with the resolved default, so it is true right after
         * switchToDefaultHintText and false after any other text is set.
         */
        public boolean isDefaultHintTextShowing(Context context) {
            return hintText.equals(getDefaultHintText(context));
        }

        public void setDefaultHintTextResId(int hintId) {
            hintStringResId = hintId;
        }

        public void setHintText(String text) {
            hintText = text;
        }

        public void setShouldShowHintWhenExpanded(Boolean shouldShowHint) {
            shouldShowHintWhenExpanded = shouldShowHint;
        }

        /**
         * Stores the resolved default string itself, so later getHintText calls return it without
         * the empty-text fallback.
         */
        public void switchToDefaultHintText(Context context) {
            hintText = getDefaultHintText(context);
        }
    }

    private int rowViewId;
    private ArrayList<T> mDataArray = null;
    private Spinner mSpinner;
    private ArrayList<FileInfo> pdfFileList = null;
    private ViewInflateListener mListener = null;
    private HintTextAdapter hintTextAdapter;

    /**
     * Set to true the first time getDropDownView runs; until then onItemSelected ignores
     * selections, so the initial setSelection(0) from build() is not reported to the listener.
     */
    private Boolean onLayoutInflated = false;

    {
        pdfFileList = new ArrayList<FileInfo>();
        mListener = null;
    }

    public ZalneVanSpinnerAdapter() {
    }

    /**
     * Returns null when SeatMap has no info for the key, and then no label is shown. Otherwise the
     * page number is the 1-based index of that info in pdfFileList: index 2 formats "3" into
     * pdf_page_text, and an entry not found gives "0".
     */
    private String getPageTextIndicator(Context context, String fileKey) {
        String info = SeatMap.getFileInfo(fileKey);
        String pageTextIndicator = null;
        if (null != info) {
            int pageIndex = pdfFileList.indexOf(info) + 1;
            pageTextIndicator = String.format(context.getString(R.string.pdf_page_text),
                    String.valueOf(pageIndex));
        }
        return pageTextIndicator;
    }

    /**
     * Inflates a fresh row on every call. Position 0 shows the arrow and the spinner_title text.
     * Other positions hide the arrow, optionally highlight and label the row, and then return
     * whatever view the listener gives back.
     */
    private View inflateDropDownView(int position, final ViewGroup parent, Boolean inflatePageText) {
        Context context = parent.getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(rowViewId, parent, false);
        final View title = view.findViewById(R.id.title);
        final TextView seatNumberHint = view.findViewById(R.id.seatNumber);
        final View dropArrow = view.findViewById(R.id.ic_arrow);
        final TextView pageLabelText = view.findViewById(R.id.page_text);

        // Steel text colour is applied to every dropdown row before branching, so rows the
        // listener does not restyle keep it.
        seatNumberHint.setTextColor(parent.getResources().getColor(com.zalnevan.widgets.R.color.sh_steel));
        title.setVisibility(View.GONE);
        pageLabelText.setVisibility(View.GONE);
        if (position == 0) {
            dropArrow.setVisibility(View.VISIBLE);
            pageLabelText.setVisibility(View.GONE);
            seatNumberHint.setText(parent.getContext().getString(R.string.spinner_title));
        } else {
            dropArrow.setVisibility(View.GONE);
            if (inflatePageText) {
                view.setBackgroundResource(R.drawable.spinner_selected_row_background);
                // Data items are cast to String here, so this path requires T to be String.
                String pageTextIndicator = getPageTextIndicator(parent.getContext(),
                        (String) mDataArray.get(position - 1));
                if (null != pageTextIndicator) {
                    pageLabelText.setVisibility(View.VISIBLE);
                    pageLabelText.setText(pageTextIndicator);
                }
            }
            view = mListener.inflateRowItem(view, mDataArray.get(position - 1));
        }

        return view;
    }

    /**
     * Builds the collapsed spinner view, always inflating a new row; the arrow stays visible in
     * both branches.
     */
    private View inflateViews(int position, final ViewGroup parent, Boolean inflatePageText) {
        Context context = parent.getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(rowViewId, parent, false);
        final View title = view.findViewById(R.id.title);
        final TextView seatNumberHint = view.findViewById(R.id.seatNumber);
        final View dropArrow = view.findViewById(R.id.ic_arrow);
        final View pageLabelText = view.findViewById(R.id.page_text);

        title.setVisibility(View.GONE);
        dropArrow.setVisibility(View.VISIBLE);
        pageLabelText.setVisibility(View.GONE);
        if (position > 0) {
            // The listener's returned View is discarded here, unlike in the dropdown, so the
            // listener must fill in the view it is passed.
            mListener.inflateRowItem(view, mDataArray.get(position - 1));
            title.setVisibility(View.VISIBLE);
            seatNumberHint.setTextColor(parent.getResources().getColor(com.zalnevan.widgets.R.color.sh_black));
        } else {
            seatNumberHint.setText(parent.getContext().getString(R.string.spinner_title));
            seatNumberHint.setTextColor(parent.getResources().getColor(com.zalnevan.widgets.R.color.sh_steel));
        }

        return view;
    }

    private Boolean isDefaultHintTextShowing(Context context) {
        return hintTextAdapter.isDefaultHintTextShowing(context);
    }

    private void setDataArray(ArrayList<T> dataArray) {
        this.mDataArray = dataArray;
    }

    private void setHintText(String hintText) {
        hintTextAdapter.setHintText(hintText);
    }

    private void setHintTextAdapter(HintTextAdapter adapter) {
        hintTextAdapter = adapter;
    }

    private void setPdfFileList(ArrayList<FileInfo> fileInfoList) {
        pdfFileList = fileInfoList;
    }

    private void setRowLayoutId(int layoutId) {
        rowViewId = layoutId;
    }

    /**
     * Replaces any OnItemSelectedListener already set on the spinner.
     */
    private void setSpinner(Spinner spinner) {
        mSpinner = spinner;
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (onLayoutInflated) {
                    ZalneVanSpinnerAdapter<T> adapter = ZalneVanSpinnerAdapter.this;
                    final ViewInflateListener listener = adapter.mListener;

                    final int hintLayoutId = adapter.hintTextAdapter.getHintLayoutId();
                    if (position == 0) {
                        listener.hintItemClickListener(hintLayoutId, position);
                    } else {
                        // The position passed on is the spinner position, so the matching data
                        // index is position - 1.
                        listener.rowItemClickListener(hintLayoutId, position);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setViewListeners(ViewInflateListener listener) {
        mListener = listener;
    }

    private void switchToDefaultHintSelection(Context context) {
        hintTextAdapter.switchToDefaultHintText(context);
    }

    @Override
    public int getCount() {
        // Both branches count the hint row plus the data, so 3 items give 4; mDataArray must be
        // non-null here.
        if (hintTextAdapter.shouldShowHint()) {
            return mDataArray.size() + 1;
        } else {
            // Position 0 still holds the hint row and data rows map to p - 1.
            return mDataArray.size() + 1;
        }
    }

    /**
     * Every dropdown row built marks the layout as inflated and resets the hint text to the
     * resolved default.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Boolean inflatePageText = true;
        onLayoutInflated = true;
        switchToDefaultHintSelection(parent.getContext());
        // The position > 0 check runs first, so the hint row never reads index -1.
        if (position > 0 && SeatMap.isSeatMapped((String) mDataArray.get(position - 1))) {
            return inflateDropDownView(position, parent, inflatePageText);
        }

        inflatePageText = false;
        return inflateDropDownView(position, parent, inflatePageText);
    }

    public String getHintText(Context context) {
        return hintTextAdapter.getHintText(context);
    }


    /**
     * Returns the boxed position, not the data item; getSelectedItem maps a position to its item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Takes a spinner position, so position 0, the hint row, maps to index -1 and throws
     * IndexOutOfBoundsException.
     */
    public T getSelectedItem(int position, Context context) {

        return mDataArray.get(position - 1);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateViews(position, parent, false);
    }

    /**
     * Every row uses one view type, matching the 0 returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Always false, because the hint row is present even when the data list is empty.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    /**
     * Stores the text, then selects the first data item equal to it. For example, a match at index
     * 1 selects spinner position 2, and no match selects the hint row at 0. Items are compared
     * with equals against a String.
     */
    public void setHintTextSelection(String text) {

        hintTextAdapter.setHintText(text);
        for (int i = 0; i < mDataArray.size(); i++) {
            if (mDataArray.get(i).equals(text)) {
                // The pre-increment turns the data index into a spinner position, skipping the
                // hint row.
                mSpinner.setSelection(++i);
                return;
            }
        }
        mSpinner.setSelection(0);

    }

    /**
     * Resolves the default hint text first and then selects the hint row, so both stay in step.
     */
    public void switchToDefaultHintText(Context context) {
        hintTextAdapter.switchToDefaultHintText(context);
        mSpinner.setSelection(0);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
