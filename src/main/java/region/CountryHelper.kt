package region

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The device's country as an upper-case ISO code: the SIM's country, else the network's, else
 * the default locale's.
 */
object CountryHelper {
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val iso = telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country
        return iso.uppercase(Locale.US)
    }
}
