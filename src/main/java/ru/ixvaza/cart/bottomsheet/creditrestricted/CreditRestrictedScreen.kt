/*
 * Renders the content of a bottom sheet that warns about credit restrictions in the cart. It shows
 * a title, then up to two warning rows chosen by showWarning and by whether restrictedProducts is
 * non-empty, then a scrollable list of those products, and finally one button. The screen holds no
 * state of its own: every branch is recomputed from the parameters on each recomposition, and a
 * button click is simply passed on to onActionClick. The private Warning and Product composables
 * draw a single warning row and a single product row.
 */
package ru.ixvaza.cart.bottomsheet.creditrestricted

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import resources.R
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The background shape rounds only the top corners, which fits a sheet rising from the bottom
 * edge; the bottom 16 dp padding keeps the button clear of that edge.
 */
@Composable
fun CreditRestrictedScreen(
    modifier: Modifier = Modifier,
    showWarning: Boolean,
    restrictedProducts: List<CartCheckoutUI.RestrictedProduct>,
    onActionClick: () -> Unit
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .background(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            color = LocalTPColors.current.backgroundPrimary
        )
        .padding(
            bottom = 16.dp
        ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    BottomSheetGrabber()

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.cart_item_credit_product_warning_bottom_sheet_title_1),
        color = LocalTPColors.current.onSurface,
        style = LocalTPTypography.current.h1
    )

    Spacer(modifier = Modifier.height(8.dp))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both warnings can appear at once; the 24 dp spacedBy gap only matters then, while the 12
        // dp vertical padding is added even when neither is shown.
        if (showWarning) {
            Warning(
                text = stringResource(R.string.cart_item_credit_warning_bottom_sheet_description_1)
            )
        }

        if (restrictedProducts.isNotEmpty()) {
            Warning(
                text = stringResource(R.string.cart_item_credit_product_warning_bottom_sheet_description_1)
            )
        }
    }

    // weight(1f, fill = false) lets the list take only the height its rows need, but shrink and
    // scroll once the sheet reaches its height limit, so the button below stays on screen.
    if (restrictedProducts.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f, fill = false),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Lazy list keys must be unique, so two restricted products sharing a cartItemId would
            // make Compose throw at runtime.
            items(
                items = restrictedProducts,
                key = { it.cartItemId },
            ) { product ->
                Product(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .padding(horizontal = 16.dp),
                    imageUrl = product.image,
                    name = product.name,
                    price = product.price
                )
            }
        }
    } else {
        // Stands in for the list's 16 dp content padding, so the gap above the button stays the
        // same when no products are listed.
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
    }

    val buttonModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)

    // Order matters: the combined case must be checked first. With showWarning = true and two
    // products, the first label is chosen; with true and an empty list, the second; with
    // showWarning = false, the third is chosen whatever the list holds.
    val buttonText = when {
        showWarning && restrictedProducts.isNotEmpty() ->
            stringResource(R.string.cart_button_remove_and_go_to_install_meal)

        showWarning -> stringResource(R.string.cart_button_go_to_install_meal)

        else -> stringResource(R.string.cart_button_remove_restricted_items)
    }

    TPButtonWire(
        modifier = buttonModifier,
        text = buttonText,
        onClick = onActionClick
    )
}

@Composable
private fun Warning(
    modifier: Modifier = Modifier,
    text: String
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Top
) {
    // Icon and text share the unionPrimary colour, and Top alignment keeps the icon level with the
    // first line when the text wraps.
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_warning),
        contentDescription = "",
        tint = LocalTPColors.current.unionPrimary
    )

    Text(
        text = text,
        color = LocalTPColors.current.unionPrimary,
        style = LocalTPTypography.current.body1
    )
}

@Composable
private fun Product(
    modifier: Modifier = Modifier,
    imageUrl: String,
    name: String,
    price: Int
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // The background is applied before the padding, so the rounded 70 dp tile is fully coloured
    // while the image is drawn inside it at 50 dp (70 minus 10 on each side).
    AsyncImage(
        model = imagePainter(imageUrl),
        contentDescription = null,
        modifier = Modifier
            .size(70.dp)
            .background(LocalTPColors.current.onSurface, RoundedCornerShape(10.dp))
            .padding(10.dp)
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = name,
            color = LocalTPColors.current.onSurface,
            style = LocalTPTypography.current.body1
        )

        // The price is passed on as a raw Int; any formatting is left to TextPrice.
        TextPrice(
            price = price,
            color = LocalTPColors.current.onSurface
        )
    }
}
