package carousel

import android.content.Context
import android.view.View

/**
 * Builds a Carousel of the given pages; with auto scroll on, each page shows for the interval.
 */
class CarouselBuilder {
    private lateinit var context: Context
    private var autoScroll = false
    private var interval: Long = 2000
    private var views = ArrayList<View>()

    fun setContext(context: Context) = apply { this.context = context }

    fun setAutoScroll(autoScroll: Boolean) = apply { this.autoScroll = autoScroll }

    fun setInterval(interval: Long) = apply { this.interval = interval }

    fun setViews(views: ArrayList<View>) = apply { this.views = views }

    fun build(): Carousel {
        val carousel = Carousel(context)
        carousel.setInfiniteViewPager(autoScroll)
        carousel.setPageDuration(interval)
        carousel.setViewList(views)
        return carousel
    }
}
