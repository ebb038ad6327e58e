/*
 * A constraint-layout view shows two tappable labels, one for a date filter and one for a location
 * filter, and keeps both in line with saved preferences and app-wide RxBus events. On construction
 * it inflates its layout and reads XML attributes that decide which labels show. It then restores
 * the saved date range and subscribes to date and location change events. A date tap opens a
 * preset dialog that reports back through onDateSelected, which saves the range and posts
 * SelectedDateChangedEvent so that every subscribed instance, this one included, reloads from
 * preferences. A location tap opens the picker unless an interceptor consumes it; the
 * subscriptions share one CompositeDisposable that is cleared on detach and rebuilt on attach.
 */
package com.zalnevan.search.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.architecture.rx.RxBus
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.general.events.SelectedDateChangedEvent
import com.zalnevan.location.LocationPickerDialogFragment
import com.zalnevan.location.events.SelectedLocationChangedEvent
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption.ALL_DATES_OPTION
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption.CUSTOM_RANGE_OPTION
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption.THIS_MONTH_OPTION
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption.THIS_WEEKEND_OPTION
import com.zalnevan.search.views.PresetDatesFilterView.PresetOption.TODAY_OPTION
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.OnSingleClickListener
import com.zalnevan.util.DatePickerDialogFragment
import com.zalnevan.util.DateTimeContextUtils
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Date

/**
 * Implementing the preset dialog's listener lets the dialog hand the chosen range straight back to
 * this view, while Koin supplies the preference manager.
 */
@SuppressLint("Recycle")
class SearchFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PresetDatesFilterView.OnDateSelectedListener, KoinComponent {

    /**
     * Holds both RxBus subscriptions, and its size tells onAttachedToWindow whether a detach has
     * cleared them.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Updated in place by updateDateRange, and both ends being null stands for all dates.
     */
    val dateRange = DateRange()
    /**
     * Set only through updateDateRange, and it picks which label the date text shows.
     */
    var selectedDateOption: PresetOption = ALL_DATES_OPTION

    /**
     * Resolved lazily, and first used when initDateFilters runs during init.
     */
    private val preferenceManager by inject<PreferenceManager>()

    private val dateFilterText: AppCompatTextView
    private val locationFilterText: AppCompatTextView
    private val dividerView: View

    /**
     * Handed to the preset dialog, with null passed on as an empty string.
     */
    var pageNameForTracking: String? = null

    /**
     * Consulted on each location tap before the picker opens.
     */
    var locationFilterActionInterceptor: FilterActionInterceptor? = null

    /**
     * Each change reapplies visibility at once, so toggling at runtime needs no further call.
     */
    var dateFilterEnabled = true
        set(value) {
            field = value
            updateFilterSetup()
        }
    var locationFilterEnabled = true
        set(value) {
            field = value
            updateFilterSetup()
        }

    init {
        inflate(context, R.layout.view_search_filters, this)

        dateFilterText = findViewById(R.id.search_date_filter)
        locationFilterText = findViewById(R.id.search_location_filter)
        dividerView = findViewById(R.id.search_filter_divider)

        // The three views must be found before these assignments, because each setter calls
        // updateFilterSetup, which touches all of them.
        val styleArray = context.obtainStyledAttributes(attrs, R.styleable.SearchFiltersView)
        dateFilterEnabled = styleArray.getBoolean(R.styleable.SearchFiltersView_dateFilterEnabled, true)
        locationFilterEnabled = styleArray.getBoolean(R.styleable.SearchFiltersView_locationFilterEnabled, true)
        pageNameForTracking =  styleArray.getString(R.styleable.SearchFiltersView_pageNameForTracking)
        styleArray.recycle()

        initDateFilters()
        setupDateFilter()
        setupLocationFilters()
        updateLocationFilter()
        updateFilterSetup()
    }

    /**
     * Gives the stored location's name only when a specific location is chosen, and the
     * all-locations string otherwise.
     */
    private fun buildLocationText(): String {
        return if (isLocationSelected()) LocationPreferenceManager.getLocationPreference().getLocationName()
        else context.getString(com.zalnevan.location.R.string.location_picker_all_locations)
    }

    /**
     * Restores the saved range, clamping a past start to today and dropping the range when it is
     * unset or has ended. For example, a start of yesterday and an end of tomorrow become today
     * with hour and minute zeroed, through tomorrow; an end earlier than now becomes all dates.
     */
    private fun initDateFilters() {
        val calendar = Calendar.getInstance()
        val startFilterTime = preferenceManager.getEventListFilterStartDate()
        val endFilterTime = preferenceManager.getEventListFilterEndDate()
        val currentTime = calendar.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        val currentTimeWithoutTime = calendar.timeInMillis
        // A null stored name, or one that matches no option, falls back to ALL_DATES_OPTION. This
        // local shadows the property, which is set later through updateDateRange.
        var selectedDateOption = preferenceManager.getDateFilterSelectedOptionValue()?.let {
            try {
                PresetDatesFilterView.PresetOption.valueOf(it)
            } catch (e: Exception) {
                ALL_DATES_OPTION
            }
        } ?: ALL_DATES_OPTION

        val endDate: Date?
        val startDate: Date?
        if (startFilterTime != 0L && endFilterTime != 0L && endFilterTime > currentTime) {
            calendar.timeInMillis = endFilterTime
            endDate = calendar.time
            if (startFilterTime < currentTimeWithoutTime) {
                calendar.timeInMillis = currentTimeWithoutTime
            } else {
                calendar.timeInMillis = startFilterTime
            }
            startDate = calendar.time
        } else {
            // Both ends being null also makes updateDateRange write 0 back, which clears the
            // stored range.
            endDate = null
            startDate = null
            // Remove saved dates
            selectedDateOption = ALL_DATES_OPTION
        }

        // This writes back to preferences as well, so a clamped start is saved on each restore.
        updateDateRange(startDate, endDate, selectedDateOption)
    }

    /**
     * True only when a location is stored and the all-locations flag is off.
     */
    private fun isLocationSelected(): Boolean =
        LocationPreferenceManager.getLocationPreference() != null &&
                !LocationPreferenceManager.isAllLocationsEnabled()

    private fun openDateFilter() {
        // Checking the tag keeps repeated taps from stacking a second dialog. The cast assumes the
        // view sits in a ZalneVanActivity.
        if ((context as ZalneVanActivity).supportFragmentManager.findFragmentByTag("PresetDatesFilterViewTag") == null) {
            // The dialog opens on the current range and reports its result to this view.
            val fragment = PresetDatesFilterView(pageNameForTracking ?: "",dateRange.startDate, dateRange.endDate, this@SearchFiltersView)
            fragment.show((context as ZalneVanActivity).supportFragmentManager, "PresetDatesFilterViewTag")
        }
    }

    private fun openLocationPicker() {
        val supportFragmentManager = (context as ZalneVanActivity).supportFragmentManager
        // The tag check keeps a second picker from stacking on repeated taps.
        if (supportFragmentManager.findFragmentByTag(LocationPickerDialogFragment.TAG) != null) {
            return
        }
        val fragment = LocationPickerDialogFragment.newInstance()
        fragment.show((context as ZalneVanActivity).supportFragmentManager, LocationPickerDialogFragment.TAG)
    }

    private fun setupDateFilter() {
        dateFilterText.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                openDateFilter()
            }
        })

        // Every SelectedDateChangedEvent, including the ones this view posts, reloads the range
        // from preferences.
        compositeDisposable.add(RxBus.getInstance()
                .register(SelectedDateChangedEvent::class.java)
                .subscribe{
                    initDateFilters()
                })
    }

    private fun setupLocationFilters() {
        locationFilterText.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                // An interceptor returning true swallows the click, while false or no interceptor
                // lets the picker open.
                if (locationFilterActionInterceptor != null && locationFilterActionInterceptor?.onInterceptClick(view) == true) {
                    return
                }

                openLocationPicker()
            }
        })

        compositeDisposable.add(RxBus.getInstance().register(SelectedLocationChangedEvent::class.java)
                .subscribe{
                    updateLocationFilter()
                })
    }

    /**
     * Saves and shows a range. A null start stores 0 for both ends, and a null end stores 0 for
     * the end only. The option's name is stored together with the end. Preset options show a fixed
     * label, and CUSTOM_RANGE_OPTION formats the actual dates.
     */
    private fun updateDateRange(startDate: Date?, endDate: Date?, selectedDateOption: PresetOption) {
        dateRange.startDate = startDate
        dateRange.endDate = endDate
        this.selectedDateOption = selectedDateOption

        if (startDate == null) {
            preferenceManager.setEventListFilterStartDate(0)
            preferenceManager.setEventListFilterEndDate(0, selectedDateOption.name)
        } else {
            preferenceManager.setEventListFilterStartDate(startDate.time)
            if (endDate == null) {
                preferenceManager.setEventListFilterEndDate(0, selectedDateOption.name)
            } else {
                preferenceManager.setEventListFilterEndDate(endDate.time, selectedDateOption.name)
            }
        }

        // update text
        dateFilterText.text = when (selectedDateOption) {
            ALL_DATES_OPTION -> context.getString(com.zalnevan.uikit.R.string.date_picker_all_dates)
            TODAY_OPTION -> context.getString(com.zalnevan.uikit.R.string.date_picker_today)
            THIS_WEEKEND_OPTION -> context.getString(com.zalnevan.uikit.R.string.date_picker_this_weekend)
            THIS_MONTH_OPTION -> context.getString(com.zalnevan.uikit.R.string.date_picker_this_month)
            CUSTOM_RANGE_OPTION -> DateTimeContextUtils.getDateRangeString(context, startDate, endDate)
        }
    }

    /**
     * The divider shows only when both labels are visible, so a single label never sits beside a
     * stray separator.
     */
    private fun updateFilterSetup() {
        if (dateFilterEnabled) {
            dateFilterText.visibility = View.VISIBLE
        } else {
            dateFilterText.visibility = View.GONE
        }
        if (locationFilterEnabled) {
            locationFilterText.visibility = View.VISIBLE
        } else {
            locationFilterText.visibility = View.GONE
        }
        if (dateFilterEnabled && locationFilterEnabled) {
            dividerView.visibility = View.VISIBLE
        } else {
            dividerView.visibility = View.GONE
        }
    }

    private fun updateLocationFilter() {
        locationFilterText.text = buildLocationText()
    }

    /**
     * Posting after saving matters, because the subscription's initDateFilters reads back the
     * just-saved values and may clamp them.
     */
    override fun onDateSelected(startDate: Date?, endDate: Date?, selectedOption: PresetOption) {
        updateDateRange(startDate, endDate, selectedOption)
        RxBus.getInstance().post(SelectedDateChangedEvent())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscriptions cleared on a previous detach are made again, and the texts are refreshed.
        if (compositeDisposable.size() == 0) {
            setupDateFilter()
            setupLocationFilters()
            initDateFilters()
            updateLocationFilter()
        }
        // A date picker that the system recreated has lost its callback; it reports here again.
        ((context as? ZalneVanActivity)?.supportFragmentManager
            ?.findFragmentByTag(DatePickerDialogFragment.TAG) as? DatePickerDialogFragment)
            ?.setDateFilterCallbacks(::onDateSelected)
    }

    /**
     * Clearing disposes the subscriptions but leaves the container reusable, so its size drops to
     * 0 and the next attach subscribes again.
     */
    override fun onDetachedFromWindow() {
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    // Returns true to consume a location filter click before the picker opens.
    interface FilterActionInterceptor {
        fun onInterceptClick(view: View?): Boolean
    }
}
