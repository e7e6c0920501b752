/*
 * Gives a tab view a selected or unselected background, taken from the two inset layers of one
 * mutated state-list drawable. The state set at construction picks the layer that apply installs
 * and setFillColor recolors. Both apply and clear save the view's padding and restore it, since
 * setting a background can change it.
 */
package app.selection

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R

class TabBackground(initialState: TabState) {
	enum class TabState {
		SELECTED, UNSELECTED
	}

	private val selectedDrawable: InsetDrawable
	private val unselectedDrawable: InsetDrawable
	private val stateDrawable: StateListDrawable
	private val stateLayers: Array<Drawable>
	private var state: TabState
	fun apply(view: View) {
		val padding =
			ViewPaddingState(view)
		view.background = currentDrawable
		padding.restorePadding()
	}

	fun clear(view: View) {
		val padding =
			ViewPaddingState(view)
		view.background = null
		padding.restorePadding()
	}

	private val currentGradient: GradientDrawable
		/**
		 * Casts the inset layer's inner drawable, so each layer must wrap a GradientDrawable or
		 * this throws.
		 */
		private get() = (if (state == TabState.SELECTED) selectedDrawable else unselectedDrawable).drawable as GradientDrawable
	val currentDrawable: Drawable
		get() = if (state == TabState.SELECTED) selectedDrawable else unselectedDrawable

	/**
	 * Recolors only the current state's layer; the other keeps its color.
	 */
	fun setFillColor(color: Int) {
		currentGradient.setColor(color)
	}

	// Keeps a view's padding so it can be put back after its background changes.
	class ViewPaddingState(private val view: View) {
		private val paddingLeft: Int
		private val paddingRight: Int
		private val paddingTop: Int
		private val paddingBottom: Int

		init {
			paddingLeft = view.paddingLeft
			paddingRight = view.paddingRight
			paddingTop = view.paddingTop
			paddingBottom = view.paddingBottom
		}

		fun restorePadding() {
			view.setPadding(
				paddingLeft,
				paddingTop,
				paddingRight,
				paddingBottom
			)
		}
	}

	init {
		// mutate gives this drawable its own state, so recoloring leaves other tabular_back users
		// unchanged.
		stateDrawable =
			ContextCompat.getDrawable(
				BobbleApp.getInstance().getAppContext(),
				R.drawable.tabular_back
			)?.mutate() as StateListDrawable
		stateLayers = (stateDrawable.constantState as DrawableContainer.DrawableContainerState).children
		// Index 0 is treated as selected and 1 as unselected, so the resource's item order must
		// match.
		selectedDrawable = stateLayers[0] as InsetDrawable
		unselectedDrawable = stateLayers[1] as InsetDrawable
		state = initialState
	}
}
