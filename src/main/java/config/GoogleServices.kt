package config

import android.os.Build

/** Google's apps are not offered on the phones that come without Google services (Huawei, Honor). */
fun isGoogleHidden(): Boolean =
    Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) || Build.MANUFACTURER.equals("HONOR", ignoreCase = true)
