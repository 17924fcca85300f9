/*
 * Groups ordered specification items from the common model under a single group name.
 */
package ru.ixvaza.repo.product.product.productv2

import ru.ixvaza.common.model.product.v2.ProductV2SpecificationsItem

data class ProductV2SpecificationsGroup(
    var list: List<ProductV2SpecificationsItem>,
    var name: String
)
