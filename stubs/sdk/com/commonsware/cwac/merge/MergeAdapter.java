// Stand-in for CommonsWare's cwac-merge MergeAdapter (com.commonsware.cwac:merge is served only from the vendor's own
// repository): one ListAdapter that shows its pieces (single views and other ListAdapters) one after another; a piece
// set inactive is left out. Only the members the app calls.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private static final class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;
        boolean active = true;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int count() {
            return !active ? 0 : adapter != null ? adapter.getCount() : 1;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(new Piece(adapter, null, true));
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        pieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    public void setActive(ListAdapter adapter, boolean isActive) {
        for (Piece piece : pieces) {
            if (piece.adapter == adapter) {
                piece.active = isActive;
            }
        }
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean isActive) {
        for (Piece piece : pieces) {
            if (piece.view == view) {
                piece.active = isActive;
            }
        }
        notifyDataSetChanged();
    }

    /** The piece holding a position, and the position inside it (in out[0]). */
    private Piece pieceAt(int position, int[] out) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                out[0] = position;
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Piece piece : pieces) {
            total += piece.count();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        Piece piece = pieceAt(position, local);
        if (piece == null) {
            return null;
        }
        return piece.adapter != null ? piece.adapter.getItem(local[0]) : piece.view;
    }

    @Override
    public long getItemId(int position) {
        // Each id is the merged position itself, unlike cwac-merge, where the piece adapter
        // holding the position supplies its own id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1;
        for (Piece piece : pieces) {
            if (piece.adapter != null) {
                total += piece.adapter.getViewTypeCount();
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        Piece target = pieceAt(position, local);
        if (target == null || target.adapter == null) {
            // single views are never recycled
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int offset = 1;
        for (Piece piece : pieces) {
            if (piece == target) {
                int type = piece.adapter.getItemViewType(local[0]);
                return type < 0 ? type : offset + type;
            }
            if (piece.adapter != null) {
                offset += piece.adapter.getViewTypeCount();
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        Piece piece = pieceAt(position, local);
        if (piece == null) {
            return false;
        }
        return piece.adapter != null ? piece.adapter.isEnabled(local[0]) : piece.enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        Piece piece = pieceAt(position, local);
        if (piece == null) {
            return null;
        }
        return piece.adapter != null ? piece.adapter.getView(local[0], convertView, parent) : piece.view;
    }
}
