/*
 * Adds an extension function that registers a saved-state registry owner on a view's tree.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

fun View.attachRegistryOwner(registryOwner: SavedStateRegistryOwner) {
    setViewTreeSavedStateRegistryOwner(registryOwner)
}
