/*
 * Shows the sort options for an event's listings in a dialog and reports the option the user
 * picks. newInstance packs the current sort, the best-value flag, the event name and id, and the
 * general-admission flag into the arguments bundle. onCreateView finds the list and close button,
 * and onActivityCreated then reads the arguments back and wires the adapter and click handlers, so
 * the views must exist first. Picking a row marks it, notifies the listener if one is set, and
 * dismisses the dialog, while launch adds the dialog only when no fragment already holds its tag.
 */
package com.zalnevan.buy.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.zalnevan.architecture.ZalneVanDialogFragment;
import com.zalnevan.buy.event.adapters.SortAdapter;
import com.zalnevan.inventory.ListingSortOption;
import com.zalnevan.uikit.R;

/**
 * @brief Popup menu for sort options
 */
public class SortFragment extends ZalneVanDialogFragment {

	/**
	 * Receives the option picked from the list; closing the dialog with the dismiss button does
	 * not call it.
	 */
	public interface OnSortSelectedListener{
        void onSortSelected(ListingSortOption selected_sort);
	}
	
	@SuppressWarnings("hiding")
	private static final String TAG = SortFragment.class.getSimpleName();
	
	/**
	 * Argument keys shared by newInstance and onActivityCreated; a key changed in one place must
	 * change in the other.
	 */
	private static final String SORT_OPTION = "sort_option";
	private static final String SHOW_BEST_VALUE = "show_best_value";
	private static final String EVENT_NAME = "event_name";
	private static final String EVENT_ID = "event_id";
	private static final String GENERAL_ADMISSION_ONLY = "general_admission_only";

	private String mEventName;
	private ListingSortOption mSortOption;
	private boolean mShowBestValue;
	
	private OnSortSelectedListener mListener;
	
	private ListView mSortListView;
	private SortAdapter mSortAdapter;
	private View mSortClose;
	private String mEventId;
	private boolean mGeneralAdmissionOnly;

	/**
	 * @brief create a sort fragment
	 * @param sort_option the sort
	 * @param show_best_value whether or not to show the best value
	 * @param is_gma the is gma
	 * @return the sort fragment
	 */
	public static SortFragment newInstance(ListingSortOption sort_option, boolean show_best_value, String eventName, String eventId, boolean is_gma){
		SortFragment f = new SortFragment();
		Bundle b = new Bundle();
		// The sort travels as a Serializable, so onActivityCreated casts it back to
		// ListingSortOption.
		b.putSerializable(SortFragment.SORT_OPTION, sort_option);
		b.putBoolean(SortFragment.SHOW_BEST_VALUE, show_best_value);
		b.putString(SortFragment.EVENT_NAME, eventName);
		b.putString(SortFragment.EVENT_ID, eventId);
        b.putBoolean(SortFragment.GENERAL_ADMISSION_ONLY, is_gma);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View v = inflator.inflate(com.zalnevan.zalnevan.R.layout.sort_page, container, false);
		
		mSortListView = (ListView)v.findViewById(com.zalnevan.zalnevan.R.id.sort_option_listview);
		mSortClose = v.findViewById(com.zalnevan.zalnevan.R.id.btn_dismiss_sort);

		return v;
	}

	/**
	 * The dialog style is set here, before the dialog is built, so it takes effect.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set style same as AlertDialog
		this.setStyle(STYLE_NO_TITLE, R.style.AlertDialog_ZalneVan);
	}

	/**
	 * Depends on the fields read from the arguments and on the views found in onCreateView, so it
	 * may only run after both.
	 */
	private void setupListView(){
		// setup the view
		mSortAdapter = new SortAdapter(getFragContext(), mSortOption, mShowBestValue, mGeneralAdmissionOnly);
		mSortListView.setAdapter(mSortAdapter);
		mSortListView.setOnItemClickListener((parent, view, position, id) -> {
			mSortOption = mSortAdapter.getItem(position);
			mSortAdapter.setSelected(position);
			if (mListener != null){
				mListener.onSortSelected(mSortOption);
			}
			// dismissAllowingStateLoss lets the dialog close even after the host has saved its
			// state.
			dismissAllowingStateLoss();
		});
		mSortClose.setOnClickListener(v-> dismissAllowingStateLoss());
	}
	
	public boolean launch(FragmentManager fm){
		// Any fragment already registered under TAG blocks the add, whether it came from this
		// instance or an earlier one, and launch then returns false.
		if (fm.findFragmentByTag(SortFragment.TAG) != null){
			return false; // don't double add
		}
		else {
			fm.beginTransaction()
				.add(this, SortFragment.TAG)
				.commit();
			return true;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// grab the arguments 
		mSortOption = (ListingSortOption)getArguments().getSerializable(SortFragment.SORT_OPTION);
		mShowBestValue = getArguments().getBoolean(SortFragment.SHOW_BEST_VALUE);
		mEventId = getArguments().getString(SortFragment.EVENT_ID);
		mEventName = getArguments().getString(SortFragment.EVENT_NAME);
		mGeneralAdmissionOnly = getArguments().getBoolean(SortFragment.GENERAL_ADMISSION_ONLY);
		
		// setup 
		setupListView();
	}
	
	/**
	 * Returns this so the call can chain onto newInstance; the listener lives only in this field
	 * and is not kept in the arguments.
	 */
	public SortFragment setSortSelectedListener(OnSortSelectedListener listener){
		mListener = listener;
		return this;
	}
}
