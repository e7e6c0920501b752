/*
 * Runs a location search screen. Each edit in the text field becomes a debounced string stream
 * that asks PlaceFinder for autocomplete suggestions, while the results list starts with recently
 * cached locations. PlaceFinder reports back through this view's LocationSearchListener callbacks.
 * Suggestion lists go into the results list, and a clicked suggestion, once resolved, sends its
 * coordinates and a joined description to the SearchActionListener. Each of the flow, source and
 * superAppId setters keeps its value for event logging and also hands it to PlaceFinder. When the
 * view leaves the window, PlaceFinder is released and the geocode callback work held in one
 * CompositeDisposable is disposed.
 */
package com.quadarix.bobblesdk.location_search

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.interfaces.location_search.LocationSearchView
import com.quadarix.bobblesdk.core.interfaces.location_search.SearchActionListener
import com.quadarix.bobblesdk.core.views.BobbleEditText
import com.quadarix.bobblesdk.location_search.cache.LocationCache
import com.quadarix.bobblesdk.location_search.events.LocationEvents
import com.quadarix.bobblesdk.location_search.interfaces.LocationClickListener
import com.quadarix.bobblesdk.location_search.interfaces.LocationSearchListener
import com.quadarix.bobblesdk.location_search.model.DUMMY_PLACE_ID
import com.quadarix.bobblesdk.location_search.model.LocationData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

@Keep
class LocationSearchViewImpl : RelativeLayout, LocationSearchListener, LocationSearchView {
    private lateinit var placeFinder: PlaceFinder

    private lateinit var editText: BobbleEditText
    private var mSearchResultsView: SearchResultsView? = null
    private var mIconImageView: AppCompatImageView? = null
    private var mActionListener: SearchActionListener? = null
    private var source: String? = null
    private var superAppId: Int? = null
    private var flow: String? = null

    /**
     * Holds the Completables started by onGeoCodeError and onGeoCodeSuccess, so detaching disposes
     * any that have not yet run.
     */
    private val disposable = CompositeDisposable()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
        init(context)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        init(context)
    }

    /**
     * Passes this view as the listener, so suggestions return through onLocationFoundResult.
     */
    private fun fetchLocationSuggestions(charSequence: String) {
        placeFinder.autocomplete(charSequence, this)
    }

    /**
     * Each call attaches a new watcher, so calling it twice would emit every edit into two
     * streams; init calls it once.
     */
    private fun getViewObservable(editText: EditText): Observable<String> {
        val subject: PublishSubject<String> = PublishSubject.create()

        editText.addTextChangedListener(TextChangeWatcher(subject))

        return subject
    }

    private fun init(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_search_view, this)
        placeFinder = PlaceFinder(context)

        editText = findViewById(R.id.editText)
        mIconImageView = findViewById(R.id.iconImageView)
        mSearchResultsView = findViewById(R.id.searchResultsView)
        val backKey = findViewById<AppCompatImageView>(R.id.backKey)

        // The cached recent locations fill the list before the user types anything, and their
        // count goes into the landed event.
        val defaultLocations = LocationCache.getRecentLocations()
        // Posting defers the log, so source, superAppId and flow set by the caller right after
        // construction are included rather than still null.
        this.post {
            LocationEvents.logSearchLanded(source, superAppId, defaultLocations.size, flow)
        }
        mSearchResultsView?.setResults(defaultLocations)

        // Typing "p", "pa", "par" within 100 ms emits only "par". If deleting and retyping a
        // letter leaves "par" again after a pause, distinctUntilChanged drops the repeat. Results
        // are observed on the main thread, so autocomplete starts there.
        getViewObservable(editText)
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: String) {
                    fetchLocationSuggestions(t)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })

        backKey.setOnClickListener {
            LocationEvents.logSearchBackClicked(source, superAppId, flow)
            mActionListener?.onBackPress()
        }

        mSearchResultsView?.setSearchItemClickListener(object : LocationClickListener {
            override fun onLocationClicked(locationData: LocationData) {
                LocationEvents.logLocationClicked(source, superAppId, locationData.apiSource, locationData.isFromRecent, flow)
                // Resolution reports through onGeoCodeSuccess or onGeoCodeError on this view.
                placeFinder.resolvePlace(locationData, this@LocationSearchViewImpl)
            }
        })

        editText.setOnEditTextImeBackListener {
            mActionListener?.onBackPress()
        }
    }

    private fun updateData(locations: List<LocationData>) {
        mSearchResultsView?.setResults(locations)
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so geocode callbacks that
     * arrive after detach never reach mActionListener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        placeFinder.release()
        disposable.dispose()
    }

    /**
     * The status value is ignored, and every failure maps to the same listener call, run on
     * BobbleSchedulers.main().
     */
    override fun onGeoCodeError(status: Int) {
        disposable.add(Completable.fromAction {
            mActionListener?.onLocationSearchFailed()
        }.subscribeOn(BobbleSchedulers.main())
            .subscribe())
    }

    /**
     * The description joins the non-empty parts with a comma: "Main Road" and "Springfield" give
     * "Main Road, Springfield", while "Main Road" and "" give "Main Road". A result carrying
     * DUMMY_PLACE_ID gets a null description.
     */
    override fun onGeoCodeSuccess(locationData: LocationData) {
        disposable.add(Completable.fromAction {
            // The "dummy" entry stands for the raw typed query, which has no description of its own
            val description =
                if (locationData.placeId == DUMMY_PLACE_ID) null
                else listOf(locationData.primaryText, locationData.secondaryText).filter { it.isNotEmpty() }.joinToString(", ")
            mActionListener?.onLocationSearch(locationData.latitude, locationData.longitude, description)
        }.subscribeOn(BobbleSchedulers.main())
            .subscribe())
    }

    /**
     * An empty result list with an empty query is shown as is, which clears the list. With a
     * non-empty query, a single dummy entry built from the query replaces it.
     */
    override fun onLocationFoundResult(results: List<LocationData>) {
        var location = results
        if (location.isEmpty()) {
            // Without suggestions, offer the typed query itself as the only result
            val query = editText.text?.toString()
            if (!query.isNullOrEmpty()) {
                location = listOf(
                        LocationData(
                            DUMMY_PLACE_ID,
                            query,
                            query
                        )
                    )
            }
        }
        updateData(location)
    }

    /**
     * The flow is stored here for logging and is also passed to PlaceFinder through
     * setSearchSource.
     */
    override fun setFlow(flow: String?) {
        placeFinder.setSearchSource(flow)
        this.flow = flow
    }

    /**
     * The source is stored here for logging and is also passed to PlaceFinder through
     * setSearchSessionId.
     */
    override fun setSource(source: String?) {
        placeFinder.setSearchSessionId(source)
        this.source = source
    }

    /**
     * A null url leaves the current icon unchanged. Glide loads the url into the icon view using
     * this view's context.
     */
    override fun setSourceIcon(url: String?) {
        if (url != null && mIconImageView != null) {
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context).load(url)
            requestBuilder.into(mIconImageView!!)
        }
    }

    /**
     * superAppId is stored here for logging and is also passed to PlaceFinder through
     * setSearchPosition.
     */
    override fun setSuperAppId(superAppId: Int?) {
        placeFinder.setSearchPosition(superAppId)
        this.superAppId = superAppId
    }

    override fun getEditText(): BobbleEditText {
        return editText
    }

    override fun getFlow(): String? {
        return flow
    }

    override fun getSource(): String? {
        return source
    }

    override fun getSuperAppId(): Int? {
        return superAppId
    }

    override fun setActionListener(listener: SearchActionListener?) {
        mActionListener = listener
    }

    override fun setCurrentLocation(
        latitude: Double,
        longitude: Double,
        state: String?,
        city: String?
    ) {
        placeFinder.updateLocation(latitude, longitude, state, city)
    }

    /**
     * A null hint leaves the existing hint in place.
     */
    override fun setHint(text: String?) {
        text?.let {
            editText.hint = it
        }
    }
}
