/*
 * Supplies the rows of a collection widget that lists top events. When the host calls
 * onDataSetChanged, the factory fetches events on an IO coroutine and blocks on a latch until that
 * work ends or the timeout passes. On success it keeps a random pair, padded with blank Event()
 * placeholders, in widgetItems. getCount and getViewAt then read widgetItems. Each row fills in
 * its name, date, click fill-in intent and image only when the matching field has a value.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso
import com.zalnevan.eventswidgetview.R
import com.zalnevan.uikit.views.RoundCornerTransform
import com.zalnevan.widgets.events.usecase.GetTopEvents
import com.zalnevan.widgets.events.usecase.TopEventsResult
import com.zalnevan.widgets.events.usecase.entities.Event
import com.zalnevan.widgets.events.view.ext.format
import com.zalnevan.widgets.events.view.ext.parseDate
import com.zalnevan.widgets.events.view.ext.removeTranslatedWord
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class MediumEventsWidgetFactory(
        private val context: Context,
        private val intent: Intent
    ) : RemoteViewsService.RemoteViewsFactory, KoinComponent {
    /**
     * NUM_EVENTS fixes how many rows a finished load yields. CALL_TIMEOUT is in seconds because it
     * is passed to await with TimeUnit.SECONDS.
     */
    companion object {
        const val NUM_EVENTS = 2
        const val CALL_TIMEOUT = 20L
    }

    /**
     * Read from the launching intent in onCreate. It stays INVALID_APPWIDGET_ID when the extra is
     * absent.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Resolved from Koin when the factory is constructed.
     */
    private val getTopEvents: GetTopEvents = get()

    /**
     * onDataSetChanged replaces this list as a whole, and only after a fetch that finished in
     * time. getCount and getViewAt read it.
     */
    private var widgetItems = mutableListOf<Event>()

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): Nothing? { return null }

    override fun getCount(): Int { return widgetItems.size }

    /**
     * The position serves as the ID. hasStableIds returns false, so the host does not treat these
     * IDs as stable across reloads.
     */
    override fun getItemId(position: Int): Long { return position.toLong() }

    override fun getKoin(): Koin = super.getKoin()

    /**
     * Each field is set only when its source is non-blank. A padding Event() whose fields are null
     * or blank keeps the layout's default text, background and icon.
     */
    override fun getViewAt(position: Int) : RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.square_events_item)
        val item = widgetItems[position]

        if (!item.name.isNullOrBlank()) {
            // Clears the background so the real name appears on a transparent field.
            views.setInt(R.id.square_widget_event_name, "setBackgroundResource", android.R.color.transparent)
            views.setTextViewText(R.id.square_widget_event_name, item.name?.removeTranslatedWord(
                        context,
                        R.string.global_tickets_noun
                    ))
        }

        if (!item.eventDateLocal.isNullOrBlank()) {
            // Parses text in the yyyy-MM-dd'T'HH:mm form. The result is nullable through ?., and
            // format then renders it as weekday, month, day and 12-hour time with AM/PM.
            val date = item.eventDateLocal?.parseDate("yyyy-MM-dd'T'HH:mm");
            views.setInt(R.id.square_widget_event_date, "setBackgroundResource", android.R.color.transparent)
            views.setTextViewText(R.id.square_widget_event_date, date.format("EEE, MMM dd - hh:mm a"));
        }

        if (!item.id.isNullOrBlank()) {
            // The host merges this fill-in intent into the collection's pending-intent template,
            // so each row only adds its own action and eventId extra.
            val fillInIntent = getOnClickIntent(item.id)
            views.setOnClickFillInIntent(R.id.square_widget_container_layout, fillInIntent)
        }

        // isNetworkUrl accepts only http and https URLs, so a null URL or any other scheme skips
        // the load entirely.
        if (URLUtil.isNetworkUrl(item.imageUrl)) {
            try {
                // Picasso's get() blocks until the bitmap is ready. The image is resized to the
                // dimension resources, center-cropped and given rounded corners before it is set.
                val imageBitmap: Bitmap = Picasso.get()
                    .load(item.imageUrl)
                    .resizeDimen(R.dimen.square_widget_event_width, R.dimen.square_widget_event_icon_height)
                    .centerCrop()
                    .transform(
                        RoundCornerTransform(
                            context.resources.getDimension(R.dimen.square_widget_event_container_border_radius)
                        )
                    )
                    .noFade()
                    .get()

                views.setImageViewBitmap(R.id.square_widget_event_icon, imageBitmap)
            } catch (e: IOException) {
                // Keep the layout's default icon when the image cannot be loaded.
            }
        }

        return views
    }

    override fun getViewTypeCount(): Int { return 1 }

    override fun hasStableIds(): Boolean { return false }

    override fun onCreate() {
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID)
    }

    /**
     * The host lets this method block. The latch holds it until the coroutine finishes or
     * CALL_TIMEOUT (20 s) elapses. After a timeout, widgetItems stays empty; the late result is
     * dropped.
     */
    override fun onDataSetChanged() {
        // Cleared first so that a failed or late fetch leaves no events from the previous load.
        widgetItems.clear()

        val countDownLatch = CountDownLatch(1);
        // Filled only by the coroutine. It becomes visible to getCount and getViewAt only after
        // the latch opens.
        val items = mutableListOf<Event>()

        GlobalScope.launch(Dispatchers.IO) {
            when (val response = getTopEvents()) {
                is TopEventsResult.Success -> {
                    val events = response.events
                    // Shuffling before take gives a random pair. With five events, two distinct
                    // ones are kept. With one event, one is kept and the padding below adds one
                    // placeholder.
                    items.addAll(events.shuffled().take(NUM_EVENTS))
                }
                else -> { }
            }

            // Pad with empty placeholder events so the widget always shows NUM_EVENTS items
            if (items.size < NUM_EVENTS) {
                // A non-Success result leaves items empty, and this loop then adds two
                // placeholders.
                for (n in items.size until NUM_EVENTS) {
                    items.add(Event())
                }
            }

            // Counted down only after padding, so the waiting thread sees the finished list.
            countDownLatch.countDown();
        }

        // await returns true only if countDown ran before the timeout.
        if (countDownLatch.await(CALL_TIMEOUT, TimeUnit.SECONDS)) {
            widgetItems = items
        }
    }

    override fun onDestroy() {
        widgetItems.clear()
    }

    /**
     * Embeds the event ID in the action string and also stores it under the eventId extra.
     */
    private fun getOnClickIntent(eventId: String?): Intent {
        return Intent().apply {
            action = "onClickMediumWidget$eventId"
            val bundle = Bundle()

            bundle.putString("eventId", eventId)
            putExtras(bundle)
        }
    }
}
