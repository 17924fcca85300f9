/*
 * Builds the two navigation commands that open catalog screens. Each public factory in the
 * companion wraps its inputs in a private data class implementing NavDirections, which pairs a
 * fixed action id with a Bundle built from those inputs. A caller passes the returned object to
 * the navigation controller, which reads actionId and arguments. The destination reads each value
 * back under the same string key, so a key renamed here must also change where it is read.
 */
package app.navigation.directions

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

@Suppress("ClassName", "MagicNumber", "RedundantSuppression")
class CatalogDirections {
    /**
     * As with any data class holding an array property, equality compares the groups array by
     * reference, so two commands with equal contents but separate arrays are not equal.
     */
    private data class ActionGlobalToCatalogCategoriesFragment(
        val name: String,
        val groups: Array<CatalogSection>
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_to_catalogCategoriesFragment

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                result.putString("name", this.name)
                result.putParcelableArray("groups", this.groups)
                return result
            }
    }

    private data class ActionGlobalToCatalogSubSectionFragment(
        val name: String,
        val sectionId: String,
        val groups: Array<CatalogSection>?,
        val brands: Array<CatalogMenuBrand>?,
        val isOpenFromRoot: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_global_to_catalogSubSectionFragment

        override val arguments: Bundle
            @Suppress("DEPRECATION")
            get() {
                val result = Bundle()
                result.putString("name", this.name)
                result.putString("sectionId", this.sectionId)
                // A null groups or brands array is stored as a null value under its key rather
                // than left out, so both keys are always present in the Bundle.
                result.putParcelableArray("groups", this.groups)
                result.putParcelableArray("brands", this.brands)
                result.putBoolean("isOpenFromRoot", this.isOpenFromRoot)
                return result
            }
    }

    public companion object CatalogActions {
        /** Callers reach these actions as CatalogDirections.actions.x(). */
        public val actions: CatalogActions get() = this

        public fun catalogCategories(name: String, groups: Array<CatalogSection>):
                NavDirections = ActionGlobalToCatalogCategoriesFragment(name, groups)


        /**
         * Only name is required: catalogSubSection("Shoes") yields name "Shoes", sectionId "",
         * null groups and brands, and isOpenFromRoot false.
         */
        public fun catalogSubSection(
            name: String,
            sectionId: String = "",
            groups: Array<CatalogSection>? = null,
            brands: Array<CatalogMenuBrand>? = null,
            isOpenFromRoot: Boolean = false
        ): NavDirections = ActionGlobalToCatalogSubSectionFragment(
            name, sectionId, groups, brands, isOpenFromRoot)
    }
}
