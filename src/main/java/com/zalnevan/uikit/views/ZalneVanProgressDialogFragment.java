/*
 * Fragment form of the progress indicator: it inflates the same progress_bar layout as the overlay
 * and carries its cancelable flag in its arguments. When cancelable, a tap asks the shared
 * ZalneVanProgressDialog to reset, which removes this fragment from its container.
 */
package com.zalnevan.uikit.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnevan.core.architecture.ResultUnaware;
import com.zalnevan.uikit.R;

/**
 * Fragment that shows the progress indicator inside a container.
 * When cancelable, clicking it resets the progress dialog.
 */
public class ZalneVanProgressDialogFragment extends Fragment implements ResultUnaware {

    private static final String CANCELABLE = "canceleable";

    public ZalneVanProgressDialogFragment() {
        // required by the fragment manager; other instances are created through newInstance
    }

    public static ZalneVanProgressDialogFragment newInstance(boolean cancelable) {
        ZalneVanProgressDialogFragment fragment = new ZalneVanProgressDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(CANCELABLE, cancelable);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.progress_bar, container, false);

        // The click listener is set even when the fragment is not cancelable. That makes the root
        // clickable, so taps on it do not reach views underneath. Only a cancelable fragment whose
        // activity is still alive triggers a reset.
        boolean cancelable = getArguments().getBoolean(CANCELABLE);
        root.setOnClickListener(v -> {
            if (cancelable && getActivity() != null && !getActivity().isFinishing()) {
                ZalneVanProgressDialog.getInstance().reset();
            }
        });

        return root;
    }
}
