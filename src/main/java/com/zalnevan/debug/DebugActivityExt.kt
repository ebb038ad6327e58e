/*
 * Builds environment-choice dialogs for DebugActivity: one for the API environment and one per
 * BfeItem, plus a text-input dialog for a custom BFE host. Each pick dismisses its dialog and
 * passes the chosen name or typed host to mViewModel, except a "Customized" BFE pick, which opens
 * the host dialog instead.
 */
package com.zalnevan.debug

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zalnevan.architecture.R
import com.zalnevan.library.environment.usecase.model.BfeItem

private val envArray = arrayOf("Production", "Development")
private val bfeEnvArray = arrayOf("Production", "Development", "Customized")

@SuppressLint("SetTextI18n")
private fun displayCustomizedHostDialog(activity: DebugActivity, name: String, currentHost: String?) {
    val editText = LayoutInflater.from(activity).inflate(R.layout.activity_debug_host_input_et, null, false) as EditText
    editText.setText(currentHost)
    AlertDialog.Builder(activity)
        .setView(editText)
        .setTitle(R.string.debug_activity_input_host_title)
        .setPositiveButton(com.zalnevan.core.R.string.global_ok) { d, _ ->
            d.dismiss()
            activity.mViewModel.onBfeHostChanged(name, editText.text.toString())
        }
        .create()
        .show()
}

private fun getBfeCurrentIndex(activity: DebugActivity, bfeItem: BfeItem): Int {
    // Any configured name not in bfeEnvArray falls back to the "Customized" row, index 2, so a BFE
    // item with a custom host shows that row as checked.
    return bfeEnvArray.indexOf(activity.mViewModel.getConfiguredBfeEnvName(bfeItem.name)).takeIf { it != -1 }
        ?: bfeEnvArray.indexOf("Customized")
}

fun DebugActivity.showBfeEnvChooseDialog(bfeItem: BfeItem) {
    AlertDialog.Builder(this)
        .setTitle(getString(R.string.activity_debug_select_bfe_env, bfeItem.name))
        .setSingleChoiceItems(bfeEnvArray, getBfeCurrentIndex(this, bfeItem)) { d, i ->
            d.dismiss()
            if ("Customized" == bfeEnvArray[i]) {
                // The input is prefilled with the item's current configured host.
                displayCustomizedHostDialog(this, bfeItem.name, mViewModel.getBfeConfiguredHost(bfeItem.name))
            } else {
                mViewModel.onBfeEnvChanged(bfeItem.name, bfeEnvArray[i])
            }
        }
        .create()
        .show()
}

fun DebugActivity.showEnvChooseDialog() {
    AlertDialog.Builder(this)
        .setTitle(R.string.activity_debug_api_env_title)
        .setSingleChoiceItems(envArray, envArray.indexOf(mViewModel.environmentLiveData.value)) { d, i ->
            d.dismiss()
            mViewModel.onEnvironmentChanged(envArray[i])
        }
        .create()
        .show()
}
