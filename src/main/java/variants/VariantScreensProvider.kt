/*
 * A single-method navigation hook; being a fun interface, a lambda returning NavDirections can
 * stand for it.
 */
package variants

import androidx.navigation.NavDirections

/** Where a flow goes once its binding result screen is done (the flow's variant of leaving it). */
internal fun interface VariantScreensProvider {
    fun variantScreen(): NavDirections
}
