/*
 * Writes and reads the splash arguments under the keys deeplinkUrl and shouldShowVideo, so
 * toBundle and fromBundle reverse each other.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the splash screen (nav_graph's splashFragment): a deep link to follow after the
 * splash, and whether the greeting animation is shown.
 */
data class SplashFragmentArgs(
    val deeplink: String = "",
    val showAnimation: Boolean = true,
) : NavArgs {
    /**
     * Both keys are always written, an empty deep link included.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("deeplinkUrl", deeplink)
        putBoolean("shouldShowVideo", showAnimation)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SplashFragmentArgs {
            bundle.classLoader = SplashFragmentArgs::class.java.classLoader
            // Absent keys fall back to the constructor defaults: an empty deep link and the
            // animation shown.
            return SplashFragmentArgs(
                deeplink = bundle.getString("deeplinkUrl") ?: "",
                showAnimation = bundle.getBoolean("shouldShowVideo", true),
            )
        }
    }
}
