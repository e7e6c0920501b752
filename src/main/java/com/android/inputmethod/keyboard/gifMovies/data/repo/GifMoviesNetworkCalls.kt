package com.android.inputmethod.keyboard.gifMovies.data.repo

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel.GifPack
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The movie GIF calls to the app's content server: the default categories, a search, and the GIFs
 * of one category, page by page with the server's next-page token.
 */
object GifMoviesNetworkCalls {

    /** The default movie GIF categories, in the server's order. */
    class DefaultMovieGifs(val categories: List<String> = emptyList())

    private interface MovieGifsApi {
        @GET("movieGifs/categories")
        fun getDefaultMoviesGif(): Single<DefaultMovieGifs>

        @GET("movieGifs")
        fun getSearchedMovieGif(
            @Query("searchString") searchString: String,
            @Query("nextToken") nextPageToken: String?
        ): Single<GifPack>

        @GET("movieGifs/categories/{id}")
        fun getSearchedMovieGifById(
            @Path("id") id: String,
            @Query("nextToken") nextPageToken: String?
        ): Single<GifPack>
    }

    private val api: MovieGifsApi by lazy {
        Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.crossAppInterface.baseUrl() + "/")
            .client(BobbleCoreSDK.crossAppInterface.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(MovieGifsApi::class.java)
    }

    fun getDefaultMoviesGif(): Single<DefaultMovieGifs> = api.getDefaultMoviesGif()

    fun getSearchedMovieGif(searchString: String, nextPageToken: String?): Single<BuggyResponse> =
        api.getSearchedMovieGif(searchString, nextPageToken).map { it }

    fun getSearchedMovieGifById(nextPageToken: String?, id: String): Single<BuggyResponse> =
        api.getSearchedMovieGifById(id, nextPageToken).map { it }
}
