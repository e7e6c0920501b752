package app.network

import com.quadarix.bobblesdk.core.BobbleCoreSDK

import fm.c0_2
import fm.u_2

class ApiParamsInterceptor : u_2 {

    override fun intercept(chain: u_2.a_2): c0_2 {
        val original = chain.request()
        // The parameter map is built again for every request, not cached.
        val apiParams = BobbleCoreSDK.getApiParamsBuilder()
            .withDeviceId()
            .withClientId()
            .withVersion()
            .withLocale()
            .withLocationV2()
            .withAdvertisementId()
            .withTimeZone().build()

        val originalHttpUrl = original.j()
        val builder = originalHttpUrl.p()

        // Every key of the built map is applied, in the map's iteration order.
        for (key in apiParams.keys) {
            builder.b(key, apiParams[key])
        }
        val request = original.h()
            .o(builder.c())
            .b()
        return chain.e(request)
    }
}
