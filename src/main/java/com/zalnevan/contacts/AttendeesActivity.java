/*
 * Collects one attendee record per ticket of an order, with one tab per unit of quantity. If the
 * intent already carries the required-field type, the tabs are built at once. Otherwise the tabs
 * stay hidden while the type is fetched by event id, and they are built when it arrives. Selecting
 * a tab swaps in an AttendeeInfoFragment made by the inner adapter, which also records the
 * position in mCurrentAttendee. The fragment then calls onAttendeeInfoUpdated and
 * onAttendeeFilled, which store the attendee and either move on to the next tab or open the review
 * screen, whose result finishes the flow or reopens a tab for editing.
 */
package com.zalnevan.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.contacts.api.AttendeesServices;
import com.zalnevan.contacts.api.LegalBuyerResp;
import com.zalnevan.contacts.models.Attendee;
import com.zalnevan.contacts.models.AttendeeType;
import com.zalnevan.contacts.models.AttendeesInfo;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.CircleImageView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AttendeesActivity extends ZalneVanActivity implements TabLayout.OnTabSelectedListener, AttendeeInfoFragment.OnAttendeeInfoUpdatedListener {
    /**
     * Milliseconds for each of the two phases in animateTabIcon, so a full icon change takes 920
     * ms.
     */
    private static final int ANIMATION_DURATION = 460;
    /**
     * The extra keys are written by the newIntent overloads and read back in handleIntent.
     */
    private static final String ARG_ATTENDEE_FIELDS = "arg_attendee_fields";
    private static final String ARG_EVENT_ID = "arg_event_id";
    private static final String ARG_ORDER_ID = "arg_order_id";
    private static final String ARG_QUANTITY = "arg_quantity";
    private static final String ERROR_ATTENDEE_TYPE_NULL = "AttendeeTypeInfo or AttendeeType are null";

    private AttendeesPageAdapter mAttendeesContentAdapter;
    /**
     * Attendees are stored in tab order, so list index i belongs to tab i once filled.
     */
    private AttendeesInfo mAttendeesInfo;
    private String mEventId;
    /**
     * This is the number of tabs and fragments. It defaults to 0 when the extra is absent, which
     * builds no tabs.
     */
    private int mQuantity;
    private View mTabsDividers;
    private TabLayout mTabLayout;
    private String mOrderId;
    /**
     * Null until known, either from the intent or from the backend fetch, and init() needs it set.
     */
    private AttendeeType mRequiredFields;
    /**
     * While false, back presses only show the confirmation dialog, and only that dialog's negative
     * button sets it to true.
     */
    private boolean mDeleteAttendeesConfirmed = false;

    // holds info if activity in editing state
    private boolean mIsEditing = false;
    /**
     * Tabs after this index are made unclickable, so the user cannot skip ahead of unfilled
     * attendees.
     */
    private int mSelectedTab = 0;
    /**
     * A value of -1 means no fragment has been built yet. AttendeesPageAdapter.getItem updates it,
     * and the fragment callbacks use it as the attendee index.
     */
    private int mCurrentAttendee = -1;

    /**
     * Use this variant when the required fields are already known. No event id is passed, so no
     * fetch happens.
     */
    public static Intent newIntent(Context context, String orderId, AttendeeType requiredFields, int quantity) {
        Intent intent = new Intent(context, AttendeesActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        intent.putExtra(ARG_ATTENDEE_FIELDS, requiredFields);
        intent.putExtra(ARG_QUANTITY, quantity);
        return intent;
    }

    /**
     * Use this variant when only the event id is known. ARG_ATTENDEE_FIELDS is absent, so
     * handleIntent fetches the fields.
     */
    public static Intent newIntent(Context context, String id, String eventId, int quantity) {
        Intent intent = new Intent(context, AttendeesActivity.class);
        intent.putExtra(ARG_ORDER_ID, id);
        intent.putExtra(ARG_EVENT_ID, eventId);
        intent.putExtra(ARG_QUANTITY, quantity);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attendees);

        // This must run before handleIntent, which changes the visibility of mTabLayout and
        // mTabsDividers.
        setupViews();

        setupToolbar(R.string.attendees_form_page_title);

        handleIntent();

        // savedInstanceState is not checked, so this dialog appears on every onCreate call.
        showBeforeYouBeginDialog();
    }

    private void setupViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabsDividers = findViewById(R.id.navigation_tabs_divider);
    }

    private void handleIntent() {
        // This reads null when the event-id overload of newIntent was used, and that null selects
        // the fetch branch below.
        mRequiredFields = (AttendeeType) getIntent().getSerializableExtra(ARG_ATTENDEE_FIELDS);
        mOrderId = getIntent().getExtras().getString(ARG_ORDER_ID);
        mQuantity = getIntent().getExtras().getInt(ARG_QUANTITY, 0);
        mEventId = getIntent().getExtras().getString(ARG_EVENT_ID);
        // Starts with an empty attendee list that the fragment callbacks fill in.
        mAttendeesInfo = new AttendeesInfo(mOrderId, new ArrayList<Attendee>());

        if (mRequiredFields == null) {
            mTabLayout.setVisibility(View.GONE);
            mTabsDividers.setVisibility(View.GONE);
            getRequiredFields(mEventId);
        } else {
            init();
        }
    }

    /**
     * Builds the adapter and the tabs, so it needs mRequiredFields and mQuantity to be set.
     */
    private void init() {
        mAttendeesContentAdapter = new AttendeesPageAdapter(mRequiredFields);
        // The listener is registered before any tab is added. TabLayout selects the first tab it
        // receives and reports it, so tab 0's fragment loads without an explicit select.
        mTabLayout.addOnTabSelectedListener(this);
        setupTabLayout(mTabLayout, mAttendeesContentAdapter);
        setTabsViewsClickableStatus();
    }

    /**
     * The progress dialog is dismissed in both branches of mGetRequiredFieldsListener.
     */
    private void getRequiredFields(String eventId) {
        ZalneVanProgressDialog.getInstance().showDialog(this);
        AttendeesServices.getLegalBuyer(this, mGetRequiredFieldsListener, eventId);
    }

    private final SHApiResponseListener<LegalBuyerResp> mGetRequiredFieldsListener = new SHApiResponseListener<LegalBuyerResp>() {

        @Override
        public void onSuccess(LegalBuyerResp response) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // A missing AttendeeTypeInfo or AttendeeType is treated like a network failure.
            if (response.getAttendeeTypeInfo() != null
                    && response.getAttendeeTypeInfo().getAttendeeType() != null) {
                mRequiredFields = response.getAttendeeTypeInfo().getAttendeeType();
                mTabLayout.setVisibility(View.VISIBLE);
                mTabsDividers.setVisibility(View.VISIBLE);
                init();
            } else {
                // Reuses the error dialog, which never reads its error argument.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // The dialog cannot be dismissed. OK closes the activity, and retry repeats the fetch
            // with the same event id.
            new ZalneVanAlertDialog.Builder(AttendeesActivity.this)
                    .message(com.zalnevan.core.R.string.global_backend_error_try_later)
                    .cancellable(false)
                    .positive(com.zalnevan.core.R.string.global_ok, (dialog, which) -> AttendeesActivity.this.finish())
                    .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, (dialog, which) -> getRequiredFields(mEventId)).show();
        }
    };

    // region: Tab layout helpers

    private void setTabsViewsClickableStatus() {
        // TabLayout is a HorizontalScrollView whose single child holds the tab views in order.
        ViewGroup tabs = (ViewGroup) mTabLayout.getChildAt(0);
        if (tabs != null) {
            // Tabs before mSelectedTab are left untouched, the selected tab becomes clickable and
            // later tabs do not. For example, with mSelectedTab 1 and 4 tabs, tab 1 is enabled,
            // tabs 2 and 3 are disabled, and tab 0 keeps its state.
            for (int i = mSelectedTab; i < tabs.getChildCount(); i++) {
                if (i > mSelectedTab) {
                    tabs.getChildAt(i).setClickable(false);
                } else {
                    tabs.getChildAt(i).setClickable(true);
                }
            }
        }
    }

    /**
     * Adds mQuantity tabs, each labelled with its 1-based number (position 0 shows 1) and the
     * "off" icon.
     */
    private void setupTabLayout(TabLayout tabLayout, AttendeesPageAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            ViewGroup inflated = (ViewGroup) LayoutInflater.from(this)
                    .inflate(R.layout.tab_attendees, null, false);
            TextView textView = (TextView) inflated.findViewById(R.id.tab_attendee_name);
            ImageView imageView = (ImageView) inflated.findViewById(R.id.tab_attendee_image);
            textView.setText(getResources().getString(R.string.attendees_default_tab_text, i + 1));
            imageView.setImageResource(R.drawable.ic_attendee_off);
            newTab.setCustomView(inflated);

            tabLayout.addTab(newTab);
        }
    }

    /**
     * Refreshes the icons and labels of the selected tab and of the tab before it. Only the tab
     * before it gets the first name and done icon of its completed attendee.
     */
    private void updateTabLayoutView(int tabPosition) {
        ViewGroup tab = (ViewGroup) mTabLayout.getTabAt(tabPosition).getCustomView();
        TextView previousText = (TextView) tab.findViewById(R.id.tab_attendee_name);
        ImageView previousImage = (ImageView) tab.findViewById(R.id.tab_attendee_image);
        CircleImageView previousAnimatorImage = (CircleImageView) tab.findViewById(R.id.tab_attendee_animation);

        // mark the selected tab as active and, once the attendee before it is complete, mark that tab as done
        if (tabPosition == 0) {
            previousText.setTextColor(ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_grey6));
            if (mAttendeesInfo.getAttendees().size() > 0 && mAttendeesInfo.getAttendees().get(0).isCompleted()) {
                animateTabIcon(previousImage, previousAnimatorImage);
                previousText.setText(mAttendeesInfo.getAttendees().get(0).getFirstName());
            } else {
                previousImage.setImageResource(R.drawable.ic_attendee_on);
            }
        } else if (mAttendeesInfo.getAttendees().size() >= tabPosition) {
            if (mAttendeesInfo.getAttendees().get(tabPosition - 1).isCompleted()) {
                ViewGroup previousTab = (ViewGroup) mTabLayout.getTabAt(tabPosition - 1).getCustomView();
                TextView textView = (TextView) previousTab.findViewById(R.id.tab_attendee_name);
                ImageView imageView = (ImageView) previousTab.findViewById(R.id.tab_attendee_image);
                CircleImageView imageAnimatorView = (CircleImageView) previousTab.findViewById(R.id.tab_attendee_animation);


                previousText.setTextColor(ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_grey6));
                // For example, with tabPosition 2 and two completed attendees stored, size is not
                // greater than 2. Tab 2 shows the "on" icon, and tab 1 shows attendee 1's first
                // name and animates to done.
                if (mAttendeesInfo.getAttendees().size() > tabPosition && mAttendeesInfo.getAttendees().get(tabPosition).isCompleted()) {
                    animateTabIcon(previousImage, previousAnimatorImage);
                    previousText.setText(mAttendeesInfo.getAttendees().get(tabPosition).getFirstName());
                } else {
                    previousImage.setImageResource(R.drawable.ic_attendee_on);
                }

                textView.setTextColor(ContextCompat.getColor(this, com.zalnevan.uikit.R.color.uikit_grey6));
                textView.setText(mAttendeesInfo.getAttendees().get(tabPosition - 1).getFirstName());
                animateTabIcon(imageView, imageAnimatorView);
            }
        }
    }

    /**
     * A Boolean true tag marks an icon that has already switched to done, so each icon animates
     * only once. Phase one fades in the overlay and scales it to 1.25. Phase two fades and shrinks
     * it back.
     */
    private void animateTabIcon(final ImageView imageView, final CircleImageView animator) {
        if (imageView.getTag() == null || !((Boolean) imageView.getTag())) {
            animator.setAlpha(0.f);
            animator.setVisibility(View.VISIBLE);
            animator.animate()
                    .alpha(1f)
                    .scaleX(1.25f)
                    .scaleY(1.25f)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The icon is swapped while the overlay is fully opaque, so the change
                            // is hidden. The tag is set only at this point.
                            imageView.setImageResource(R.drawable.ic_attendee_done);
                            imageView.setTag(true);
                            animator.animate()
                                    .alpha(0.f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(ANIMATION_DURATION)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // INVISIBLE keeps the overlay's layout space for the
                                            // next animation.
                                            animator.setVisibility(View.INVISIBLE);
                                        }
                                    });
                        }
                    });

        }

    }

    // endregion

    // region: TabLayout.OnTabSelectedListener methods

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This is stored first because setTabsViewsClickableStatus later reads it.
        mSelectedTab = tab.getPosition();
        // Loading the fragment runs getItem, which sets mCurrentAttendee to this position before
        // the fragment can call back.
        loadFragmentPosition(mSelectedTab);
        updateTabLayoutView(mSelectedTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    // endregion

    private void loadFragmentPosition(int position) {
        // Each selection builds a new fragment that replaces the previous one, tagged by position.
        // commit() applies the change asynchronously.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.zalnevan.uikit.R.anim.slide_in_right, com.zalnevan.uikit.R.anim.slide_out_left)
                .replace(R.id.main_content_frame,
                        mAttendeesContentAdapter.getItem(position),
                        mAttendeesContentAdapter.getItemTag(position))
                .commit();
    }

    // region: Dialogs

    private void showBeforeYouBeginDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .title(R.string.attendees_before_begin_title)
                .message(R.string.attendees_before_begin_warning)
                .positive(com.zalnevan.contacts.R.string.attendees_got_it, null)
                .show();
    }

    /**
     * Cancel clears the flag. "Add later" sets it and calls onBackPressed again, which then takes
     * the super path.
     */
    private void showBackDialog() {
        new ZalneVanAlertDialog.Builder(this)
                .title(R.string.attendees_back_title)
                .message(R.string.attendees_back_warning)
                .positive(com.zalnevan.core.R.string.global_cancel, (dialog, which) -> mDeleteAttendeesConfirmed = false)
                .negative(R.string.attendees_cancel_add_later, (dialog, which) -> {
                    mDeleteAttendeesConfirmed = true;
                    onBackPressed();
                }).show();
    }

    // endregion

    @Override
    public void onBackPressed() {
        // Only a confirmed leave reaches the default back behaviour.
        if (mDeleteAttendeesConfirmed) {
            super.onBackPressed();
        } else {
            showBackDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data is read only on RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == ContactsCodes.REQUEST_CODE_ATTENDEES_REVIEW) {
            // A save result passes RESULT_OK up and closes the activity. Any other result reopens
            // the chosen tab for editing.
            if (data.getBooleanExtra("result_param_save", false)) {
                setResult(RESULT_OK);
                finish();
            } else {
                // This is set before select() so that the fragment built by getItem receives the
                // editing flag.
                mIsEditing = true;
                // Defaults to tab 0 when the review screen supplies no tab.
                int tab = data.getIntExtra("result_param_tab", 0);
                mTabLayout.getTabAt(tab).select();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttendeeInfoUpdated(Attendee updatedAttendee) {
        List<Attendee> attendees = mAttendeesInfo.getAttendees();
        // Appends when no fragment position is set or the position is past the end, and otherwise
        // replaces. For example, with size 2, position 2 appends at index 2 and position 0
        // replaces index 0. Appending keeps the right index only because later tabs stay locked
        // until earlier ones are filled.
        if (attendees.size() <= mCurrentAttendee || mCurrentAttendee == -1) {
            attendees.add(updatedAttendee);
        } else {
            attendees.set(mCurrentAttendee, updatedAttendee);
        }
        mAttendeesInfo.setAttendees(attendees);
    }

    @Override
    public void onAttendeeFilled() {
        // check current selected tab and quantity
        if (mIsEditing || mCurrentAttendee == mQuantity - 1) {
            // change view on last editing tab
            updateTabLayoutView(mCurrentAttendee);
            // The keyboard is hidden before the review screen covers the form.
            ViewUtils.hideSoftKeyboard(this);
            // we finish adding attendees, show review screen
            startActivityForResult(AttendeesReviewActivity.newIntent(this, mAttendeesInfo), ContactsCodes.REQUEST_CODE_ATTENDEES_REVIEW);
            // restore value
            mIsEditing = false;
        } else {
            // select() runs onTabSelected and so updates mSelectedTab, which is why the clickable
            // status is refreshed only afterwards, unlocking the new tab.
            int selectedTab = mCurrentAttendee + 1;
            mTabLayout.getTabAt(selectedTab).select();
            setTabsViewsClickableStatus();
        }
    }

    /**
     * A plain helper rather than a pager adapter. It builds fragments on demand from the outer
     * activity's quantity and attendees.
     */
    private class AttendeesPageAdapter {


        private final AttendeeType mRequiredFields;

        private AttendeesPageAdapter(AttendeeType requiredFields) {
            mRequiredFields = requiredFields;
        }

        /**
         * The count comes from the outer mQuantity, so it matches the tab count built in
         * setupTabLayout.
         */
        private int getCount() {
            return mQuantity;
        }

        /**
         * Records the position in mCurrentAttendee and passes in any stored attendee (null if
         * none), whether this is the last tab and the current editing flag.
         */
        private Fragment getItem(int position) {
            mCurrentAttendee = position;
            Attendee currentAttendee = null;
            if (mAttendeesInfo.getAttendees().size() > position) {
                currentAttendee = mAttendeesInfo.getAttendees().get(position);
            }
            return AttendeeInfoFragment.newInstance(mRequiredFields,
                    currentAttendee,
                    position == mQuantity - 1,
                    mIsEditing);
        }

        /**
         * The tag is TAG followed by the position, so position 2 gives TAG + "2".
         */
        private String getItemTag(int position) {
            return AttendeeInfoFragment.TAG + position;
        }
    }
}
