/*
 * Converts a product specification query result into app models across three levels: the
 * specifications object, its full list of groups, and each group's list of name/value details.
 * toProductSpecifications calls toProductSpecificationGroup for every group, which in turn calls
 * toProductSpecificationItem for every detail. A null at any level does not stop the mapping,
 * because strings and lists pass through orDefaultString and orDefaultList.
 */
package app.mapper

import app.extensions.orDefaultList
import app.extensions.orDefaultString
import ru.ixvaza.app.data.model.specifications.ProductSpecificationGroup
import ru.ixvaza.common.model.product.ProductSpecificationItem
import ru.ixvaza.app.data.model.specifications.ProductSpecifications
import ru.ixvaza.app.specifications.ProductNewSpecQuery

class ProductSpecificationMapper {
    /**
     * map gives one output per input, so a group with two details yields a
     * ProductSpecificationGroup whose list holds two items in the same order.
     */
    fun toProductSpecificationGroup(apiProductSpecificationsGroup: ProductNewSpecQuery.Full?): ProductSpecificationGroup {
        return ProductSpecificationGroup(
            list = apiProductSpecificationsGroup?.list?.map {
                toProductSpecificationItem(it)
            }.orDefaultList(),
            name = apiProductSpecificationsGroup?.name.orDefaultString()
        )
    }

    /**
     * Accepts null, so a null detail entry is still mapped rather than skipped.
     */
    fun toProductSpecificationItem(apiProductSpecificationsItem: ProductNewSpecQuery.Detail?): ProductSpecificationItem {
        return ProductSpecificationItem(
            name = apiProductSpecificationsItem?.name.orDefaultString(),
            value = apiProductSpecificationsItem?.value.orDefaultString()
        )
    }

    /**
     * Dimensions, weight and warranty stay strings; no parsing or unit conversion happens here.
     */
    fun toProductSpecifications(apiProductSpecifications: ProductNewSpecQuery.Specifications?): ProductSpecifications {
        return ProductSpecifications(
            barcode = apiProductSpecifications?.barcode.orDefaultString(),
            country = apiProductSpecifications?.country.orDefaultString(),
            full = apiProductSpecifications?.full?.map {
                toProductSpecificationGroup(it)
            }.orDefaultList(),
            grossWeight = apiProductSpecifications?.grossWeight.orDefaultString(),
            height = apiProductSpecifications?.height.orDefaultString(),
            instructionUrl = apiProductSpecifications?.instructionUrl.orDefaultString(),
            length = apiProductSpecifications?.length.orDefaultString(),
            schemeUrl = apiProductSpecifications?.schemeUrl.orDefaultString(),
            warranty = apiProductSpecifications?.warranty.orDefaultString(),
            width = apiProductSpecifications?.width.orDefaultString()
        )
    }
}
