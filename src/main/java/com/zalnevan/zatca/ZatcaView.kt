/*
 * Shows the ZATCA disclaimer and, on click, asks ZatcaViewModel for the PDF, then opens it in an
 * external viewer. The coroutine scope and the LiveData observer exist only between attach and
 * detach. Results come back through the observer. Loading shows the shared progress dialog,
 * Failure dismisses it, and Success dismisses it and launches the viewer.
 */
package com.zalnevan.zatca

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.zalnevan.core.models.DataType
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import com.zalnevan.uikit.views.spannable.SpannableUnderlineWithColor

import org.koin.core.component.KoinComponent

/**
 * Widget used to display the zatca:
 * Zakat, Tax and Customs Authority (ZATCA)
 */
class ZatcaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private var scope: CoroutineScope? = null

    internal val zatcaViewModel: ZatcaViewModel = getKoin().get()

    private val disclaimer: TextView

    init {
        inflate(context, R.layout.zatca_view, this)
        // Inflation must happen before findViewById. setup runs after the field is assigned
        // because configureDisclaimer writes to it.
        this.disclaimer = findViewById(R.id.zatca_vat_text)
        setup()
    }

    private fun configureDisclaimer() {
        val fullText = context.getString(R.string.zatca_disclosure)
        val spannable = SpannableUnderlineWithColor(
            fullText,
            context.getColor(com.zalnevan.uikit.R.color.secondary)
        ).invoke()

        disclaimer.text = spannable
    }

    private fun hideLoading() {
        ZalneVanProgressDialog.getInstance().dismissDialog()
    }

    /**
     * True only while observeForever delivers the value already held by the LiveData on attach.
     */
    private var skipStoredResult = false

    /**
     * Because the flag is raised only around observeForever, a result left over from an earlier
     * click is not replayed when the view is attached again, so the PDF does not reopen by itself.
     */
    private val zatcaOberver = Observer<ZatcaPDFResult> { zatcaPDFResult ->
        if (skipStoredResult) return@Observer
        when (zatcaPDFResult) {
            is ZatcaPDFResult.Success -> {
                navigateToConditions(zatcaPDFResult.uri)
            }

            is ZatcaPDFResult.Failure -> {
                hideLoading()
            }

            is ZatcaPDFResult.Loading -> {
                showLoading()
            }
        }
    }

    private fun navigateToConditions(uri: Uri) {
        ZalneVanProgressDialog.getInstance().dismissDialog()
        val intentPdf = Intent(Intent.ACTION_VIEW).apply {
            // Read permission lets the receiving viewer open the FileProvider content Uri.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
            setDataAndType(uri, DataType.PDF.type)
        }

        // When safeToUseImplicitIntent returns false, an alert about the missing PDF app is shown
        // in place of starting the intent.
        if (ApplicationUtils.safeToUseImplicitIntent(context, intentPdf)) {
            ContextCompat.startActivity(context, intentPdf, null)
        } else {
            ZalneVanAlertDialog.Builder(context)
                .message(com.zalnevan.core.R.string.global_no_pdf_app_installed)
                .positive(com.zalnevan.core.R.string.global_ok, null)
                .show()
        }
    }

    private fun setup() {
        configureDisclaimer()

        setOnClickListener {
            showLoading()
            // start runs on the view's Main-dispatcher scope, which is null while the view is
            // detached and is cancelled on detach.
            scope?.launch {
                zatcaViewModel.start()
            }
        }
    }

    fun hideBorder() {
        // Setting background resource 0 removes the background of the root_zatca container.
        findViewById<LinearLayout>(R.id.root_zatca).setBackgroundResource(0)
    }

    private fun showLoading() {
        ZalneVanProgressDialog.getInstance().showDialog(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach creates a new scope, because the previous one was cancelled on detach and
        // cannot launch again.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        skipStoredResult = true
        zatcaViewModel.zatcaFileResult.observeForever(zatcaOberver)
        skipStoredResult = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
        scope = null

        // observeForever is bound to no lifecycle, so without this removal the LiveData would keep
        // delivering to this view and keep it referenced.
        zatcaViewModel.zatcaFileResult.removeObserver(zatcaOberver)
    }
}
