/*
 * Hosts the tickets screen. newIntent builds a launch intent carrying a true current-orders extra.
 * onCreate sets the layout and, on first creation, adds a MyTicketsFragment to the main content
 * frame under the MAIN_FRAGMENT tag.
 */
package com.zalnevan.mytickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnevan.architecture.OfflineUnaware;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.mytickets.fragments.MyTicketsFragment;
import com.zalnevan.orders.R;

public class MyTicketsActivity extends ZalneVanActivity implements OfflineUnaware {

	private static final String IS_CURRENT_ORDERS_PARAM = "IS_CURRENT_ORDERS_PARAM";

	/**
	 * Tag for main container fragment
	 */
	private static final String MAIN_FRAGMENT = "MAIN_FRAGMENT";

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MyTicketsActivity.class);
		intent.putExtra(IS_CURRENT_ORDERS_PARAM, true);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_tickets);

		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate over it.
		if (savedInstanceState == null) {
			MyTicketsFragment fragment = MyTicketsFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.main_content_frame_layout, fragment, MAIN_FRAGMENT).commit();
		}
	}
}
