/*
 * Retrofit contract with one GET, resolved against the base URL, that emits the pop-text style
 * model.
 */
package com.quadarix.bobblesdk.poptext.data

import retrofit2.http.GET
import com.quadarix.bobblesdk.poptext.model.PopTextModel
import io.reactivex.Observable

interface WebService {

    @GET("keyboardPopTextStyles")
    fun getPopTextStyle(): Observable<PopTextModel>
}
