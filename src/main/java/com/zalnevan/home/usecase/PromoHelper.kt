/*
 * Reads the promotion card's static image, URL and action from PromotionCardView. It hides the
 * card when the image is missing, the action is null, or a WEBVIEW or DEEPLINK action lacks a URL.
 */
package com.zalnevan.home.usecase

import com.zalnevan.home.PromotionAction
import com.zalnevan.home.views.cards.PromotionCardView

class PromoHelper {
    fun shouldHidePromoCard(): Boolean {
        val action = PromotionCardView.getPromotionCardAction()
        val isImageEmpty = PromotionCardView.getPromotionCardImage().isNullOrEmpty()
       val isUrlValid = !PromotionCardView.getPromotionCardUrl().isNullOrEmpty()
                || (action != PromotionAction.WEBVIEW && action != PromotionAction.DEEPLINK)
        return isImageEmpty
                || action == null || !isUrlValid
    }
}
