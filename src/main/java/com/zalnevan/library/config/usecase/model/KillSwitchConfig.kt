/*
 * Resolves Android kill switch settings through a chain of configurations, turning each unset
 * switch into false and each unset list into an empty list. The values live in a private nested
 * container. withParent hands the parent's container to this container's own withParent, so parent
 * links are made only through that call. Each read takes the local value and, if it is null, the
 * parent container's resolved value. withParent returns the same instance, so calls can be
 * chained.
 */
package com.zalnevan.library.config.usecase.model

class KillSwitchConfig : Config<KillSwitchConfig>() {
    /**
     * Sole holder of the switch values; the public getters below read only this container, so
     * inheritance depends on its parent link.
     */
    private val android: SHKillSwitchContainer = SHKillSwitchContainer()

    /**
     * Does not call the base withParent for this object itself; it passes the parent's container,
     * or null when parentConfig is null, to the nested container.
     */
    override fun withParent(parentConfig: KillSwitchConfig?): KillSwitchConfig {
        android.withParent(parentConfig?.android)
        return this
    }

    /**
     * Gives an empty list only when no value is found along the chain; a locally set empty list is
     * non-null, so it still stops the fallback.
     */
    val killAppVersions: List<String> get() = android.killAppVersions ?: emptyList()
    /**
     * Maps to the container property killSwitch3DSBuySell, whose name does not follow this
     * property's pattern.
     */
    val isKill3DSBuySell: Boolean get() = android.killSwitch3DSBuySell ?: false
    val isKillBTGooglePay: Boolean get() = android.killBTGooglePay ?: false
    val isKillBTPayPal: Boolean get() = android.killBTPayPal ?: false
    val isKillBusinessSellers: Boolean get() = android.killBusinessSellers ?: false
    val isKillCheckoutPageDisclosure: Boolean get() = android.killCheckoutPageDisclosure ?: false
    /**
     * Despite the is-prefix, this yields a list of strings, which is empty when no value is set
     * along the chain.
     */
    val isKillCreditCard: List<String> get() = android.killCreditCard ?: emptyList()
    val isKillEventPageDisclosure: Boolean get() = android.killEventPageDisclosure ?: false
    val isKillFacebookLogin: Boolean get() = android.killFacebookLogin ?: false
    val isKillHomePageDisclosure: Boolean get() = android.killHomePageDisclosure ?: false
    val isKillInbox: Boolean get() = android.killInbox ?: false
    val isKillPayPal: Boolean get() = android.killPayPal ?: false
    val isKillPaymentContactIdForBuy: Boolean get() = android.killPaymentContactIdForBuy ?: false
    val isKillPerformerPageDisclosure: Boolean get() = android.killPerformerPageDisclosure ?: false
    val isKillRelist: Boolean get() = android.killRelist ?: false
    val isKillSell: Boolean get() = android.killSell ?: false
    val isKillTicketDetailPageDisclosure: Boolean get() = android.killTicketDetailPageDisclosure ?: false

    // Unset values fall back to the parent configuration without being stored.
    private class SHKillSwitchContainer : Config<SHKillSwitchContainer>() {
        var killAppVersions: List<String>? = null
            private set
            get() = field ?: parentConfiguration?.killAppVersions

        /**
         * Each getter calls the parent container's getter rather than its field, so lookup walks
         * up the chain to the first non-null value. For example, local null, parent null and
         * grandparent true gives true. A local false is non-null and wins over a parent's true.
         */
        var killBTGooglePay: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killBTGooglePay

        var killBTPayPal: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killBTPayPal

        var killBusinessSellers: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killBusinessSellers

        var killCheckoutPageDisclosure: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killCheckoutPageDisclosure

        var killCreditCard: List<String>? = null
            private set
            get() = field ?: parentConfiguration?.killCreditCard

        var killEventPageDisclosure: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killEventPageDisclosure

        var killFacebookLogin: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killFacebookLogin

        var killHomePageDisclosure: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killHomePageDisclosure

        var killInbox: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killInbox

        var killPayPal: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killPayPal

        var killPaymentContactIdForBuy: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killPaymentContactIdForBuy

        var killPerformerPageDisclosure: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killPerformerPageDisclosure

        var killRelist: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killRelist

        var killSell: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killSell

        var killSwitch3DSBuySell: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killSwitch3DSBuySell

        var killTicketDetailPageDisclosure: Boolean? = null
            private set
            get() = field ?: parentConfiguration?.killTicketDetailPageDisclosure

    }
}
