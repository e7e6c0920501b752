/*
 * A ConstraintLayout that inflates a ViewPager2 with a circle indicator, shows a list of views
 * through a page adapter, and can advance pages on a timer. The constructor runs init, so the
 * pager, adapter, handler and slide runnable exist before any setter is called. Every page
 * selection goes to the listener and, when infinite is on, restarts the slide countdown. Attaching
 * starts the countdown only if infinite is already set, and detaching cancels it.
 */
package carousel

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.quadarix.bobbleapp.R
import com.zenrania.crousel.indicator.CircleIndicator
import listener.CarouselListener
import adapter.PageAdapter

class Carousel @JvmOverloads constructor(context: Context) :
    ConstraintLayout(context) {
    private var infinite: Boolean = false
    private var pageDuration: Long = 2000
    lateinit var mViewPagerAdapter: PageAdapter
    lateinit var viewPager: ViewPager2
        private set
    lateinit var mCircleIndicator: CircleIndicator
    private lateinit var slideRunnable: Runnable
    private lateinit var handler: Handler
    private var crouselListener: CarouselListener? = null
    private var currentPage: Int = 0
    private var pageCount = 1

    // Advances one page; after the last page it jumps back to the first without animation.
    private fun scrollToNext() {
        currentPage = viewPager.currentItem + 1
        // For example, with 3 views on page 2 the next index is 3, which equals pageCount, so the
        // pager goes back to 0.
        if (currentPage == pageCount) {
            currentPage = 0
            viewPager.setCurrentItem(currentPage, false)
        } else {
            viewPager.setCurrentItem(currentPage, true)
        }
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.crousel, this)
        viewPager = findViewById(R.id.view_pager)
        mViewPagerAdapter = PageAdapter(context)
        mCircleIndicator = findViewById(R.id.indicator)
        // The no-argument Handler uses the looper of the thread that constructs the view.
        handler = Handler()
        slideRunnable = Runnable {
            scrollToNext()
        }
        viewPager.adapter = mViewPagerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                crouselListener?.onPageSelected(position)
                if (infinite) {
                    // Removing before posting keeps at most one slide pending, so a manual swipe
                    // restarts the delay instead of adding a second timer.
                    handler.removeCallbacks(slideRunnable)
                    handler.postDelayed(slideRunnable, pageDuration)
                }
            }
        })
        mCircleIndicator.setViewPager(viewPager)
        // The indicator watches adapter data changes, so its dots follow later setViewList calls.
        mViewPagerAdapter.registerAdapterDataObserver(mCircleIndicator.adapterDataObserver)
    }


    init {
        init()
    }

    fun setViewList(viewList: ArrayList<View>) {
        // Only this setter updates pageCount, and scrollToNext relies on it to wrap around.
        this.pageCount = viewList.size
        mViewPagerAdapter.setViews(viewList)
    }

    fun setCircleIndicatorLayoutParams(params: LayoutParams) {
        mCircleIndicator.layoutParams = params
    }

    fun setCrouselListener(listener: CarouselListener?) {
        crouselListener = listener
    }

    fun setInfiniteViewPager(infinite: Boolean) {
        this.infinite = infinite
    }

    fun setPageDuration(pageDuration: Long) {
        this.pageDuration = pageDuration
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (infinite) {
            handler.removeCallbacks(slideRunnable)
            handler.postDelayed(slideRunnable, pageDuration)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending slide so scrollToNext does not run after the view leaves the window.
        handler.removeCallbacks(slideRunnable)
        super.onDetachedFromWindow()
    }
}
