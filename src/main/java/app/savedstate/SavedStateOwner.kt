package app.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Stores the owner under the tag that androidx savedstate reads when looking up this view tree's
 * registry owner.
 */
fun View.attachRegistryOwner(registryOwner: SavedStateRegistryOwner) {
    setTag(R.id.view_tree_saved_state_registry_owner, registryOwner)
}
