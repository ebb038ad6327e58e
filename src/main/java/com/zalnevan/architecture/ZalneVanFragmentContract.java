/*
 * Declares the host-activity and fragment-manager accessors that fragments expose.
 */
package com.zalnevan.architecture;

import androidx.fragment.app.FragmentManager;

public interface ZalneVanFragmentContract {
    ZalneVanActivity getFragContext();
    FragmentManager obtainFragmentManager();
}
