/*
 * Fills a list with What's New rows, each showing an icon, a title and a subtitle. Recycled views
 * are reused through a holder kept in the view tag. The icon is a launcher mipmap when the item
 * has no image URL; otherwise Picasso loads it, with that mipmap as placeholder and error image.
 * Tapping a row that has a deep link builds a VIEW intent for a new, cleared task and hands it to
 * the listener, which decides how to start it.
 */
package com.zalnevan.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;
import com.zalnevan.core.localization.models.WhatsNewItem;
import com.zalnevan.core.util.StringOperationsUtils;
import com.zalnevan.zalnevan.R;

import java.util.List;

public class WhatsNewAdapter extends ArrayAdapter<WhatsNewItem> {

    /**
     * May be null, and then row taps do nothing.
     */
    private final OnWhatsNewItemClickListener mListener;

    public WhatsNewAdapter(Context context, int id, List<WhatsNewItem> items,
                           OnWhatsNewItemClickListener listener) {
        // id goes only to the superclass; getView always inflates R.layout.whats_new_item itself.
        super(context, id, items);

        mListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WhatsNewItemHolder holder;

        // A new view gets its three child views found once and cached in a holder; a recycled view
        // reuses the holder from its tag and skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(this.getContext()).inflate(
                    R.layout.whats_new_item, parent, false);

            holder = new WhatsNewItemHolder();

            holder.setWhatsNewIcon((ImageView) view.findViewById(R.id.whats_new_icon));
            holder.setWhatsNewTitle((AppCompatTextView) view.findViewById(R.id.whats_new_title));
            holder.setWhatsNewSubtitle((AppCompatTextView) view.findViewById(R.id.whats_new_subtitle));

            // The tag must hold a WhatsNewItemHolder because the else branch casts it.
            view.setTag(holder);
        } else {
            holder = (WhatsNewItemHolder) view.getTag();
        }

        final WhatsNewItem item = getItem(position);
        // A null item returns the view without rebinding it.
        if (item != null) {
            if (TextUtils.isEmpty(item.getImageUrl())) {
                // Set explicitly so a recycled row never keeps another item's icon.
                holder.getWhatsNewIcon().setImageResource(R.mipmap.launch_icon_round);
            } else {
                // Picasso cancels any earlier request still pending on the same ImageView, so a
                // quickly recycled row doesn't show a stale image.
                Picasso.get().load(item.getImageUrl())
                        .placeholder(R.mipmap.launch_icon_round)
                        .error(R.mipmap.launch_icon_round)
                        .into(holder.getWhatsNewIcon());
            }
            // Title and subtitle go through getStringBasedOnId with the adapter's context, as the
            // dialog's title does.
            holder.getWhatsNewTitle().setText(
                    StringOperationsUtils.getStringBasedOnId(getContext(), item.getTitle()));
            holder.getWhatsNewSubtitle().setText(
                    StringOperationsUtils.getStringBasedOnId(getContext(),
                            item.getSubtitle()));

            // Replaced on every bind so a recycled row acts on its current item.
            view.setOnClickListener((v) -> {
                if (!StringOperationsUtils.isEmpty(item.getDeeplinkUrl())
                        && mListener != null) {
                    Intent dlIntent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK with CLEAR_TASK starts the target in a fresh task and clears any
                    // task it already had.
                    dlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dlIntent.setData(Uri.parse(item.getDeeplinkUrl()));

                    mListener.onWhatsNewItemClick(dlIntent);
                }
            });
        }

        return view;
    }

    public interface OnWhatsNewItemClickListener {
        void onWhatsNewItemClick(Intent deepLinkIntent);
    }

    /**
     * Caches a row's three child views so each bind skips findViewById.
     */
    private static class WhatsNewItemHolder {

        private ImageView mWhatsNewIcon;
        private AppCompatTextView mWhatsNewTitle;
        private AppCompatTextView mWhatsNewSubtitle;

        ImageView getWhatsNewIcon() {
            return mWhatsNewIcon;
        }

        AppCompatTextView getWhatsNewSubtitle() {
            return mWhatsNewSubtitle;
        }

        AppCompatTextView getWhatsNewTitle() {
            return mWhatsNewTitle;
        }

        void setWhatsNewIcon(ImageView whatsNewIcon) {
            mWhatsNewIcon = whatsNewIcon;
        }

        void setWhatsNewSubtitle(AppCompatTextView whatsNewSubtitle) {
            mWhatsNewSubtitle = whatsNewSubtitle;
        }

        void setWhatsNewTitle(AppCompatTextView whatsNewTitle) {
            mWhatsNewTitle = whatsNewTitle;
        }
    }
}
