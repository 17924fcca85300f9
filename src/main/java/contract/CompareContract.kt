/*
 * Defines the compare screen's state, along with its actions and effects. specGroups pairs the
 * left and right products' rows under shared section titles. hasDifferences reruns that pairing on
 * a copy with the switch on, so every read recomputes it.
 */
package contract

import errors.ErrorState
import items.CompareItem
import ru.ixvaza.common.model.product.ListingProduct

/**
 * The compare products screen's state: the category's compared products, the one shown on each side and the
 * products each side's slider offers; isCompareEnabled is the "only differences" switch.
 */
data class CompareState(
    val categoryName: String = "",
    val items: List<CompareItem> = emptyList(),
    val left: CompareItem? = null,
    val right: CompareItem? = null,
    val leftOptions: List<CompareItem> = emptyList(),
    val rightOptions: List<CompareItem> = emptyList(),
    val isCompareEnabled: Boolean = false,
    val canCompare: Boolean = true,
    val isEmpty: Boolean = true,
    val error: ErrorState? = null,
    val accountUrl: String? = null,
) {
    /** The two shown products' rows, group by group, left product first; with the switch on, only the rows that differ. */
    val specGroups: List<SpecGroup> by lazy {
        // Left's sections come first, so groups follow the left product's order, then any titles
        // found only on the right.
        val sections = listOfNotNull(left, right).flatMap { it.sections }
        sections.map { it.title }.distinct().mapNotNull { title ->
            val names = sections.filter { it.title == title }.flatMap { it.values.orEmpty() }.map { it.name }.distinct()
            // Example: left Screen has Size 6.1, and right Screen has Size 6.1 and Weight 170; the
            // rows are (6.1, 6.1) and ("", 170), and with the switch on only Weight stays.
            val specs = names.map { name -> Spec(name, left.valueOf(title, name), right.valueOf(title, name)) }
                .filter { spec -> !isCompareEnabled || spec.leftSpec != spec.rightSpec }
            // Groups whose rows were all filtered out are dropped.
            if (specs.isEmpty()) null else SpecGroup(title, specs)
        }
    }

    /** Whether the two shown products differ in any row. */
    val hasDifferences: Boolean
        get() = left != null && right != null &&
            copy(isCompareEnabled = true).specGroups.isNotEmpty()

    /**
     * Gives the first value with that name in the sections with that title, or an empty string
     * when the product, the row or the value is missing.
     */
    private fun CompareItem?.valueOf(title: String, name: String): String = this?.sections.orEmpty()
        .filter { it.title == title }.flatMap { it.values.orEmpty() }.firstOrNull { it.name == name }?.value.orEmpty()

    /**
     * Not a data class; expanded lives in the lazily built list, so folds reset to shown whenever
     * a new state instance is read.
     */
    class SpecGroup(val title: String, val specs: List<Spec>) {
        /** Whether the group's rows are shown (a tap on its title folds it). */
        val expanded = androidx.compose.runtime.mutableStateOf(true)
    }

    data class Spec(val name: String, val leftSpec: String, val rightSpec: String)
}

sealed class CompareAction {
    data class SetCompareEnabled(val value: Boolean) : CompareAction()
    data class AddToCart(val item: CompareItem) : CompareAction()
    data class AddProduct(val product: ListingProduct) : CompareAction()
    object AuthConfirmed : CompareAction()
    data class OpenAuth(val value: Boolean) : CompareAction()
    data class OpenPriceInfo(val product: ListingProduct) : CompareAction()
    data class OpenProduct(val product: ListingProduct) : CompareAction()
    data class OpenRegistration(val phone: String, val code: String) : CompareAction()
    object OpenSection : CompareAction()
    data class RemoveProduct(val product: ListingProduct) : CompareAction()
    data class Subscribe(val item: CompareItem) : CompareAction()
    data class SelectLeft(val item: CompareItem) : CompareAction()
    data class SelectRight(val item: CompareItem) : CompareAction()
    object Back : CompareAction()
    object OpenInternal : CompareAction()
    object Refresh : CompareAction()
}

/**
 * One-off events, kept out of CompareState.
 */
sealed class CompareEffect {
    data class ErrorMessage(val message: String?) : CompareEffect()
}
