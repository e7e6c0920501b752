package app.ads.callback

import app.model.StoryEntity

/**
 * Delivers one item paired with the placement id passed alongside it.
 */
interface AdsResultListener {
    fun onResult(item: StoryEntity, placementId: String)
}
