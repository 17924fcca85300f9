/*
 * Builds the catalog's brands block: a header row with a title on the left and a tappable "show
 * full" link on the right, an 8dp gap, then a three-column Table of Brand tiles. Each tile's tap
 * hands its own CatalogMenuBrand to onBrandClick, and the header link calls onBrandsAllClick. With
 * an empty list, the header still appears and the Table gets no children.
 */
package ru.ixvaza.app.presentation.catalog.subsection.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.common.model.catalog.menu.CatalogMenuBrand
import ru.ixvaza.compose.components.table.Table
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun Brands(
    modifier: Modifier,
    brands: List<CatalogMenuBrand>,
    onBrandClick: (CatalogMenuBrand) -> Unit,
    onBrandsAllClick: () -> Unit
) {
    Column(modifier = modifier) {
        // SpaceBetween across the full width pins the title to the start edge and the link to the
        // end edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.catalog_brands),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.title
            )
            val interactionSource = remember { MutableInteractionSource() }

            // Modifier order matters here: the outer end padding is a margin outside the touch
            // area, clip then clickable gives a rounded ripple, and the inner 8dp padding enlarges
            // both the tap target and the ripple around the text and icon.
            Row(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(),
                        onClick = onBrandsAllClick
                    )
                    .padding(8.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = stringResource(R.string.show_full),
                    color = LocalTPColors.current.accent,
                    style = LocalTPTypography.current.caption
                )
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_more),
                    contentDescription = "brands more",
                    tint = LocalTPColors.current.accent
                )
            }
        }
        Spacer(modifier = Modifier.size(8.dp))
        // Tiles are emitted in list order; their placement into three columns with 12dp gaps is
        // left to Table.
        Table(
            modifier = Modifier.padding(horizontal = 16.dp),
            columns = 3,
            horizontalSpacing = 12.dp,
            verticalSpacing = 12.dp
        ) {
            // The remember is keyed on both onBrandClick and brand, so a tile keeps the same click
            // lambda across recompositions until either one changes. It then builds a new lambda,
            // so a tile never calls back with a stale brand.
            brands.forEach { brand ->
                Brand(
                    modifier = Modifier.fillMaxWidth(),
                    url = brand.brand.image.src,
                    onClick = remember(onBrandClick, brand) { { onBrandClick(brand) } }
                )
            }
        }
    }
}
