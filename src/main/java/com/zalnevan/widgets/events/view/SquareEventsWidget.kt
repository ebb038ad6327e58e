/*
 * Drives a home-screen widget that shows one event at a time. onUpdate fetches top events on an IO
 * coroutine. For each widget ID it picks a random event and pushes RemoteViews with the name,
 * date, image and a click PendingIntent. That PendingIntent broadcasts back to this provider.
 * onReceive recognises the click action, reads the event ID and opens the event page through a
 * deep-link VIEW intent, then passes every intent to super for the standard widget callbacks.
 */
package com.zalnevan.widgets.events.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.URLUtil
import android.widget.RemoteViews
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso
import com.zalnevan.core.extensions.getPendingIntentFlag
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

class SquareEventsWidget : AppWidgetProvider(), KoinComponent {
    companion object {
        /**
         * This is only a prefix, because the event ID is appended to it. onReceive therefore
         * matches with contains rather than equality.
         */
        private const val ACTION_ON_CLICK_SQUARE_WIDGET = "onClickWidget"
        private const val ACTION_EXTRA_EVENT_ID = "eventId"
    }

    /**
     * Resolved from Koin when the provider instance is created.
     */
    private val getTopEvents: GetTopEvents = get()

    override fun getKoin(): Koin = super.getKoin()

    /**
     * Click handling runs before super, and super still receives every intent, so update
     * broadcasts continue to reach onUpdate.
     */
    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let {
            if (it.contains(ACTION_ON_CLICK_SQUARE_WIDGET)) {
                val eventId: String? = intent.getStringExtra(ACTION_EXTRA_EVENT_ID)
                // A click intent without the eventId extra opens nothing.
                eventId?.run { goToEventPage(context, this) }
            }
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Runs off the main thread because the fetch and Picasso's blocking get() do I/O. A failed
        // or empty result leaves every widget unchanged.
        GlobalScope.launch(Dispatchers.IO) {
            when (val response = getTopEvents()) {
                is TopEventsResult.Success -> {
                    val events = response.events
                    if (events.isNotEmpty()) {
                        for (appWidgetId in appWidgetIds) {
                            // Each widget picks independently, so two widgets may show the same
                            // event.
                            val event = events.random()
                            updateAppWidget(context, appWidgetManager, appWidgetId, event)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Appending the ID to the action makes each intent differ under Intent.filterEquals. Otherwise
     * getBroadcast with request code 0 would match one PendingIntent for every event, because
     * extras alone do not distinguish intents.
     */
    private fun getOnClickIntent(context: Context, eventId: String?): PendingIntent {
        val intent = Intent(context, SquareEventsWidget::class.java).apply {
            action = "${ACTION_ON_CLICK_SQUARE_WIDGET}$eventId"
        }

        intent.putExtra(ACTION_EXTRA_EVENT_ID, eventId)

        return PendingIntent.getBroadcast(context, 0, intent,
            getPendingIntentFlag())
    }

    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, event: Event) {
        val views = RemoteViews(context.packageName, R.layout.square_events_widget)
        // Unlike the collection rows, these fields are set unconditionally. A null date or name is
        // passed straight to format and setTextViewText.
        val date = event.eventDateLocal?.parseDate("yyyy-MM-dd'T'HH:mm")
        // Both backgrounds are cleared so the text appears on transparent fields.
        views.setInt(R.id.square_widget_event_name, "setBackgroundResource", android.R.color.transparent)
        views.setInt(R.id.square_widget_event_date, "setBackgroundResource", android.R.color.transparent)
        views.setTextViewText(R.id.square_widget_event_date, date.format("EEE, MMM dd - hh:mm a"))
        views.setTextViewText(R.id.square_widget_event_name, event.name?.removeTranslatedWord(context,
            R.string.global_tickets_noun))

        val pendingIntent = getOnClickIntent(context, event.id)
        views.setOnClickPendingIntent(R.id.square_widget_container_layout, pendingIntent)
        // Only http and https URLs are loaded. Otherwise the layout's default icon stays.
        if (URLUtil.isNetworkUrl(event.imageUrl)) {
            try {
                val imageBitmap: Bitmap = Picasso.get()
                    .load(event.imageUrl)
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
                // Without the image the widget still shows the event's text.
            }
        }

        // Pushes the finished views to this one widget ID. Each ID gets its own call.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun goToEventPage(context: Context, eventId: String?) {
        // The ID is URL-encoded so characters such as & or spaces cannot break the query string.
        // The actionable=false parameter is then appended.
        val url = String.format("eventsapp://tickets.example?eventId=%1\$s", Uri.encode(eventId))
        val webpage: Uri = Uri.parse("${url}&actionable=false")
        val intent = Intent(Intent.ACTION_VIEW, webpage).apply {
            // NEW_TASK is required when starting an activity from a broadcast receiver's context,
            // which is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
