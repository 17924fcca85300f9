/*
 * Reads the SMS verification screen's arguments from a navigation Bundle through fromBundle and
 * the shared SmsVerifyArgsParser. The required keys viewPosition, authId and formattedPhone are
 * checked in that order, so the first missing one decides which exception is thrown. The two flags
 * are optional and fall back to defaults.
 */
package app.presentation.smsverify

import android.os.Bundle
import androidx.navigation.NavArgs

data class SmsVerifyFragmentArgs(
    val viewPosition: Int,
    val authId: String,
    val formattedPhone: String,
    val isFirstLaunch: Boolean,
    val navigateBack: Boolean
) : NavArgs {

    companion object {
        @JvmField
        val Factory = SmsVerifyArgsParser()

        @JvmStatic
        fun fromBundle(bundle: Bundle): SmsVerifyFragmentArgs = Factory.createFromBundle(bundle)
    }

    class SmsVerifyArgsParser {
        fun createFromBundle(bundle: Bundle): SmsVerifyFragmentArgs {
            bundle.classLoader = SmsVerifyFragmentArgs::class.java.classLoader

            if (!bundle.containsKey("viewPosition"))
                throw IllegalArgumentException("Required argument \"viewPosition\" is missing and does not have an android:defaultValue")

            // containsKey was checked above, so getInt returns the stored value rather than the 0
            // it gives for an absent key.
            val viewPosition = bundle.getInt("viewPosition")

            if (!bundle.containsKey("authId"))
                throw IllegalArgumentException("Required argument \"authId\" is missing and does not have an android:defaultValue")

            val authId = bundle.getString("authId")
            if (authId == null)
                throw IllegalArgumentException("Argument \"authId\" is marked as non-null but was passed a null value.")

            if (!bundle.containsKey("formattedPhone"))
                throw IllegalArgumentException("Required argument \"formattedPhone\" is missing and does not have an android:defaultValue")

            val formattedPhone = bundle.getString("formattedPhone")
            if (formattedPhone == null)
                throw IllegalArgumentException("Argument \"formattedPhone\" is marked as non-null but was passed a null value.")

            // An absent isFirstLaunch defaults to true and an absent navigateBack to false. For
            // example, a Bundle holding only the three required keys gives isFirstLaunch = true
            // and navigateBack = false.
            val isFirstLaunch =
                if (bundle.containsKey("isFirstLaunch")) bundle.getBoolean("isFirstLaunch") else true

            val navigateBack =
                if (bundle.containsKey("navigateBack")) bundle.getBoolean("navigateBack") else false

            return SmsVerifyFragmentArgs(viewPosition, authId, formattedPhone, isFirstLaunch, navigateBack)
        }
    }
}
