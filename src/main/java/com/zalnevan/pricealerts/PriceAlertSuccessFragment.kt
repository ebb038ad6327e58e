/*
 * Shows the confirmation screen for a saved price alert, built from the alert's JSON string passed
 * as a fragment argument. The string is read in onAttach, replaced by any saved-state value in
 * onCreate, parsed into a PriceAlert and its maximum price formatted; onViewCreated then binds the
 * views and fills them. From onCreate to onDestroy the fragment listens to the price-alert
 * preferences so the notification banner and icon follow changes. The host activity must implement
 * EditPriceAlertCallBack, and every detach calls its showPriceAlertPage.
 */
package com.zalnevan.pricealerts

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.util.CurrencyUtils
import com.zalnevan.pricealerts.models.PriceAlert
import com.zalnevan.pricealerts.persistentdata.PriceAlertsPrefs

class PriceAlertSuccessFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    private lateinit var priceAlertSuccessBodyTextView: TextView
    private lateinit var priceAlertSuccessExitBtn: Button
    private lateinit var priceAlertSuccessEditBtn: Button
    private lateinit var enableNotificationsBtn: Button
    private lateinit var priceAlertSuccessIcon: ImageView
    private lateinit var turnNotificationsLayout: ConstraintLayout
    private lateinit var callback: EditPriceAlertCallBack
    /**
     * Raw JSON of the alert, handed back unchanged to the calling activity when the user exits.
     */
    private var priceAlertString: String? = ""
    private var priceAlert: PriceAlert? = null
    private var maxPrice: String = ""



    interface EditPriceAlertCallBack{
        fun showPriceAlertPage()
    }

    companion object {
        private const val PRICE_ALERT = "price_alert"

        @JvmStatic
        fun newInstance(priceAlert: String): PriceAlertSuccessFragment {
            val fragment = PriceAlertSuccessFragment()
            val arguments = Bundle()
            arguments.putString(PRICE_ALERT, priceAlert)
            fragment.arguments = arguments
            return fragment
        }
    }


    /**
     * The plural resource picks its form by quantity: for example, quantity 1 with maxPrice "$50"
     * formats the singular text with 1 and "$50". With no parsed alert, the text is set to null.
     */
    private fun customizePriceAlertSuccessString() {
        priceAlertSuccessBodyTextView.text = priceAlert?.let {
            String.format(
                    priceAlertSuccessBodyTextView.resources.getQuantityString(R.plurals.price_alerts_success_body, it.quantity),
                    it.quantity,
                    maxPrice)
        }
    }

    /**
     * True only when the app's own notification preference and the system-level notification
     * setting are both on; false while no context is attached.
     */
    private fun getNotificationsStatus(): Boolean {
        val context: Context = context ?: return false
        return ((PriceAlertsPrefs.getPriceAlertsNotificationsPref() &&
                NotificationManagerCompat.from(context).areNotificationsEnabled()))
    }

    private fun setButtonsClickListener() {
        // Returns the raw alert JSON with RESULT_OK under "result_price_alert" before closing the
        // activity.
        priceAlertSuccessExitBtn.setOnClickListener {
            val exit = Intent()
            exit.putExtra("result_price_alert", priceAlertString)
            activity?.setResult(Activity.RESULT_OK, exit)
            activity?.finish()
        }

        priceAlertSuccessEditBtn.setOnClickListener {
            // Removing the fragment leads to onDetach, which asks the host to show the alert page
            // again for editing.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }

        // Implicit intent with a custom action; if no activity handles it, the exception is caught
        // and logged rather than crashing.
        enableNotificationsBtn.setOnClickListener {
            try {
                val intent = Intent().apply {
                    action = "com.zalnevan.OPEN_SETTINGS_REQUEST"
                }
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun setNotificationsView(notificationsEnabled: Boolean){

        if (notificationsEnabled){
            turnNotificationsLayout.visibility = View.GONE
            priceAlertSuccessIcon.setImageResource(R.drawable.notification_on)
        }else{
            turnNotificationsLayout.visibility = View.VISIBLE
            priceAlertSuccessIcon.setImageResource(R.drawable.notifications_off)
        }

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement EditPriceAlertCallBack.
        callback = context as EditPriceAlertCallBack
        arguments?.let {
            priceAlertString = it.getString(PRICE_ALERT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value saved under the same key takes precedence over the argument.
        priceAlertString = savedInstanceState?.getString(PRICE_ALERT) ?: priceAlertString
        priceAlert = ZalneVanGson.getInstance().fromJson(priceAlertString, PriceAlert::class.java)
        // Falls back to an empty string when no alert was parsed, so the body text has a value to
        // format.
        maxPrice = priceAlert?.let { CurrencyUtils.getNativeFormattedPrice(it.maxTicketPrice) } ?: ""
        // Paired with the unregister call in onDestroy, so the listener lives exactly as long as
        // the fragment instance.
        PriceAlertsPrefs.registerOnNotificationsChangedListener(this)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_price_alert_success, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        PriceAlertsPrefs.unregisterOnNotificationsChangedListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        callback.showPriceAlertPage()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the notifications preference key refreshes the view; other preference changes are
        // ignored.
        if (key ==  PriceAlertsPrefs.getPriceAlertPrefString()){
            setNotificationsView(getNotificationsStatus())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every lateinit view must be bound here, before the setup calls below use it.
        priceAlertSuccessBodyTextView = view.findViewById(R.id.priceAlertSuccessBodyTextView)
        priceAlertSuccessExitBtn = view.findViewById(R.id.priceAlertSuccessExitBtn)
        priceAlertSuccessEditBtn = view.findViewById(R.id.priceAlertSuccessEditBtn)
        enableNotificationsBtn = view.findViewById(R.id.enableNotificationsBtn)
        priceAlertSuccessIcon = view.findViewById(R.id.priceAlertSuccessIcon)
        turnNotificationsLayout = view.findViewById(R.id.turnNotificationsLayout)

        setNotificationsView(getNotificationsStatus())
        customizePriceAlertSuccessString()
        setButtonsClickListener()
    }

}
