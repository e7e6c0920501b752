/*
 * Shows one Content in the drawer's content view and counts how often each content type is bound.
 * Every bind sets the shared renderer's screen name and keyboard flag, sizes the view by the
 * item's aspect ratio, raises the counter and replaces the click listener.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_suggestion.databinding.ItemContentSuggestionViewBinding
import com.quadarix.bobblesdk.content_suggestions.module.ContentSuggestionSDK
import com.quadarix.bobblesdk.core.utils.GeneralUtils

class ContentViewHolder(
    private val binding: ItemContentSuggestionViewBinding,
    private val visibleContentCounter: MutableMap<String, Int>,
    private val onContentClick: (Result<ContentOutput2>) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Loaded once per holder and replayed on each bind.
     */
    private val animation = AnimationUtils.loadAnimation(binding.root.context, android.R.anim.fade_in)

    fun bind(
        content: Content?,
        renderingContext: ContentRenderer,
        contentMetadata: ContentRequest
    ) {
        renderingContext.apply {
            screenName = "kb_suggestion_drawer"
            isKeyboardView = true
        }
        binding.contentView.apply {
            contentRenderingContext = renderingContext
            // A null item shows nothing, but the view still gets a "1:1" ratio below.
            content?.let {
                showContent(
                    it,
                    contentMetadata
                )
            }
        }

        (binding.contentView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = content?.aspectRatio ?: "1:1"

        // The count rises on every bind, so an item scrolled away and back is counted twice; items
        // without a contentType are not counted.
        content?.let {
            it.contentType?.let {
                val currentCount = visibleContentCounter[it] ?: 0
                visibleContentCounter[it] = currentCount + 1
            }
        }

       // Reads deviceType, so ContentSuggestionSDK.initialise must have run.
       if (ContentSuggestionSDK.deviceType != GeneralUtils.DeviceType.LOW_END_DEVICE){
           binding.contentView.startAnimation(animation)
       }
        binding.contentView.setContentClickListener { onContentClick(it) }
    }



}
