package invite

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Invite actions of the app.
 */
class InviteClickListener {

    companion object {
        /**
         * The country the device is in, upper case: the mobile network's, else the SIM's, else the
         * one of the device locale.
         */
        fun getDefaultLanguageCode(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val country = telephonyManager?.networkCountryIso?.takeIf { it.isNotBlank() }
                ?: telephonyManager?.simCountryIso?.takeIf { it.isNotBlank() }
                ?: Locale.getDefault().country
            return country.uppercase(Locale.ROOT)
        }
    }
}
