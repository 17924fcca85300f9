/*
 * Reads the phone-input screen's navigation arguments out of a Bundle into an immutable data
 * class. fromBundle handles each of the three keys on its own. A missing key gets the same default
 * as the constructor, and a present Boolean is read directly. A present authType must be a
 * non-null value whose type is Parcelable, Serializable or an enum.
 */
package auth.phoneinput.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.app.data.model.auth.AuthorizationType

data class PhoneInputFragmentArgs(
    val isFirstLaunch: Boolean = false,
    val navigateBack: Boolean = false,
    val authType: AuthorizationType = AuthorizationType.DEFAULT
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhoneInputFragmentArgs {
            // Set before any read so that a Parcelable or Serializable authType is unmarshalled
            // with the app's class loader.
            bundle.classLoader = PhoneInputFragmentArgs::class.java.classLoader
            val __isFirstLaunch : Boolean
            if (bundle.containsKey("isFirstLaunch")) {
                __isFirstLaunch = bundle.getBoolean("isFirstLaunch")
            } else {
                __isFirstLaunch = false
            }
            val __navigateBack : Boolean
            if (bundle.containsKey("navigateBack")) {
                __navigateBack = bundle.getBoolean("navigateBack")
            } else {
                __navigateBack = false
            }
            val __authType : AuthorizationType?
            if (bundle.containsKey("authType")) {
                if (Parcelable::class.java.isAssignableFrom(AuthorizationType::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthorizationType::class.java)) {
                    __authType = bundle.get("authType") as AuthorizationType?
                } else {
                    throw UnsupportedOperationException(AuthorizationType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected, so an explicit null never
                // quietly becomes DEFAULT.
                if (__authType == null) {
                    throw IllegalArgumentException("Argument \"authType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __authType = AuthorizationType.DEFAULT
            }
            return PhoneInputFragmentArgs(__isFirstLaunch, __navigateBack, __authType)
        }
    }
}
