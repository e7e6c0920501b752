/*
 * Shows the contacts-permission prompt in one of two layouts; each constructor maps its binding's
 * root view, banner image and title onto the same fields. bind wires the impression callback. When
 * the item has placeholder settings, it sets the title and loads the banner with Glide, showing a
 * bundled contacts drawable until the load finishes. Finally it makes the whole view report its
 * adapter position on click.
 */
package ads.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quadarix.bobblesdk.core.views.ImpressionConstraintLayout
import com.quadarix.smart_suggestions.R
import ads.colors.AdsColors
import ads.databinding.ContactPermissionItemView
import ads.databinding.ContactsPermissionItemView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ads.items.ContactSuggestionItem2

internal class ContactsPermissionViewHolder : BaseSuggestionViewHolder<ViewBinding> {

    private val permissionView: ImpressionConstraintLayout
    private val permissionImage: ImageView
    private val showContactsText: TextView
    private val context = itemView.rootView.context
    private val onItemClickListener: (position: Int) -> Unit
    /**
     * Called from the view's onImpression callback; nothing happens while it is null.
     */
    var impressionListener: (() -> Unit)? = null

    constructor(
        itemView: ContactsPermissionItemView,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        permissionView = itemView.contactsPermissionView
        this.onItemClickListener = onItemClickListener
        showContactsText = itemView.showMyContacts
        permissionImage = itemView.permissionImage
    }

    constructor(
        itemView: ContactPermissionItemView,
        onItemClickListener: (position: Int) -> Unit,
        adsColors: AdsColors?
    ) : super(itemView) {
        permissionView = itemView.parentViewContact
        this.onItemClickListener = onItemClickListener
        showContactsText = itemView.contactPermissionTitle
        permissionImage = itemView.contactPermissionBanner
    }

    fun bind(
        contactsPermissionsItem: ContactSuggestionItem2
    ) {
        val placeHolderSettings = contactsPermissionsItem.placeHolderSettings
        permissionView.onImpression = { impressionListener?.invoke() }
        val requestOptions = RequestOptions().placeholder(
            ContextCompat.getDrawable(
                context,
                R.drawable.smart_suggeston_contacts_permissions
            )
        )

        // With null placeHolderSettings, this bind leaves the title and banner unchanged, so a
        // recycled view keeps what it showed before.
        placeHolderSettings?.run {
            showContactsText.text = text
            // centerInside scales the banner down to fit without cropping. DATA caches the
            // downloaded source on disk rather than the transformed result.
            Glide.with(context).load(imageURL).apply(requestOptions).centerInside()
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(permissionImage)
        }

        permissionView.setOnClickListener(this::onPermissionViewClicked)
    }

    // methods for view/click listeners below
    private fun onPermissionViewClicked(view: View) {
        // adapterPosition is read when the click happens, not when the item was bound.
        onItemClickListener(adapterPosition)
    }
}
