/*
 * Groups top and bottom banners, tags, brands and a nullable UserLoyalty into one immutable value.
 */
package ru.ixvaza.app.data.model.main

import ru.ixvaza.common.model.product.v2.ProductV2Brand
import ru.ixvaza.app.data.model.user.UserLoyalty

data class DashboardInitialData(
    val topBanner: Banner,
    val bottomBanner: Banner,
    val tags: List<Tag>,
    val brands: List<ProductV2Brand>,
    val userLoyalty: UserLoyalty?
)
