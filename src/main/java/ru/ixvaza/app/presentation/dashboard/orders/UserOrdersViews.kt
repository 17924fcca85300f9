/*
 * Fills a ComposeView with one themed order component that reports taps on the order.
 */
package ru.ixvaza.app.presentation.dashboard.orders

import androidx.compose.ui.platform.ComposeView
import ru.ixvaza.compose.components.orderpreview.UserOrderComponent
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.repo.orders.model.UserOrderShort

fun ComposeView.setupOrderView(
    item: UserOrderShort,
    orderClicked: (UserOrderShort) -> Unit
) = setContent {
    TPTheme {
        UserOrderComponent(
            order = item,
            onPickupClick = { },
            orderClicked = orderClicked,
        )
    }
}
