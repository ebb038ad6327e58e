/*
 * Supplies the rows of a large app-widget collection of events. onDataSetChanged fetches the top
 * events on an IO coroutine while the calling thread blocks on a latch. It picks up to three
 * events at random and pads the rest with blank events, so a load that finishes always yields
 * exactly three rows. getViewAt then builds each row from the shared widgetItems list. Row 0 uses
 * an extended layout and the others a short one, with images fetched synchronously through
 * Picasso. Rows with an id get a fill-in intent carrying it.
 */
package com.zalnevan.widgets.events.view

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.squareup.picasso.Picasso
import com.zalnevan.eventswidgetview.R
import com.zalnevan.uikit.views.RoundCornerTransform
import com.zalnevan.widgets.events.usecase.GetTopEvents
import com.zalnevan.widgets.events.usecase.TopEventsResult
import com.zalnevan.widgets.events.usecase.entities.Event
import com.zalnevan.widgets.events.view.ext.format
import com.zalnevan.widgets.events.view.ext.parseDate
import com.zalnevan.widgets.events.view.ext.removeTranslatedWord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.io.IOException
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LargeEventsWidgetFactory(
    private val context: Context,
    private val intent: Intent
) : RemoteViewsService.RemoteViewsFactory, KoinComponent {

    companion object {
        /**
         * Number of rows after a finished load; fewer events are padded up to this.
         */
        const val NUM_EVENTS = 3
        /**
         * Seconds onDataSetChanged waits for the load.
         */
        const val CALL_TIMEOUT = 20L
    }

    /**
     * Cleared and refilled by onDataSetChanged; getCount and getViewAt read it.
     */
    private val widgetItems = mutableListOf<Event>()
    private var appWidgetId = 0

    /**
     * Resolved from Koin once, when the factory is constructed.
     */
    private val getTopEvents = this.getKoin().get<GetTopEvents>()

    override fun onCreate() {
        // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id.
        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
    }

    override fun onDataSetChanged() {

        widgetItems.clear()

        val countDownLatch = CountDownLatch(1)
        // The coroutine fills this local list, which is copied into widgetItems only once the
        // latch has opened.
        val items = mutableListOf<Event>()

        // Loads the events in the background and blocks until done or timed out
        GlobalScope.launch(Dispatchers.IO) {
            val response = getTopEvents()
            if (response is TopEventsResult.Success) {
                // The shuffle means each refresh may show a different set: ten events give three
                // random picks, while two events give both plus one blank.
                items.addAll(response.events.shuffled().take(NUM_EVENTS))
            }

            // Pad with empty placeholder events up to NUM_EVENTS
            repeat(NUM_EVENTS - items.size) {
                items.add(Event())
            }

            // Reached for every result; Error, Empty and Loading leave items empty, which gives
            // three blank events.
            countDownLatch.countDown()
        }

        // After CALL_TIMEOUT seconds it returns with an empty list if loading has not finished.
        if (countDownLatch.await(CALL_TIMEOUT, TimeUnit.SECONDS)) {
            widgetItems.addAll(items)
        }
    }

    override fun onDestroy() {
        widgetItems.clear()
    }

    override fun getCount(): Int = widgetItems.size

    /**
     * One layout for the extended row 0 and one for the short rows.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getViewAt(position: Int): RemoteViews {
        val resourceLayoutId =
            if (position == 0) R.layout.large_extended_events_item
            else R.layout.large_short_events_item
        val row = RemoteViews(context.packageName, resourceLayoutId)

        val event = widgetItems[position]

        // Each field is set only when present; otherwise the row keeps its layout's own background
        // and text.
        if (!event.name.isNullOrBlank()) {
            row.setInt(
                R.id.large_widget_event_name,
                "setBackgroundResource",
                android.R.color.transparent
            )
            row.setTextViewText(
                R.id.large_widget_event_name,
                event.name?.removeTranslatedWord(context, R.string.global_tickets_noun)
            )
        }

        if (!event.eventDateLocal.isNullOrBlank()) {
            val date: Date? = event.eventDateLocal?.parseDate("yyyy-MM-dd'T'HH:mm")
            row.setInt(
                R.id.large_widget_event_date,
                "setBackgroundResource",
                android.R.color.transparent
            )
            row.setTextViewText(
                R.id.large_widget_event_date,
                date.format("EEE, MMM dd - hh:mm a")
            )
        }

        if (!event.id.isNullOrBlank()) {
            // Rows without an id get no fill-in intent.
            val fillInIntent = getOnClickIntent(event.id)
            row.setOnClickFillInIntent(R.id.large_widget_container_layout, fillInIntent)
        }

        // Only http or https URLs are loaded; a null URL or any other scheme leaves the image
        // unset.
        if (URLUtil.isNetworkUrl(event.imageUrl)) {
            val widgetItemImage: Bitmap? = try {
                // Picasso's get() blocks this thread, and an IOException just leaves the image
                // unset.
                if (position == 0) getExtendedImage(event.imageUrl)
                else getShortImage(event.imageUrl)
            } catch (e: IOException) {
                null
            }

            if (widgetItemImage != null) {
                row.setImageViewBitmap(R.id.large_widget_event_image, widgetItemImage)
            }
        }
        return row
    }

    /**
     * Null lets the host show its default loading view.
     */
    override fun getLoadingView(): Nothing? = null

    /**
     * Ids are plain positions and are declared unstable, since rows are reshuffled on each
     * refresh.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * Builds the image for row 0, cropped to the extended container and darkened by an overlay
     * with alpha 95 out of 255.
     */
    private fun getExtendedImage(imgUrl: String?): Bitmap {
        return Picasso.get().load(imgUrl)
            .resizeDimen(
                R.dimen.large_widget_item_width,
                R.dimen.large_widget_extended_container_height
            )
            .centerCrop()
            .transform(
                AlphaRoundCornerTransformation(
                    radius = context.resources.getDimension(R.dimen.large_widget_event_container_border_radius),
                    alpha = 95
                )
            ).noFade()
            .get()
    }

    /**
     * Builds the image for the short rows, cropped to the short size and rounded with no
     * darkening.
     */
    private fun getShortImage(imgUrl: String?): Bitmap {
        return Picasso.get().load(imgUrl)
            .resizeDimen(
                R.dimen.large_widget_short_image_width,
                R.dimen.large_widget_short_image_height
            )
            .centerCrop()
            .transform(
                RoundCornerTransform(
                    context.resources.getDimension(R.dimen.large_widget_event_container_border_radius)
                )
            ).noFade()
            .get()
    }

    private fun getOnClickIntent(eventId: String?): Intent {
        return Intent().apply {
            // Appending the id gives each row's intent a distinct action.
            action = "onClickLargeWidget$eventId"
            Bundle().also {
                it.putString("eventId", eventId)
            }.let {
                this.putExtras(it)
            }
        }
    }
}
