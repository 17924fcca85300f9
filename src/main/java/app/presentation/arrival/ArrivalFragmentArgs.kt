/*
 * Turns a navigation argument Bundle into typed arguments for the arrival screen. Callers use
 * fromBundle, which hands off to the shared Factory parser. A missing or null article string stops
 * with IllegalArgumentException.
 */
package app.presentation.arrival

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArrivalFragmentArgs(
    val article: String
) : NavArgs {

    companion object {
        @JvmField
        val Factory = ArrivalArgsParser()

        @JvmStatic
        fun fromBundle(bundle: Bundle): ArrivalFragmentArgs = Factory.createFromBundle(bundle)
    }

    class ArrivalArgsParser {
        fun createFromBundle(bundle: Bundle): ArrivalFragmentArgs {
            bundle.classLoader = ArrivalFragmentArgs::class.java.classLoader

            // A key that is present but holds null passes this check and is caught by the null
            // test below.
            if (!bundle.containsKey("article"))
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")

            val article = bundle.getString("article")
            if (article == null)
                throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
            return ArrivalFragmentArgs(article)
        }
    }
}
