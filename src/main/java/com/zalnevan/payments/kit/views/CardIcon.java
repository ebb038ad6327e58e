/*
 * An ImageView that stores a CardType and maps it to a drawable. Every change goes through
 * setCardType, which the constructors also call, so the image and the stored type always match.
 */
package com.zalnevan.payments.kit.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalnevan.payments.R;
import com.zalnevan.payments.kit.CardType;

/**
 * Shows the logo of a card brand and keeps the brand it shows.
 */
public class CardIcon extends AppCompatImageView {

    /**
     * The type shown until setCardType is called with another.
     */
    private CardType cardType = CardType.BANK_CARD;

    public CardIcon(Context context) {
        // Delegates with null attributes, so this constructor also ends in setCardType.
        this(context, null);
    }

    public CardIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling it here gives a new icon the bank-card image.
        setCardType(cardType);
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
        switch (cardType) {
            case VISA:
                setImageResource(R.drawable.pk_card_visa);
                break;
            case MASTERCARD:
                setImageResource(R.drawable.pk_card_master);
                break;
            case AMERICAN_EXPRESS:
                setImageResource(R.drawable.pk_card_amex);
                break;
            case DISCOVER:
                setImageResource(R.drawable.pk_card_discover);
                break;
            case PAYPAL:
                setImageResource(R.drawable.pk_card_paypal);
                break;
            case GOOGLE_PAYMENTS:
                setImageResource(R.drawable.ic_gpay);
                break;
            // DINERS_CLUB and BANK_CARD have no case of their own, so both show the generic
            // bank-card drawable.
            default:
                setImageResource(R.drawable.ic_bank_card);
                break;
        }
    }
}
