/*
 * Holds home-screen settings as a tree of nested Config objects, with every value field nullable
 * so that an unset value can be inherited. withParent wires the tree. It sets this object's own
 * parent and links the promotion-card and update-popup subtrees to their counterparts, and each
 * subtree then links its private inner config. Reads resolve in order: the local value, then the
 * parent's resolved value, then a default of false, an empty string or an empty list.
 */
package com.zalnevan.library.config.usecase.model

class HomeConfig : Config<HomeConfig>() {
    //region config items
    private var SHHomeIncludeBaseballBanner: Boolean? = null
    private var showLastNameInGreeting: Boolean? = null
    //endregion

    //region properties
    val promotionCard = SHHomePromotionCardContainer()
    val updateMessagePopup = SHHomeUpdateMessagePopup()

    private val optinNotification: SHHomeOptinNotification? = null
    //endregion

    //region public methods
    override fun withParent(parentConfig: HomeConfig?): HomeConfig {
        apply {
            // Setting this object's parent is what lets the two Boolean flags at the bottom
            // inherit. The nested containers keep their own parents and are linked on the next
            // lines.
            parentConfiguration = parentConfig
            // When there is no parent, passing null leaves each subtree as a root, so its getters
            // fall straight to their defaults.
            promotionCard.withParent(parentConfig?.promotionCard)
            updateMessagePopup.withParent(parentConfig?.updateMessagePopup)
        }
        return this
    }
    //endregion

    //region configuration containers
    class SHHomeUpdateMessagePopup : Config<SHHomeUpdateMessagePopup>() {
        //region private vars
        private val android = WhatsNewConfiguration()
        //endregion

        //region public methods
        override fun withParent(parentConfig: SHHomeUpdateMessagePopup?): SHHomeUpdateMessagePopup {
            // Only the inner WhatsNewConfiguration is linked, and every getter below inherits
            // through it.
            android.withParent(parentConfig?.android)
            return this
        }
        //endregion

        //region public vars
        fun getAppVersion(): String = android.getAppVersion()

        fun getButtonTitle(): String = android.getButtonTitle()

        fun getMessageVersion(): String = android.getMessageVersion()

        /**
         * Returns the resolved item list typed as List<Any>, so callers must cast the elements to
         * WhatsNewItem to read their fields.
         */
        fun getMessages(): List<Any> = android.getMessages()

        fun getTitle(): String = android.getTitle()

        /**
         * The inner getter ends its chain in false, so this returns non-null values even though
         * its type is nullable.
         */
        fun isShowAfterUpgradeOnly(): Boolean? = android.isShowAfterUpgradeOnly()
        //endregion
    }

    class WhatsNewConfiguration : Config<WhatsNewConfiguration>() {
        //region whats-new config items
        private var appVersion: String? = null
        private var buttonTitle: String? = null
        private var isShowAfterUpgradeOnly: Boolean? = null
        private var messageVersion: String? = null
        /**
         * The list is inherited as a whole. A non-null local list, even an empty one, hides all of
         * the parent's items.
         */
        private var messages: List<WhatsNewItem>? = null
        private var title: String? = null
        //endregion

        //region public vars
        // Each value falls back to the parent's value, then to the default.
        fun getAppVersion(): String =
            appVersion ?: parentConfiguration?.getAppVersion() ?: ""

        fun getButtonTitle(): String =
            buttonTitle ?: parentConfiguration?.getButtonTitle() ?: ""

        fun getMessageVersion(): String =
            messageVersion ?: parentConfiguration?.getMessageVersion() ?: ""

        /**
         * When no level sets a list, this builds a new empty ArrayList on every call, so separate
         * calls never share the same empty instance.
         */
        fun getMessages(): List<WhatsNewItem> =
            messages ?: parentConfiguration?.getMessages() ?: ArrayList()

        fun getTitle(): String =
            title ?: parentConfiguration?.getTitle() ?: ""

        fun isShowAfterUpgradeOnly(): Boolean? =
            isShowAfterUpgradeOnly ?: parentConfiguration?.isShowAfterUpgradeOnly() ?: false
        //endregion
    }
    //endregion

    class SHHomePromotionCardContainer : Config<SHHomePromotionCardContainer>() {
        /**
         * Each container creates its card along with itself, so withParent can link card to card
         * without null checks on this side.
         */
        val card = SHHomePromotionCard()

        override fun withParent(parentConfig: SHHomePromotionCardContainer?): SHHomePromotionCardContainer {
            card.withParent(parentConfig?.card)
            return this
        }
    }

    class SHHomePromotionCard : Config<SHHomePromotionCard>() {
        /**
         * All card getters delegate here, and this inner config is the object whose parent chain
         * is actually followed.
         */
        private val android = PromotionCardConfig()

        override fun withParent(parentConfig: SHHomePromotionCard?): SHHomePromotionCard {
            android.withParent(parentConfig?.android)
            return this
        }

        fun getAction(): String = android.getAction()

        fun getDeeplinkUrl(): String = android.getDeeplinkUrl()

        fun getImageUrl(): String = android.getImageUrl()

        fun getMessage(): String = android.getMessage()

        fun getSubmessage(): String = android.getSubmessage()

        fun getTitle(): String = android.getTitle()
    }

    class PromotionCardConfig : Config<PromotionCardConfig>() {
        //region promotion-card config items
        private var action: String? = null
        /**
         * Every text field here has an empty string as its root default, so callers cannot tell an
         * unset value from one explicitly set to empty.
         */
        private var deeplinkUrl: String? = null
        private var imageUrl: String? = null
        private var message: String? = null
        private var submessage: String? = null
        private var title: String? = null
        //endregion

        //region public vars
        fun getAction(): String =
            action ?: parentConfiguration?.getAction() ?: ""

        fun getDeeplinkUrl(): String =
            deeplinkUrl ?: parentConfiguration?.getDeeplinkUrl() ?: ""

        fun getImageUrl(): String =
            imageUrl ?: parentConfiguration?.getImageUrl() ?: ""

        fun getMessage(): String =
            message ?: parentConfiguration?.getMessage() ?: ""

        fun getSubmessage(): String =
            submessage ?: parentConfiguration?.getSubmessage() ?: ""

        fun getTitle(): String =
            title ?: parentConfiguration?.getTitle() ?: ""
        //endregion
    }

    /**
     * Items are Config objects too and resolve each field through their own parent.
     * HomeConfig.withParent does not link the items inside a message list, though.
     */
    class WhatsNewItem : Config<WhatsNewItem>() {
        //region whats-new-item config items
        private var deeplinkUrl: String? = null
        private var imageUrl: String? = null
        private var subtitle: String? = null
        private var title: String? = null
        //endregion

        //region public vars
        fun getDeeplinkUrl(): String =
            deeplinkUrl ?: parentConfiguration?.getDeeplinkUrl() ?: ""

        fun getImageUrl(): String =
            imageUrl ?: parentConfiguration?.getImageUrl() ?: ""

        fun getSubtitle(): String =
            subtitle ?: parentConfiguration?.getSubtitle() ?: ""

        fun getTitle(): String =
            title ?: parentConfiguration?.getTitle() ?: ""
        //endregion
    }

    /**
     * A plain holder with no inheritance. Both fields are read-only and stay null.
     */
    class SHHomeOptinNotification {
        val message: String? = null
        val image: String? = null
    }

    /**
     * Resolves through HomeConfig's own parent, which withParent sets. Until then, an unset flag
     * reads false.
     */
    val isSHHomeIncludeBaseballBanner: Boolean
        get() = this.SHHomeIncludeBaseballBanner ?: parentConfiguration?.isSHHomeIncludeBaseballBanner ?: false

    /**
     * Uses the same three-step lookup: the local override, then the parent's resolved flag, then
     * false.
     */
    val isShowLastNameInGreeting: Boolean
        get() = this.showLastNameInGreeting ?: parentConfiguration?.isShowLastNameInGreeting ?: false
}
