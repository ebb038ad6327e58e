package com.zalnevan.architecture;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base dialog fragment that keeps its host ZalneVanActivity, like ZalneVanFragment does for
 * fragments.
 */
public abstract class ZalneVanDialogFragment extends DialogFragment implements ZalneVanFragmentContract {
    /**
     * Null until onAttach.
     */
    protected ZalneVanActivity mContext;

    @Override
    public ZalneVanActivity getFragContext() {
        return mContext;
    }

    protected ZalneVanActivity getZalneVanActivity() {
        return mContext;
    }

    @Override
    public FragmentManager obtainFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a ZalneVanActivity.
        mContext = (ZalneVanActivity) context;
    }
}
