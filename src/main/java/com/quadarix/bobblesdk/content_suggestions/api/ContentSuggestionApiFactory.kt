/*
 * Builds the Retrofit service for content suggestions on an OkHttp client. Three application
 * interceptors run in the order they are added: the error handler first, then a pass-through step,
 * then the common-parameter interceptor. Because the error handler sits outermost, it sees the
 * final response, and it turns any non-2xx response into a thrown ApiException. The Moshi instance
 * from ContentSuggestionSDK is used both for Retrofit's converter and for parsing error bodies.
 */
package com.quadarix.bobblesdk.content_suggestions.api

import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ApiException
import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ApiExceptionBody
import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ErrorJson
import com.quadarix.bobblesdk.content_suggestions.module.ContentSuggestionSDK
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ContentSuggestionApiFactory {

    /**
     * Read once, when the object is first used, so a later change to the core base URL is not
     * picked up. Retrofit requires a base URL ending in a slash.
     */
    private val baseUrl = "${BobbleCoreSDK.crossAppInterface.baseUrl()}/"

    private fun buildOkHttpClient(): OkHttpClient{
        val builder = OkHttpClient.Builder()

        // The order matters here: handleErrors must be added before ParamsInterceptor so that it
        // wraps the whole chain.
        addLogging(builder, HttpLoggingInterceptor.Level.BODY)
        addErrorHandler(builder)
        addPassThroughInterceptor(builder)
        builder.addInterceptor(ParamsInterceptor())
        return builder.build()
    }


    private fun addPassThroughInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder{
        return builder.addInterceptor { chain ->
            proceedRequest(chain)
        }
    }


    private fun addErrorHandler(builder: OkHttpClient.Builder): OkHttpClient.Builder{
        return builder.addInterceptor { chain ->
            handleErrors(chain)
        }
    }


    // Logging is currently not attached; the builder is returned unchanged.
    private fun addLogging(builder: OkHttpClient.Builder, loglevel: HttpLoggingInterceptor.Level): OkHttpClient.Builder{
        return builder
    }

    /**
     * Rebuilds the request without changing it and passes it on.
     */
    private fun proceedRequest(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .build()
        )
    }


        /**
         * A successful response is returned untouched. For any other response, the body is read as
         * ErrorJson and its status becomes the exception body, which may be null if the JSON has
         * no status.
         */
        private fun handleErrors(chain: Interceptor.Chain) : Response {
            val response = chain.proceed(chain.request())

            return if (response.isSuccessful) response
            else {
                val errorCodeFromCall = response.code
                val body = response.body
                val apiException : ApiException = if (body != null) {
                    try {
                        ApiException(
                            ContentSuggestionSDK.moshi.adapter(ErrorJson::class.java).fromJson(body.string())
                                ?.status
                        )
                    } catch (e : Exception){
                        // If the error body cannot be parsed, a body is built from the HTTP code
                        // and the parse message, for example code 500 with "Cannot parse response:
                        // ...".
                        ApiException(ApiExceptionBody(
                            errorCode = errorCodeFromCall,
                            errorMessage = "Cannot parse response: ${e.message}"
                        ))
                    } finally {
                        // The body is closed on every path, so the connection is released before
                        // the exception is thrown.
                        body.close()
                    }
                } else ApiException(ApiExceptionBody(
                    errorCode = errorCodeFromCall,
                    errorMessage = "Empty response from server"
                ))
                throw apiException
            }
        }

    private fun createRetrofit(
        okHttpClient: OkHttpClient
    ) : Retrofit{
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(ContentSuggestionSDK.moshi))
            .client(okHttpClient)
            .build()
    }


    /**
     * When no Retrofit is passed in, each call builds a new OkHttp client and a new Retrofit
     * instance.
     */
    internal fun createApiService(
        retrofit: Retrofit = createRetrofit(buildOkHttpClient())
    ): ContentSuggestionApi {
        return retrofit.create(ContentSuggestionApi::class.java)
    }

    }
