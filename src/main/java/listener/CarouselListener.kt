package listener

/** Told which page of a Carousel is shown. */
interface CarouselListener {
    fun onPageSelected(position: Int)
}
