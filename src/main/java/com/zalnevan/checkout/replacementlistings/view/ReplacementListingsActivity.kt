/*
 * Hosts the replacement listings screen by putting a ReplacementListingsFragment, built from the
 * launching intent's extras, into the layout's fragment holder.
 */
package com.zalnevan.checkout.replacementlistings.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalnevan.replacementlistingsview.R

class ReplacementListingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replacement_listings)

        addFragment()
    }

    private fun addFragment() {
        val fragment: Fragment = ReplacementListingsFragment.newInstance(intent.extras)
        // This uses replace rather than add, so any fragment already in the holder is swapped out
        // instead of stacked.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_holder, fragment)
            .commit()
    }

}
