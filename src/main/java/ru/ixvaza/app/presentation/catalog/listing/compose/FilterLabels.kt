/*
 * Maps an index to an AnnotatedString of that fast filter's name. The Composer and changed
 * arguments are ignored, and an index outside filters throws.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.AnnotatedString
import ru.ixvaza.common.model.catalog.listing.FastFilter

internal class FilterLabels(
    private val filters: List<FastFilter>,
) : (Int, Composer, Int) -> AnnotatedString {
    override fun invoke(index: Int, composer: Composer, changed: Int): AnnotatedString = createFilterLabel(index)

    fun createFilterLabel(index: Int): AnnotatedString = AnnotatedString(filters[index].name)
}
