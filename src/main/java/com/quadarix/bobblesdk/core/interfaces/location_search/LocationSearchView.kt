package com.quadarix.bobblesdk.core.interfaces.location_search

import android.widget.EditText

/**
 * View that captures a location search query through its EditText and reports the outcome to a
 * SearchActionListener. Setters accept null, but getSource and getFlow return non-null String, so
 * an implementation must supply a value when none was set. The super app id stays nullable in both
 * directions.
 */
interface LocationSearchView {

    /**
     * Sets hint on locationSearchView
     *
     * @param hint to be set to the view
     */
    fun setHint(hint: String?)

    /**
     * Returns editText within the view to capture search query from the user
     */
    fun getEditText() : EditText

    /**
     * Returns the superAppId sent by context
     */
    fun getSuperAppId() : Int?

    /**
     * Sets superAppId associated with View
     *
     * @param superAppId to be associated with view
     */
    fun setSuperAppId(superAppId: Int?)

    /**
     * Sets the source of the module using the view
     *
     * @param source of the module to be set
     */
    fun setSource(source: String?)

    /**
     * Sets the source icon of the module to be displayed on the view
     *
     * @param icon to be set on the view
     */
    fun setSourceIcon(icon: String?)

    /**
     * Returns the source of calling module
     */
    fun getSource() : String?

    /**
     * Returns the flow of calling module
     */
    fun getFlow() : String?

    /**
     * Sets the flow of the module using the view
     *
     * @param flow of the module to be set
     */
    fun setFlow(flow: String?)

    /**
     * Updates the View with the provided location coordinates and the state and city of the place.
     *
     * @param latitude the latitude of the location.
     * @param longitude the longitude of the location.
     * @param state the state (first-level admin area) of the place.
     * @param city the city (second-level admin area) of the place.
     */
    fun setCurrentLocation(latitude: Double, longitude: Double, state: String?, city: String?)

    /**
     * Sets the action listener for the search activity.
     *
     * @param actionListener The SearchActionListener instance to set
     */
    fun setActionListener(actionListener: SearchActionListener?)

}
