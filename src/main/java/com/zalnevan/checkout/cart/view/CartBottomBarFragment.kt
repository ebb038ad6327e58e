/*
 * Shows a cart bottom bar with the item count and formatted price, and reveals or hides it as cart
 * data arrives from CartBottomBarViewModel. The fragment registers login and logout receivers in
 * onCreate and removes them in onDestroy, passing each broadcast to the view model. The host
 * reports tab changes through tabPositionUpdated, and the bar only fades in on tabs 0 and 1. The
 * cart observer reads the stored tab position on each emission. Tapping the bar opens
 * CartItemsFragment.
 */
package com.zalnevan.checkout.cart.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalnevan.cartview.R
import com.zalnevan.uikit.utils.OnSingleClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class CartBottomBarFragment : Fragment(), HomeTabbedListener {

    private val viewModel: CartBottomBarViewModel by viewModel()

    private lateinit var bottomBarCartLayout: ConstraintLayout
    lateinit var cartPrice: TextView
    lateinit var cartQuantity: TextView

    /**
     * Runs when a logout broadcast arrives, which can clear the cart in the view model.
     */
    private val logOutReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.userLoggedOut()
        }
    }

    private val logInReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.userLoggedIn()
        }
    }

    /**
     * Both receivers are registered on the host activity as not exported, so other apps cannot
     * send them these actions; if the fragment has no activity, neither receiver is registered.
     */
    private fun registerBroadcastReceivers() {
        val logOutFilter = IntentFilter().apply {
            addAction("com.zalnevan.ACTION_LOGOUT")
        }
        val logInFilter = IntentFilter().apply {
            addAction("com.zalnevan.ACTION_LOGIN")
        }
        activity?.run {
            ContextCompat.registerReceiver(this, logOutReceiver, logOutFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(this, logInReceiver, logInFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onCreateView keeps the receivers alive while the view is
        // torn down and rebuilt, pairing them with the removal in onDestroy.
        registerBroadcastReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cart_bottom_bar, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and runCatching stops that from crashing teardown.
        runCatching {
            activity?.unregisterReceiver(logOutReceiver)
            activity?.unregisterReceiver(logInReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBarCartLayout = view.findViewById(R.id.bottomBarCartLayout)
        cartPrice = view.findViewById(R.id.cartPrice)
        cartQuantity = view.findViewById(R.id.cartQuantity)
        // The bar starts hidden, so the first cart emission decides whether it fades in.
        view.visibility = View.GONE

        val data = viewModel.observeCart()

        // Example: totalQuality 3 and currency USD on tab 1 while hidden fades the bar in;
        // totalQuality 0, or any other currency, fades it out if it is visible.
        data.observe(viewLifecycleOwner) { cart ->
            if (cart.totalQuality > 0 && cart.currency == "USD") {
                // Checking for GONE stops a later emission from restarting the fade on a bar that
                // is already shown.
                if (view.visibility == View.GONE && (currentTabPosition == 0 || currentTabPosition == 1)) {
                    view.fadeInAnimation()
                }
            } else {
                if (view.visibility == View.VISIBLE) {
                    // The bar fades over 400 ms and becomes GONE only when the animation ends, so
                    // it stays on screen during the fade.
                    AlphaAnimation(1f, 0f).apply {
                        duration = 400
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                view.visibility = View.GONE
                            }

                            override fun onAnimationRepeat(animation: Animation) {
                            }
                        })
                        // The animation is set, now perform it on the view.
                        view.startAnimation(this)
                    }
                }
            }
            // The labels update on every emission, even while the bar is hidden or fading out.
            cartQuantity.text = cart.totalQuality.toString()
            cartPrice.text = cart.formattedPrice
        }

        bottomBarCartLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The parent fragment manager shows the cart items dialog under a fixed tag.
                CartItemsFragment.newInstance().show(
                    parentFragmentManager,
                    "CartItemsFragment"
                )
            }
        })
    }

    /**
     * Defaults to 0 and is changed only by tabPositionUpdated.
     */
    var currentTabPosition = 0
    override fun tabPositionUpdated(curr: Int, prev: Int) {
        currentTabPosition = curr
        // Example: moving from tab 2 to tab 0 while the bar is hidden and the V4 UI flag is off
        // refreshes the cart. The null check skips this before the view exists and after it is
        // destroyed.
        if (view != null && view?.visibility == View.GONE && curr <= 1 && prev >= 2 && !viewModel.isCartV4UiFeatureEnabled()) {
            viewModel.refreshCart()
        }
    }
}

/**
 * Setting alpha to 0 before VISIBLE takes effect on screen stops a one-frame flash at full opacity
 * before the 400 ms fade to 1.
 */
fun View.fadeInAnimation() {
    visibility = View.VISIBLE
    alpha = 0f
    animate()
        .alpha(1f)
        .setDuration(400)
}
