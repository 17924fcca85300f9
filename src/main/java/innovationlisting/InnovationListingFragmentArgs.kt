package innovationlisting

import android.os.Bundle
import androidx.navigation.NavArgs

/** The innovation listing's arguments (InnovationListingFragment): params, the category's id from deeplink_innovation_listing. */
data class InnovationListingFragmentArgs(
    val params: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InnovationListingFragmentArgs {
            // Sets the bundle's class loader before any read, so its values unmarshal with this
            // class's loader.
            bundle.classLoader = InnovationListingFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException; an empty string passes and is kept as
            // it is.
            val params = bundle.getString("params")
                ?: throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
            // The result holds only the params string, unparsed.
            return InnovationListingFragmentArgs(params)
        }
    }
}
