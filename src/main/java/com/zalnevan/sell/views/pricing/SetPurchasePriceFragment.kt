/*
 * Lets the user enter a listing's purchase price and stores it in the activity-shared
 * PurchasePriceViewModel. A price passed to newInstance travels in the arguments and is formatted
 * into the field when the view is created. On the button press the text is parsed, cut to two
 * decimals, written back formatted and stored in listingPurchasePrice.
 */
package com.zalnevan.sell.views.pricing

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.sell.R
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class SetPurchasePriceFragment() : Fragment() {
  companion object {
    private const val PURCHASE_PRICE = "PURCHASE_PRICE"

    /**
     * A null price is stored too, and the prefill step then leaves the field empty.
     */
    @JvmStatic
    fun newInstance(purchasePrice: BigDecimal?): SetPurchasePriceFragment {
      val fragment = SetPurchasePriceFragment()
      val args = Bundle().also {
        it.putSerializable(PURCHASE_PRICE, purchasePrice)
      }
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Scoped to the activity by Koin, so other fragments of the same activity see the same
   * listingPurchasePrice.
   */
  private val purchasePriceViewModel: PurchasePriceViewModel by sharedViewModel()

  private lateinit var purchasePriceValueInputText: TextInputEditText
  private lateinit var okButton: AppCompatButton
  private lateinit var infoIcon: ImageView

  @SuppressLint("InflateParams")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_purchase_price, null)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    purchasePriceValueInputText = view.findViewById(R.id.purchase_price_value_input_text)
    okButton = view.findViewById(R.id.ok_button)
    infoIcon = view.findViewById(R.id.info_icon)

    (requireArguments().getSerializable(PURCHASE_PRICE) as BigDecimal?)?.let {
      purchasePriceValueInputText.setText(StringOperationsUtils.addPriceCommaForcedLocale(it))
    }

    okButton.setText(com.zalnevan.core.R.string.global_next)
    okButton.setOnClickListener {
      ViewUtils.hideSoftKeyboard(activity)
      val value = purchasePriceValueInputText.text.toString()
      // Blank or whitespace-only input clears the stored price to null instead of being parsed.
      if (value.trim().isEmpty()) {
        purchasePriceViewModel.listingPurchasePrice.value = null
      } else {
        // The text is read as US-formatted and rounded toward negative infinity to cents, so
        // 12.349 becomes 12.34 and -1.005 becomes -1.01.
        val purchasePrice = StringOperationsUtils.parseNumberString(value, Locale.US).setScale(2, RoundingMode.FLOOR)
        // The normalized value is written back so the field shows exactly what was stored.
        purchasePriceValueInputText.setText(StringOperationsUtils.addPriceCommaForcedLocale(purchasePrice))
        purchasePriceViewModel.listingPurchasePrice.value = purchasePrice
      }
    }

    infoIcon.setOnClickListener {
      // Shows the sales-tax info string, rendered from HTML, in a dialog built as non-cancellable
      // with a single OK button.
      ZalneVanAlertDialog.Builder(it.context)
        .message(Html.fromHtml(getString(R.string.sales_tax_info_dialog)))
        .cancellable(false)
        .positive(com.zalnevan.core.R.string.global_ok, null)
        .build().show()
    }
  }
}
