/*
 * Inflates a title, a content line and a RecyclerView of options, and keeps the tick state in the
 * inner adapter, which owns the option texts and the ticked positions. A tap on the title shows or
 * hides the list. A tap on a row goes through the adapter's toggle, which updates the ticks and
 * calls back into the tile so it can redraw the content line and tell the selection listener.
 * setOptionsValues replaces all options and ticks at once. The content line is recomputed after
 * every change that could affect it.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.sell.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tile that opens into a list of options the seller ticks (seats, features, disclosures,
 * restrictions, connections). Single choice keeps one option ticked; multiple choice any number.
 * While options are ticked the content line can read "N selected" (setSelectedContentFormat).
 */
public class OptionExpandableTile extends FrameLayout {

    /**
     * Called on every expand and collapse call, whether it comes from a title tap or from code.
     */
    public interface OnExpandListener {
        void expanded();

        void collapsed();
    }

    /** position: the option tapped; selectedCount: how many are ticked now; selected: its new state. */
    public interface OnSelectionListener {
        void onSelection(int position, int selectedCount, boolean selected);
    }

    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mContentTextView;
    private RecyclerView mOptionsRecyclerView;
    /**
     * Created with the tile, so getAdapter and updateContent can use it before any options are
     * set; an empty adapter gives a count of zero.
     */
    private final OptionsAdapter mAdapter = new OptionsAdapter();
    /**
     * The plain content text, kept so the line can fall back to it when the count is hidden or
     * drops to zero.
     */
    private CharSequence mContent;
    /**
     * Zero means no plurals resource has been set, and updateContent then never shows a count.
     */
    private int mSelectedContentFormat;
    private boolean mShowSelectedCount;
    private boolean mExpanded;
    private OnExpandListener mOnExpandListener;
    private OnSelectionListener mOnSelectionListener;

    public OptionExpandableTile(Context context) {
        super(context);
        init(null);
    }

    public OptionExpandableTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OptionExpandableTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.option_expandable_tile, this);
        mTitleTextView = findViewById(R.id.tile_title_text_view);
        mContentTextView = findViewById(R.id.content_text_view);
        mOptionsRecyclerView = findViewById(R.id.options_recycler_view);
        mOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOptionsRecyclerView.setAdapter(mAdapter);

        // Reads the title and content attributes from XML; with null attrs, as from the
        // one-argument constructor, both read as null. The TypedArray is recycled in finally even
        // if reading throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionExpandableTile, 0, 0);
        try {
            mTitleTextView.setText(a.getString(R.styleable.OptionExpandableTile_optionExpandableTitleText));
            setContent(a.getString(R.styleable.OptionExpandableTile_optionExpandableContentText));
        } finally {
            a.recycle();
        }
        // Each title tap flips the state held in mExpanded.
        mTitleTextView.setOnClickListener(v -> {
            if (mExpanded) {
                collapse();
            } else {
                expand();
            }
        });
        // Starts collapsed with the list GONE; no expand listener can be set yet, so none is told.
        collapse();
    }

    public void setTitle(int title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setContent(int content) {
        setContent(getContext().getString(content));
    }

    public void setContent(CharSequence content) {
        mContent = content;
        updateContent();
    }

    /** A plurals resource with one %d for the number of ticked options. */
    public void setSelectedContentFormat(int pluralsRes) {
        mSelectedContentFormat = pluralsRes;
        updateContent();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        mOnSelectionListener = listener;
    }

    public OptionsAdapter getAdapter() {
        return mAdapter;
    }

    public void expand() {
        mExpanded = true;
        mOptionsRecyclerView.setVisibility(VISIBLE);
        if (mOnExpandListener != null) {
            mOnExpandListener.expanded();
        }
    }

    public void collapse() {
        mExpanded = false;
        mOptionsRecyclerView.setVisibility(GONE);
        if (mOnExpandListener != null) {
            mOnExpandListener.collapsed();
        }
    }

    /**
     * Shorthand that keeps the plain content line and underlines nothing.
     */
    public void setOptionsValues(List<String> options, List<String> selected, boolean singleChoice) {
        setOptionsValues(options, selected, singleChoice, false, null);
    }

    public void setOptionsValues(List<String> options, List<String> selected, boolean singleChoice,
                                 boolean showSelectedCount) {
        setOptionsValues(options, selected, singleChoice, showSelectedCount, null);
    }

    /**
     * linkSpan, when given, marks [start, end) of the last option as a link (underlined).
     */
    public void setOptionsValues(List<String> options, List<String> selected, boolean singleChoice,
                                 boolean showSelectedCount, int[] linkSpan) {
        // Set before the adapter is filled, so updateContent below sees the new mode and the new
        // ticks together.
        mShowSelectedCount = showSelectedCount;
        mAdapter.setOptions(options, selected, singleChoice, linkSpan);
        updateContent();
    }

    /**
     * Example: with the count shown, a format set and 3 options ticked, the line reads the plural
     * chosen for 3, with 3 put in for the %d. Once the last tick is removed the count is 0 and the
     * stored content comes back.
     */
    private void updateContent() {
        int count = mAdapter.getSelectedItems().size();
        if (mShowSelectedCount && mSelectedContentFormat != 0 && count > 0) {
            mContentTextView.setText(getResources().getQuantityString(mSelectedContentFormat, count, count));
        } else {
            mContentTextView.setText(mContent);
        }
    }

    /**
     * Runs after the adapter has changed its ticks, so the content line and the count passed on
     * both reflect this tap.
     */
    private void onOptionTapped(int position, boolean selected) {
        updateContent();
        if (mOnSelectionListener != null) {
            mOnSelectionListener.onSelection(position, mAdapter.getSelectedItems().size(), selected);
        }
    }

    /** The options, with which of them are ticked. */
    public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

        private final List<CharSequence> mOptions = new ArrayList<>();
        private final List<Integer> mSelected = new ArrayList<>();
        private boolean mSingleChoice;

        /**
         * Replaces everything. An option is ticked when its text appears in selected. In single
         * choice only the first match is kept, so options A, B, C with selected B, C tick position
         * 1 only. In multiple choice, duplicate option texts each get ticked. Null options leave
         * the list empty, and a null selected list leaves nothing ticked.
         */
        void setOptions(List<String> options, List<String> selected, boolean singleChoice, int[] linkSpan) {
            mOptions.clear();
            mSelected.clear();
            mSingleChoice = singleChoice;
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    CharSequence text = options.get(i);
                    // Applied only to the last option, and only when the span is two numbers with
                    // 0 <= start < end <= text length; any other span is ignored instead of
                    // throwing. For example, {6, 15} on a 15-character text underlines its last
                    // nine characters.
                    if (linkSpan != null && linkSpan.length == 2 && i == options.size() - 1
                            && linkSpan[0] >= 0 && linkSpan[1] <= text.length() && linkSpan[0] < linkSpan[1]) {
                        SpannableString spannable = new SpannableString(text);
                        spannable.setSpan(new UnderlineSpan(), linkSpan[0], linkSpan[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text = spannable;
                    }
                    mOptions.add(text);
                    if (selected != null && selected.contains(options.get(i))
                            && !(mSingleChoice && !mSelected.isEmpty())) {
                        mSelected.add(i);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /** The positions ticked, in ascending order. */
        public List<Integer> getSelectedItems() {
            // Copied and sorted because toggle appends positions in tap order; the copy also keeps
            // callers from changing the adapter's own list.
            List<Integer> selected = new ArrayList<>(mSelected);
            Collections.sort(selected);
            return selected;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_option_expandable_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            holder.text.setText(mOptions.get(position));
            holder.check.setVisibility(mSelected.contains(position) ? VISIBLE : INVISIBLE);
            // Reads the position at tap time rather than capturing the bound position, because the
            // holder can be moved or rebound after binding.
            holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mOptions.size();
        }

        private void toggle(int position) {
            // NO_POSITION comes back while the row is being removed or the data has changed but is
            // not yet laid out; the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            boolean selected;
            if (mSelected.contains(position)) {
                // Boxed so that the element equal to position is removed, not the element at that
                // index.
                mSelected.remove(Integer.valueOf(position));
                selected = false;
            } else {
                if (mSingleChoice) {
                    // Single choice drops the earlier tick before adding, so at most one stays.
                    // Tapping the ticked option still unticks it and leaves none.
                    mSelected.clear();
                }
                mSelected.add(position);
                selected = true;
            }
            // Redraws every row because in single choice the previously ticked row changes too.
            notifyDataSetChanged();
            onOptionTapped(position, selected);
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            final AppCompatTextView text;
            final View check;

            OptionViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.option_text_view);
                check = itemView.findViewById(R.id.option_check_image_view);
            }
        }
    }
}
