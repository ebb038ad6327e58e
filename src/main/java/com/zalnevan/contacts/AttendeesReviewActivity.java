/*
 * Shows a list of attendees for review, taken either from an AttendeesInfo extra or fetched from
 * the server by order id, and hands the user's choice back to the caller through the activity
 * result. One of the newIntent factories builds the launching Intent. onCreate then calls
 * setupViews, which reads the extras, picks the data source and creates the
 * AttendeesSummaryAdapter once attendees are available. The adapter calls back into
 * onAttendeeSelected, which returns the attendee index to edit, or into onSavePressed, which posts
 * mOrderId and mAttendees and returns RESULT_PARAM_SAVE on success. mOrderId and mAttendees are
 * shared by the load path and the save path.
 */
package com.zalnevan.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.contacts.api.AttendeesResp;
import com.zalnevan.contacts.api.AttendeesServices;
import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.contacts.models.AttendeesInfo;
import com.zalnevan.contacts.util.DividerItemPaddingDecoration;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.List;

/**
 * "Review your attendees' details" page.
 */
public class AttendeesReviewActivity extends ZalneVanActivity implements AttendeesSummaryAdapter.AttendeeSummaryAdapterListener {

      /**
       * Save was successful. The result carries RESULT_PARAM_SAVE before finishing.
       */
       public final static String RESULT_PARAM_SAVE = "result_param_save";

      /**
       * Tab to go on edit mode
       */
      public final static String RESULT_PARAM_TAB_TO_EDIT = "result_param_tab";

      /**
       * Intent extra keys, written by the newIntent factories and read back only in setupViews.
       */
      private static final String ARG_ATTENDEE_INFO = "arg_attendee_info";
      private static final String ARG_EDITABLE = "arg_editable";
      private static final String ARG_IS_SELLER = "arg_is_seller";
      private static final String ARG_ORDER_ID = "arg_order_id";

      private RecyclerView mRecyclerView;
      /**
       * Attendees currently shown. On the order-id path this stays null until the fetch succeeds.
       * The same list is passed to the adapter and later sent by onSavePressed.
       */
      private List<Attendee> mAttendees;
      /**
       * Holds either the order id extra or, on the AttendeesInfo path, the order id carried by
       * that object; it is used both for retrying the fetch and for saving.
       */
      private String mOrderId;
      private boolean mEditable;
      private boolean mIsSeller;

      /**
       * Leaves ARG_EDITABLE and ARG_IS_SELLER unset, so setupViews falls back to editable true and
       * seller false.
       */
      public static Intent newIntent(Context context, @NonNull AttendeesInfo attendeesInfo) {
            Intent intent = new Intent(context, AttendeesReviewActivity.class);
            intent.putExtra(ARG_ATTENDEE_INFO, attendeesInfo);
            return intent;
      }

      /**
       * showEmpty is stored as the editable flag. With editable false and isSeller true, the
       * adapter puts a warning row first.
       */
      public static Intent newIntent(Context context, @NonNull AttendeesInfo attendeesInfo, boolean showEmpty, boolean isSeller) {
            Intent intent = new Intent(context, AttendeesReviewActivity.class);
            intent.putExtra(ARG_ATTENDEE_INFO, attendeesInfo);
            intent.putExtra(ARG_EDITABLE, showEmpty);
            intent.putExtra(ARG_IS_SELLER, isSeller);
            return intent;
      }

      /**
       * Forces read-only mode, and the attendees are then loaded from the server instead of being
       * passed in.
       */
      public static Intent newIntent(Context context, @NonNull String orderId) {
            Intent intent = new Intent(context, AttendeesReviewActivity.class);
            intent.putExtra(ARG_ORDER_ID, orderId);
            intent.putExtra(ARG_EDITABLE, false);
            return intent;
      }

      /**
       * Handles the order-id fetch. A response missing its results or its attendee list is treated
       * the same as a failure, so it gets the same error dialog.
       */
      private final SHApiResponseListener<AttendeesResp> mGetAttendeesByOrderIdListener = new SHApiResponseListener<AttendeesResp>() {
            @Override
            public void onSuccess(AttendeesResp attendeesResp) {
                  if (attendeesResp.getResults() != null && attendeesResp.getResults().getAttendees() != null) {
                        mAttendees = attendeesResp.getResults().getAttendees();
                        setupAdapter(mAttendees);
                  }
                  else {
                        onFailure(null);
                  }
            }

            @Override
            public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                  // The dialog is not cancellable, so the user must choose: OK closes the page,
                  // and Retry repeats the fetch with the same mOrderId.
                  new ZalneVanAlertDialog.Builder(AttendeesReviewActivity.this)
                          .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                          .cancellable(false)
                          .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> finish())
                          .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, (dialog, which) -> getAttendeesByOrderId(mOrderId))
                          .show();
            }

            @Override
            public void onResponse() {
                  // Closes the progress dialog opened in getAttendeesByOrderId.
                  ZalneVanProgressDialog.getInstance().dismissDialog();
            }
      };


      private void getAttendeesByOrderId(String orderId) {
            ZalneVanProgressDialog.getInstance().showDialog(this);
            AttendeesServices.getAttendeesByOrderId(this, mGetAttendeesByOrderIdListener, orderId);
      }

      private void setupAdapter(List<Attendee> attendeeList) {
            // A new adapter is built on each call, taking the current mEditable and mIsSeller, so
            // those flags must be read before this runs.
            mRecyclerView.setAdapter(new AttendeesSummaryAdapter(attendeeList, this, mEditable, mIsSeller));
      }

      private void setupViews() {
            mRecyclerView = findViewById(R.id.attendees_review_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.addItemDecoration(new DividerItemPaddingDecoration(ContextCompat.getDrawable(this, R.drawable.attendees_recyclerview_divider)));
            // Defaults to true when the extra is absent, as with the first newIntent overload.
            mEditable = getIntent().getBooleanExtra(ARG_EDITABLE, true);
            AttendeesInfo attendeesInfo = (AttendeesInfo) getIntent().getSerializableExtra(ARG_ATTENDEE_INFO);
            mOrderId = getIntent().getStringExtra(ARG_ORDER_ID);
            mIsSeller= getIntent().getBooleanExtra(ARG_IS_SELLER,false);

            // An order id takes precedence: the AttendeesInfo extra is then ignored, and the
            // adapter is set only when the asynchronous fetch succeeds.
            if(mOrderId!=null){
                  getAttendeesByOrderId(mOrderId);
            }
            else{
                  if (attendeesInfo == null) {
                        // There is nothing to show, and the return skips toolbar setup for a page
                        // that is already closing.
                        finish();
                        return;
                  }
                  mAttendees = attendeesInfo.getAttendees();
                  mOrderId = attendeesInfo.getOrderId();
                  setupAdapter(mAttendees);
            }
            setupToolbar(mEditable ? R.string.attendees_review_page_title : R.string.attendees_form_page_title);

      }

      @Override
      public void onAttendeeSelected(int tab) {
            // tab is the attendee index reported by the adapter, and the caller reads it from
            // RESULT_PARAM_TAB_TO_EDIT.
            Intent intent = new Intent();
            intent.putExtra(RESULT_PARAM_TAB_TO_EDIT, tab);
            setResult(RESULT_OK, intent);
            finish();
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_attendees_review);
            setupViews();
      }

      @Override
      public void onSavePressed() {
            // Sends the list as currently held, together with the order id resolved in setupViews.
            AttendeesInfo info = new AttendeesInfo(mOrderId, mAttendees);
            ZalneVanProgressDialog.getInstance().showDialog(this);
            AttendeesServices.addAttendees(this, info, new SHApiResponseListener<Void>() {
                  @Override
                  public void onSuccess(Void aVoid) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_PARAM_SAVE, true);
                        setResult(RESULT_OK, intent);
                        finish();
                  }

                  @Override
                  public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                        // Unlike the load failure, this dialog leaves the page open so the user
                        // can press save again.
                        new ZalneVanAlertDialog.Builder(AttendeesReviewActivity.this)
                                .message(com.zalnevan.core.R.string.global_no_response_message)
                                .positive(com.zalnevan.core.R.string.global_ok, null)
                                .show();
                  }

                  @Override
                  public void onResponse() {
                        ZalneVanProgressDialog.getInstance().dismissDialog();
                  }
            });
      }

}
