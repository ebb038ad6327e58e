package com.zalnevan.feature.login.view.mfa

import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.loginview.databinding.ItemVerificationOptionBinding

/**
 * One verification option row; the adapter rebinds its position and view model on each bind.
 */
class VerificationOptionViewHolder(val binding: ItemVerificationOptionBinding) :
    RecyclerView.ViewHolder(binding.root)
