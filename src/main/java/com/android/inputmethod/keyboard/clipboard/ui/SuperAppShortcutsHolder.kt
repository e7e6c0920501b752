package com.android.inputmethod.keyboard.clipboard.ui

import androidx.recyclerview.widget.RecyclerView
import com.quadarix.super_app_module.data.models.App
import databinding.SuperAppsShortcutBinding

/**
 * A super app row of the shortcuts list: the app's suggestion pill.
 */
class SuperAppShortcutsHolder(private val binding: SuperAppsShortcutBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setSuperApp(app: App) {
        binding.superAppPillView.setSuggestionPill(app)
    }
}
