package app.ads.callback

import app.model.StoryEntity

/**
 * Delivers one story item, with the path of its shared image when there is one.
 */
interface AdsResultListener {
    fun onResult(item: StoryEntity?, pathToImage: String?)
}
