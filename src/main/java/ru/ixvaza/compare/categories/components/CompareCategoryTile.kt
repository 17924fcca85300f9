/*
 * Renders one row of the comparison-category list as a fixed-height horizontal layout with two
 * separate tap targets. The whole row reports taps through onClick, and the trailing menu icon
 * reports its own taps through onMenuClick. The left column takes all width the icon leaves free
 * and stacks the title over a pluralized product count, both styled from AppTheme.
 */
package ru.ixvaza.compare.categories.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import compare.CompareCategory

import compare.CompareIcons
import compare.ComparePlurals

import ru.ixvaza.compose.theme.AppTheme

/**
 * Элемент списка категорий сравнения.
 *
 * Слева выводятся название категории и количество товаров в ней,
 * справа — иконка меню.
 *
 * @param modifier [Modifier].
 * @param category категория сравнения.
 * @param onClick коллбэк вызывается при нажатии на элемент.
 * @param onMenuClick коллбэк вызывается при нажатии на иконку меню.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun CompareCategoryTile(
    modifier: Modifier,
    category: CompareCategory,
    onClick: () -> Unit,
    onMenuClick: () -> Unit
) {
    // The height is fixed at 59.dp. Because clickable comes before padding in the modifier chain,
    // the touch area and ripple cover the full row, including its 16.dp horizontal insets.
    Row(
        modifier = modifier
            .height(59.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column whatever width remains after the 24.dp icon, so a long
        // title shrinks and ellipsizes instead of pushing the icon out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // Long titles are cut to one line with an ellipsis so the row keeps its fixed height.
            Text(
                text = category.title,
                style = AppTheme.typography.title,
                color = AppTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // productsCount is passed twice. The first value selects the locale's plural form, and
            // the second is the format argument written into it. For example, 3 picks the form for
            // three and shows 3.
            Text(
                text = pluralStringResource(
                    ComparePlurals.PRODUCTS_COUNT,
                    category.productsCount,
                    category.productsCount
                ),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.secondary
            )
        }
        // The icon has its own clickable, so a tap on it fires onMenuClick rather than the row's
        // onClick. The unbounded 16.dp ripple draws a circle slightly wider than the 24.dp icon.
        Icon(
            painter = painterResource(id = CompareIcons.MORE),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 16.dp),
                    onClick = onMenuClick
                ),
            contentDescription = "Ещё",
            tint = AppTheme.colors.primary
        )
    }
}
