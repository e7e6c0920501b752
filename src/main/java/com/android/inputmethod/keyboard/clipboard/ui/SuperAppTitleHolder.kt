package com.android.inputmethod.keyboard.clipboard.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.SuperAppsTitleBinding

/**
 * The title row above the super apps of the shortcuts list.
 */
class SuperAppTitleHolder(binding: SuperAppsTitleBinding) : RecyclerView.ViewHolder(binding.root)
