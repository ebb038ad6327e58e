/*
 * Turns a list of attendees into RecyclerView rows, each showing the attendee's name, an optional
 * edit control and their non-empty details laid out two per row. Besides one review row per
 * attendee, the list may carry one extra row: a save button at the end when editable, or a warning
 * at the top when not editable and the seller flag is set. getItemCount, getItemViewType and
 * onBindViewHolder must agree on that extra row, because the warning shifts attendee indexes by
 * one. User actions go back through AttendeeSummaryAdapterListener: the edit control reports the
 * attendee index, and the save button triggers onSavePressed.
 */
package com.zalnevan.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

class AttendeesSummaryAdapter extends RecyclerView.Adapter{

      /**
       * Held by reference. AttendeesReviewActivity sends this same list when saving.
       */
      private final List<Attendee> mAttendees;
      private final AttendeeSummaryAdapterListener mListener;
      private final boolean mIsEditable;
      /**
       * Set from the seller flag. It only changes the layout when mIsEditable is false.
       */
      private final boolean mShowWarning;

      public AttendeesSummaryAdapter(@NonNull List<Attendee> attendees, @NonNull  AttendeeSummaryAdapterListener listener, boolean isEditable, boolean isSeller) {
            mAttendees = attendees;
            mListener = listener;
            mIsEditable = isEditable;
            mShowWarning = isSeller;
      }

      @Override
      public int getItemCount() {
            // Example: with three attendees and editable set, there are 4 items (three attendees
            // plus save). A read-only seller also gets 4 (a warning plus three), and a read-only
            // non-seller gets 3. If both flags are set the count is still one extra, and that row
            // is the save button.
            if (mIsEditable || mShowWarning) {
                  return mAttendees.size() + 1;
            }
            else {
                  return mAttendees.size();
            }
      }

      @Override
      public int getItemViewType(int position) {
            // In editable mode the warning is never used, even for sellers, and the one slot past
            // the last attendee is the save row.
            if (mIsEditable) {
                  if (position < mAttendees.size()) {
                        return VIEW_TYPE_REVIEW;
                  }
                  else {
                        return VIEW_TYPE_BOTTOM;
                  }
            }
            else {
                  // In read-only mode only position 0 can be the warning, and only for sellers;
                  // every other position is an attendee.
                  if (position == 0 && mShowWarning)
                        return VIEW_TYPE_WARNING;
                  return VIEW_TYPE_REVIEW;
            }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type inflates its own layout, and any type other than warning or review
            // gets the save layout.
            if (viewType == VIEW_TYPE_WARNING) {
                  View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendees_review_warning, parent, false);
                  return new WarningViewHolder(inflatedView);
            }else if(viewType == VIEW_TYPE_REVIEW){
                  View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendees_review, parent, false);
                  return new ViewHolder(inflatedView);
            }
            else {
                  View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendees_review_save, parent, false);
                  return new BottomViewHolder(inflatedView);
            }
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Warning rows have fixed content, so only review and bottom rows are bound.
            if (holder.getItemViewType() == VIEW_TYPE_REVIEW) {
                  if (!mIsEditable && mShowWarning) {
                        // The warning row takes position 0, so attendees are shifted by one
                        ViewHolder viewHolder = (ViewHolder)holder;
                        // Example: with two attendees, positions 1 and 2 map to indexes 0 and 1,
                        // and the edit control is always hidden here.
                        Attendee attendee =  mAttendees.get(position-1);
                        viewHolder.bind(
                                attendee,
                                position-1, mListener,
                                false
                        );
                  } else {
                        ViewHolder viewHolder = (ViewHolder)holder;
                        // Here the position is the attendee index directly, which is what
                        // onAttendeeSelected receives.
                        Attendee attendee =  mAttendees.get(position);
                        viewHolder.bind(attendee, position, mListener, mIsEditable);
                  }
            }
            else if(holder.getItemViewType() == VIEW_TYPE_BOTTOM){
                  BottomViewHolder viewHolder = (BottomViewHolder) holder;
                  viewHolder.bind(mListener);
            }
      }

      /**
       * View type ids returned by getItemViewType and matched in onCreateViewHolder and
       * onBindViewHolder.
       */
      private static final int VIEW_TYPE_REVIEW = 0;
      private static final int VIEW_TYPE_BOTTOM = 1;
      private static final int VIEW_TYPE_WARNING = 2;

      /**
       * Implemented by AttendeesReviewActivity. onAttendeeSelected receives the attendee's index
       * in the list, not its adapter position, in both binding branches.
       */
      public interface AttendeeSummaryAdapterListener {
            void onAttendeeSelected(int position);
            void onSavePressed();
      }

      public static class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView mAttendeeName;
            public final View mEditView;
            public final LinearLayout mAttendeeContainer;

            public ViewHolder(View itemView) {
                  super(itemView);
                  mAttendeeName = itemView.findViewById(R.id.attendees_review_name);
                  mEditView = itemView.findViewById(R.id.attendees_review_edit);
                  mAttendeeContainer = itemView.findViewById(R.id.attendees_review_container);

            }

            /**
             * Builds the name from the first and last names, skipping empty parts: "Ann" and "Lee"
             * give "Ann Lee", only "Lee" gives "Lee", and neither gives an empty string.
             */
            public void bind(@NonNull Attendee attendee, final int position, @NonNull final AttendeeSummaryAdapterListener listener, boolean isEditable) {
                  String name = "";
                  if (!TextUtils.isEmpty(attendee.getFirstName())) {
                        name = attendee.getFirstName();
                  }
                  if (!TextUtils.isEmpty(attendee.getLastName())) {
                        name = name.isEmpty() ? attendee.getLastName() : name.concat((" " + attendee.getLastName()));
                  }

                  mAttendeeName.setText(name);

                  // Recycled holders keep their old state, so both branches set the visibility and
                  // the click listener explicitly.
                  if(isEditable) {
                        mEditView.setVisibility(View.VISIBLE);
                        mEditView.setOnClickListener(new OnSingleClickListener() {
                              @Override
                              public void onSingleClick(View v) {
                                    listener.onAttendeeSelected(position);
                              }
                        });
                  } else {
                        mEditView.setVisibility(View.GONE);
                        mEditView.setOnClickListener(null);
                  }


                  // keys and values stay index-aligned. Each field adds one entry to both lists,
                  // in a fixed order, and only when the field is non-empty.
                  List<String> keys = new ArrayList<>();
                  List<String> values = new ArrayList<>();


                  if (!TextUtils.isEmpty(attendee.getGender())) {
                        // The labels come from the container's context, so they follow the current
                        // locale's string resources.
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendees_gender));
                        values.add(attendee.getGender());
                  }
                  if (!TextUtils.isEmpty(attendee.getDateOfBirth())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_birth));
                        values.add(attendee.getDateOfBirth());
                  }
                  if (!TextUtils.isEmpty(attendee.getCountryOfBirth())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_country_birth));
                        values.add(attendee.getCountryOfBirth());
                  }
                  if (!TextUtils.isEmpty(attendee.getCityOfBirth())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_city_birth));
                        values.add(attendee.getCityOfBirth());
                  }
                  if (!TextUtils.isEmpty(attendee.getCityOfResidence())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_city));
                        values.add(attendee.getCityOfResidence());
                  }
                  if (!TextUtils.isEmpty(attendee.getIdentifier())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_identifier));
                        values.add(attendee.getIdentifier());
                  }
                  if (!TextUtils.isEmpty(attendee.getPassport())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_passport));
                        values.add(attendee.getPassport());
                  }
                  if (!TextUtils.isEmpty(attendee.getNationality())) {
                        keys.add(mAttendeeContainer.getContext().getString(R.string.attendee_nationality));
                        values.add(attendee.getNationality());
                  }
                  LayoutInflater inflater = LayoutInflater.from(mAttendeeContainer.getContext());

                  // Clears the rows left by a previous bind of this recycled holder; without this
                  // step, rows would pile up on each rebind.
                  mAttendeeContainer.removeAllViews();

                  // Two key/value pairs per row: left and right column
                  int leftIndex = 0;
                  int rightIndex = 1;
                  int size = keys.size();

                  // Example: five pairs give three rows (pairs 0 and 1, pairs 2 and 3, then pair 4
                  // with nothing on the right), and zero pairs give no rows.
                  while (leftIndex < size) {
                        View inflatedRowView = inflater.inflate(R.layout.view_attendees_review_row, mAttendeeContainer, false);
                        TextView leftKey = inflatedRowView.findViewById(R.id.attendees_review_key_left);
                        TextView leftValue = inflatedRowView.findViewById(R.id.attendees_review_value_left);
                        TextView rightKey = inflatedRowView.findViewById(R.id.attendees_review_key_right);
                        TextView rightValue = inflatedRowView.findViewById(R.id.attendees_review_value_right);

                        leftKey.setText(keys.get(leftIndex));
                        leftValue.setText(values.get(leftIndex));

                        // With an odd count, the last row's right column keeps whatever the
                        // freshly inflated row layout defines.
                        if (rightIndex < size) {
                              rightKey.setText(keys.get(rightIndex));
                              rightValue.setText(values.get(rightIndex));
                        }

                        mAttendeeContainer.addView(inflatedRowView);
                        leftIndex += 2;
                        rightIndex += 2;
                  }
            }

      }

      /**
       * Wraps the save button shown after the last attendee in editable mode.
       */
      public static class BottomViewHolder extends RecyclerView.ViewHolder {

            private final Button mSave;

            public BottomViewHolder(View itemView) {
                  super(itemView);
                  mSave = itemView.findViewById(R.id.btn_save_review);
            }

            /**
             * Sets the click listener again on every bind, and holds no other state.
             */
            public void bind(@NonNull final AttendeeSummaryAdapterListener listener) {

                  mSave.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                              listener.onSavePressed();
                        }
                  });
            }
      }

      /**
       * Has nothing to bind, so its layout is shown as inflated.
       */
      public static class WarningViewHolder extends RecyclerView.ViewHolder {

            public WarningViewHolder(View itemView) {
                  super(itemView);
            }

      }
}
