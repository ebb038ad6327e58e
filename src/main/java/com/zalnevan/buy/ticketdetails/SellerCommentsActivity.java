/*
 * Shows a seller's comments, passed as the SELLER_COMMENTS intent extra, in one text view with a
 * bullet before each line.
 */
package com.zalnevan.buy.ticketdetails;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.widget.TextView;

import com.zalnevan.architecture.ZalneVanActivity;
import com.zalnevan.zalnevan.R;

public class SellerCommentsActivity extends ZalneVanActivity {

    public final static String SELLER_COMMENTS = "seller_comments";
    private final static String bulletUnicode = " \u2022 ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_comments);
        setupToolbar(getString(R.string.listing_details_seller_comments));
        String sellerComments = getIntent().getStringExtra(SELLER_COMMENTS);
        // A missing or empty extra skips formatting and leaves the text view as the layout defines
        // it.
        if(!TextUtils.isEmpty(sellerComments)) {
            // For "Aisle\nSeats", this adds a bullet after the newline, and the next line adds one
            // before "Aisle", which has no newline ahead of it.
            sellerComments = sellerComments.replaceAll("\n", "\n" + bulletUnicode + " ");
            String formattedSellerComments = bulletUnicode + " " + sellerComments;
            Spannable spannable = new SpannableString(formattedSellerComments);
            spannable.setSpan(new BulletSpan(25), 0, formattedSellerComments.length(), 0);
            TextView textView = (TextView) findViewById(R.id.seller_comments_full_text);
            textView.setText(formattedSellerComments);
        }

    }
}
