/*
 * Feeds a RecyclerView one data-bound row per verification option, with the row count read from
 * the view model. Each row's binding gets the shared view model and its own position, and nothing
 * else. The lifecycle owner set at inflation lets the row's LiveData expressions refresh
 * themselves.
 */
package com.zalnevan.feature.login.view.mfa

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.loginview.R
import com.zalnevan.loginview.databinding.ItemVerificationOptionBinding

class VerificationOptionsAdapter(
    private val viewModel: MfaViewModel,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<VerificationOptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerificationOptionViewHolder {
        val binding = DataBindingUtil.inflate<ItemVerificationOptionBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_verification_option,
            parent,
            false
        ).apply {
            lifecycleOwner = this@VerificationOptionsAdapter.lifecycleOwner
        }
        return VerificationOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VerificationOptionViewHolder, position: Int) {
        holder.binding.apply {
            this.position = position
            viewModel = this@VerificationOptionsAdapter.viewModel
            // Applies the new position and view model at once, so a recycled row does not briefly
            // show its previous item.
            executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return viewModel.verificationOptionCount
    }
}
