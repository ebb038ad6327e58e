/*
 * Shows the available fulfillment windows so the user can choose a delivery method, and returns
 * the chosen window to the caller. newIntent puts the list in the intent as a JSON string and the
 * current selection as a serializable extra. onCreate reads both back and gives them to
 * DeliveryMethodAdapter. Tapping a row sets RESULT_OK with the chosen window under
 * RESULT_PARAM_FULFILLMENT and finishes, while leaving by back returns the default canceled result
 * with no data.
 */
package com.zalnevan.checkout.delivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.checkout.R;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.inventory.models.FulfillmentWindow;

import java.lang.reflect.Type;
import java.util.List;

public class PickDeliveryMethodActivity extends ZalneVanActivity {

    private static final String ARG_AVAILABLE_FULFILLMENT_WINDOWS = "arg_available_fulfillment_windows";
    private static final String ARG_SELECTED_FULFILLMENT = "arg_selected_fulfillment";
    /**
     * Key under which the caller finds the chosen window in the result intent.
     */
    public static final String RESULT_PARAM_FULFILLMENT = "result_param_fulfillment";

    private List<FulfillmentWindow> mAvailableFulfillmentWindows;
    private FulfillmentWindow mSelectedFulfillmentWindow;
    private ListView mListView;

    /**
     * Builds an {@link Intent} used to launch this activity
     *
     * @param context                     the context
     * @param availableFulfillmentWindows all the available fulfillment windows (which contain the delivery method info)
     * @param selectedFulfillment         the currently selected fulfillment
     * @return an {@link Intent} used to launch this activity
     */
    public static Intent newIntent(Context context, List<FulfillmentWindow> availableFulfillmentWindows, FulfillmentWindow selectedFulfillment) {
        Intent intent = new Intent(context, PickDeliveryMethodActivity.class);
        ZalneVanGson gson = ZalneVanGson.getInstance();
        // The list travels as JSON rather than as a serializable extra, so onCreate must decode it
        // with Gson and the matching list type.
        String availableWindowsJson = gson.toJson(availableFulfillmentWindows);
        intent.putExtra(ARG_AVAILABLE_FULFILLMENT_WINDOWS, availableWindowsJson);
        intent.putExtra(ARG_SELECTED_FULFILLMENT, selectedFulfillment);
        return intent;
    }

    private void setupViews() {
        DeliveryMethodAdapter adapter = new DeliveryMethodAdapter(this, mAvailableFulfillmentWindows, mSelectedFulfillmentWindow);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Adapter adapt = mListView.getAdapter();
            // position indexes the adapter's own copied list, so it maps to the same window shown
            // in the tapped row.
            FulfillmentWindow fulfillment = (FulfillmentWindow) adapt.getItem(position);

            Intent intent = new Intent();
            intent.putExtra(RESULT_PARAM_FULFILLMENT, fulfillment);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkout_delivery_methods);
        setupToolbar(com.zalnevan.core.R.string.global_delivery);
        Intent intent = getIntent();
        ZalneVanGson gson = ZalneVanGson.getInstance();
        String availableWindowsJson = intent.getStringExtra(ARG_AVAILABLE_FULFILLMENT_WINDOWS);
        // The anonymous TypeToken subclass keeps the List<FulfillmentWindow> element type at
        // runtime. Without it, Gson would fill the list with generic maps instead of
        // FulfillmentWindow objects.
        Type type = new TypeToken<List<FulfillmentWindow>>() {
        }.getType();
        mAvailableFulfillmentWindows = gson.fromJson(availableWindowsJson, type);
        // Read as Serializable, matching how newIntent stored it. The adapter dereferences it for
        // every row, so the launch must include it.
        mSelectedFulfillmentWindow = (FulfillmentWindow) intent.getSerializableExtra(ARG_SELECTED_FULFILLMENT);
        mListView = findViewById(R.id.delivery_list);
        // Must run after the list, the selection and mListView are set, because the adapter and
        // the click listener use all three.
        setupViews();
    }
}
