/*
 * Builds a two-tab strip for the cart, with the cart tab at position 0 and selected, and the
 * buy-later tab at position 1. Each tab uses a ShoppingCartTabView so it can show a count badge.
 * createTabs must run before updateBadge, because both tab views are lateinit and reading one
 * earlier throws.
 */
package com.zalnevan.checkout.shoppingcart.view.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import com.zalnevan.shoppingcartview.R

class ShoppingCartTabLayout constructor(context: Context,
                                        attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    private lateinit var buyLaterTabView: ShoppingCartTabView
    private lateinit var cartTabView: ShoppingCartTabView

    private fun createBuyLaterTab(){
        buyLaterTabView = ShoppingCartTabView(context)
        val tab = newTab()
        tab.customView = buyLaterTabView
        tab.text = resources.getString(R.string.cart_buy_later_tab_title)
        // Index 1 is only valid once the cart tab is at index 0, which is why createTabs builds
        // the cart tab first.
        addTab(tab, 1)
    }

    private fun createCartTab(){
       cartTabView = ShoppingCartTabView(context)
       val tab = newTab()
       tab.customView = cartTabView
       tab.text = resources.getString(R.string.cart_cart_title)
       addTab(tab, 0, true)
    }

    fun createTabs(){
        createCartTab()
        createBuyLaterTab()
    }
    fun updateBadge(pos: Int, badgeNumber: Int){
        // Any position other than 0, negative ones included, updates the buy-later badge.
        val view = when(pos){
            0 -> cartTabView
            else -> buyLaterTabView
        }
        view.updateBadge(badgeNumber)
    }
}
