/*
 * Debug screen for inspecting and changing the backend environment, the BFE list, the pod target
 * and several feature flags, and for opening an event by ID. setupViews binds the views and
 * subscribes to the LiveData of DebugViewModel. setupListeners then wires clicks and switches that
 * write to Switchboard or PreferenceManager. onStart reloads every switch and the pod target from
 * those stores each time the screen becomes visible. When the environment changes, a snackbar
 * offers to restart the app process.
 */
package com.zalnevan.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.processphoenix.ProcessPhoenix
import com.zalnevan.architecture.R
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.core.models.Event
import com.zalnevan.debug.bfe.BfeListAdapter
import com.zalnevan.uikit.utils.ToastUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog

import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

class DebugActivity : ZalneVanActivity() {
    /**
     * Resolved from Koin when the activity object is constructed, so it is available before
     * onCreate runs.
     */
    var mViewModel: DebugViewModel = KoinJavaComponent.get(DebugViewModel::class.java)

    private lateinit var mEnvTv: TextView
    private lateinit var mBfeListAdapter: BfeListAdapter
    private lateinit var mPODTargetText: TextView
    private lateinit var mCheckoutBypassSwitch: SwitchCompat
    private lateinit var mStatisticsUiModeSwitch: SwitchCompat
    private lateinit var mCartV4UiSwitch: SwitchCompat
    private lateinit var mHiddenEventEditText: EditText
    private lateinit var mHiddenEventButton: Button
    /**
     * Resolved only on the first read of value, which happens in onStart or in the cart switch
     * listener.
     */
    private val preferenceManager : Lazy<PreferenceManager> = KoinJavaComponent.inject(PreferenceManager::class.java)

    private fun displayRestartTips() {
        // The snackbar's action calls triggerRebirth, which restarts the whole app process rather
        // than just this activity.
        Snackbar.make(findViewById(R.id.debug_layout),
                R.string.debug_activity_restart_tips,
                BaseTransientBottomBar.LENGTH_SHORT).setAction(R.string.debug_activity_restart_text) {
            ProcessPhoenix.triggerRebirth(this)
        }.show()
    }

    fun launchEventPage(event: Event) {
        val intent = EventActivity.newIntentDebug(this, event)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun refreshPODTargetRow() {
        // TextUtils.isEmpty is true for null or "", so an unset target shows the
        // architecture_pod_target_ie label instead of a blank row.
        mPODTargetText.text = Switchboard.getInstance().podTarget.let {
            if (TextUtils.isEmpty(it)) getString(R.string.architecture_pod_target_ie) else it
        }
    }

    private fun setupListeners() {
        mPODTargetText.setOnClickListener {
            val contentLayout = EditText(this).apply {
                setSingleLine(true)
                setText(Switchboard.getInstance().podTarget)
                // Puts the cursor after the current target so the user can edit it in place.
                setSelection(Switchboard.getInstance().podTarget.length)
            }
            ZalneVanAlertDialog.Builder(this)
                    .title(R.string.architecture_change_pod_target_dialog)
                    .customView(contentLayout)
                    .negative(com.zalnevan.core.R.string.global_cancel, null)
                    .positive(com.zalnevan.core.R.string.global_apply) { _, _ ->
                        val podTarget = contentLayout.text.toString().trim { it <= ' ' }
                        Switchboard.getInstance().podTarget = podTarget
                        refreshPODTargetRow()
                    }
                    .show()
        }

        mHiddenEventButton.setOnClickListener {
            val eventID = mHiddenEventEditText.text.toString()
            // Only an empty field is rejected. Whitespace-only text is still sent to the view
            // model.
            if (eventID.isEmpty()) {
                ToastUtils.showToast(this@DebugActivity, "You should put a valid event ID")
            } else {
                // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed
                // before it returns. The event page opens only after requestEventObject resumes
                // with an event.
                lifecycleScope.launch {
                    val event = mViewModel.requestEventObject(eventID)
                    launchEventPage(event)
                }
            }
        }

        // These listeners are registered in onCreate, before onStart assigns isChecked. A stored
        // state that differs from the switch's current state fires them, which writes the same
        // value back and, here, updates the "1"/"0" label.
        mCheckoutBypassSwitch.setOnCheckedChangeListener{button, isChecked ->
            mCheckoutBypassSwitch.text  = if(isChecked) "1" else "0"
            Switchboard.setCheckoutBypass(isChecked)
        }

        mStatisticsUiModeSwitch.setOnCheckedChangeListener{button, boolean ->
            Switchboard.shouldShowUiLog(boolean)
        }

        mCartV4UiSwitch.setOnCheckedChangeListener { button, isChecked ->
            preferenceManager.value.setCartV4UiOverride(isChecked)
        }
    }

    private fun setupViews() {
        // Each clicked BFE item is passed to showBfeEnvChooseDialog.
        mBfeListAdapter = BfeListAdapter {
            showBfeEnvChooseDialog(it!!)
        }
        mEnvTv = findViewById(R.id.envTv)
        mEnvTv.setOnClickListener{showEnvChooseDialog()}
        mViewModel.environmentLiveData.observe(this) { env ->
            mEnvTv.text = env
        }

        mViewModel.environmentChangedLiveData.observe(this) {
            displayRestartTips()
        }

        // Replaces the adapter's whole list on each emission, then redraws all rows.
        mViewModel.bfeItemsLiveData.observe(this) {
            mBfeListAdapter.bfeItems.clear()
            mBfeListAdapter.bfeItems.addAll(it)
            mBfeListAdapter.notifyDataSetChanged()
        }
        
        val bfeListRv: RecyclerView = findViewById(R.id.bfeListRv)
        bfeListRv.adapter = mBfeListAdapter
        mCheckoutBypassSwitch = findViewById(R.id.switch_bypass_checkout)
        mStatisticsUiModeSwitch = findViewById(R.id.statistics_ui_mode_slector_switch)
        mCartV4UiSwitch = findViewById(R.id.cart_v4_ui_switch)
        mPODTargetText = findViewById(R.id.podTargetTv)
        mHiddenEventEditText = findViewById(R.id.hidden_event_text_id)
        mHiddenEventButton = findViewById(R.id.hidden_event_button)

    }

    /**
     * setupListeners must run after setupViews, because the listeners use lateinit views assigned
     * there. Reversing the order throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        setupToolbar(R.string.architecture_debug_menu)
        setupViews()
        setupListeners()
    }

    /**
     * State is re-read on every start, so changes made elsewhere show up when the user returns.
     */
    override fun onStart() {
        super.onStart()
        refreshPODTargetRow()
        mStatisticsUiModeSwitch.isChecked = Switchboard.shouldShowUiLog()
        mCheckoutBypassSwitch.isChecked = Switchboard.shouldBypassCheckout()
        mCartV4UiSwitch.isChecked = preferenceManager.value.getCartV4UiOverride()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, DebugActivity::class.java)
        }
    }
}
