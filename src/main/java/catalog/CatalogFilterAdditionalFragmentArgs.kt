/*
 * Rebuilds the navigation arguments for the additional catalog filter screen from a Bundle. The
 * single checkbox filter is required. It must be present, non-null and of a class implementing
 * Parcelable or Serializable, otherwise fromBundle throws instead of returning.
 */
package catalog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter

data class CatalogFilterAdditionalFragmentArgs(
    val filter: CatalogCheckboxFilter
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle):
                CatalogFilterAdditionalFragmentArgs {
            // The filter is stored as a Parcelable or Serializable object, so the Bundle needs
            // this app's class loader to unmarshal it.
            bundle.setClassLoader(CatalogFilterAdditionalFragmentArgs::class.java.classLoader)
            val __filter : CatalogCheckboxFilter?
            if (bundle.containsKey("filter")) {
                // This tests the declared filter class, not the stored value, and a mismatched
                // stored value would fail at the cast below.
                if (Parcelable::class.java.isAssignableFrom(CatalogCheckboxFilter::class.java) ||
                    Serializable::class.java.isAssignableFrom(CatalogCheckboxFilter::class.java)) {
                    __filter = bundle.get("filter") as CatalogCheckboxFilter?
                } else {
                    throw UnsupportedOperationException(CatalogCheckboxFilter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key mapped to null passes containsKey, so the value itself must be checked as
                // well.
                if (__filter == null) {
                    throw IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            return CatalogFilterAdditionalFragmentArgs(__filter)
        }
    }
}
