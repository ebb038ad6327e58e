package com.belnevio

object MMEConstants {
    /** Data the app has disclosed to the user, and may be collected once granted. */
    enum class DISCLOSURES { LOCATION, PHONE_STATE }

    /** Events a local risk model can score. */
    enum class MLEventType {
        LOGIN, ACCOUNT_UPDATE, LOGOUT, ACCOUNT_CREATE, LISTING_CREATE, LISTING_UPDATE, PASSWORD_UPDATE,
        TRANSFER, PASSWORD_FORGOT, USERNAME_FORGOT, PAYMENT, WITHDRAWAL, VERIFICATION, CHARGEBACK,
        GIFT_CARD_BALANCE
    }
}

/** Conditions under which a white box item may be created, read or changed. */
enum class WhiteboxPolicy { GPS, WIFI, ROOT, ROOT_HIDDEN, ROOTCLOAK, MALWARE }
