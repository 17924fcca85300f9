/*
 * Builds a CompareItem from a compare fragment, keeping only its article value.
 */
package app.mapper

import app.api.fragment.ApiCompareItem
import ru.ixvaza.app.data.model.compare.CompareItem

class CompareMapper {

    fun mapCompareItem(
        apiCompare: ApiCompareItem,
    ) = CompareItem(
        article = apiCompare.article,
    )
}
