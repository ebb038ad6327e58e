/*
 * Turns Braze in-app messages into PencilBanner values, looked up either by event id or by banner
 * position. Flow map is lazy, so each message's impression is logged when a collector receives it,
 * not when the flow is built, and a second collector logs it again. Clicks are reported back to
 * BrazeService by banner id.
 */
package com.zalnevan.discover.pencilbanner.data

import com.braze.models.inappmessage.IInAppMessage
import com.zalnevan.discover.pencilbanner.usecase.PencilBannerDataStore
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBannerPosition
import com.zalnevan.thirdparty.braze.BrazeService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BrazePencilBannerDataStore(private val brazeService: BrazeService): PencilBannerDataStore {
    override fun getPencilBanner(filterId: String): Flow<PencilBanner> {
        return brazeService.getMsgWithEventId(filterId).map {
            with(it) {
                logImpression()
                toPencilBanner(this)
            }
        }
    }

    override fun getPencilBanner(position: PencilBannerPosition): Flow<PencilBanner> {
        return brazeService.getMsgWithPosition(position.value).map {
            with(it) {
                logImpression()
                toPencilBanner(this)
            }
        }
    }

    /**
     * Missing extras or keys leave fields null.
     */
    private fun toPencilBanner(inAppMessage: IInAppMessage): PencilBanner {
        // The message and link come from the in-app message itself, while id, bgColor and
        // expandedMessage are read by key from its extras map.
        var banner = PencilBanner()
        banner.message = inAppMessage.message
        banner.id = inAppMessage.extras?.get("id")
        banner.link = inAppMessage.uri?.toString()
        banner.bgColor = inAppMessage.extras?.get("bgColor")
        banner.expandedMessage = inAppMessage.extras?.get("expandedMessage")
        return banner
    }

    override fun logClickPencilBanner(id: String) {
        brazeService.logInAppMsgClick(id)
    }
}
