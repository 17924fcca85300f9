/*
 * Renders a product's specifications as one scrolling list: optional document tiles, then
 * collapsible specification groups, then fixed warranty, country, barcode and dimensions tiles.
 * SpecificationsScreen reads everything from a ProductSpecifications value and holds no state of
 * its own, so whether a group is open comes only from each group's isOpen flag. User actions are
 * passed out through the arrowClick, fileClick and barcodeClick callbacks. AnimatedArrowButton and
 * Tile are the shared building blocks for the group headers and the icon rows.
 */
package ru.ixvaza.aboutproduct.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import ru.ixvaza.aboutproduct.specifications.ProductSpecificationGroup
import ru.ixvaza.aboutproduct.specifications.ProductSpecifications
import ru.ixvaza.compose.theme.AppTheme
import resources.R
import storage.urlToS3
import extensions.orDefault
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

@Composable
fun SpecificationsScreen(
    specifications: ProductSpecifications,
    arrowClick: (ProductSpecificationGroup) -> Unit,
    fileClick: (String) -> Unit,
    barcodeClick: (String) -> Unit,
) {
    // Item order is fixed: instructions, scheme, every group with its rows, a spacer, then
    // warranty, country, barcode and dimensions.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .padding(top = 8.dp)
    ) {
        // The tile is left out entirely when the URL is empty. On click, fileClick receives the
        // result of urlToS3, not the raw field.
        if (specifications.instructionUrl.isNotEmpty()) item {
            Tile(name = stringResource(R.string.instructions),
                value = "",
                image = painterResource(id = R.drawable.ic_file),
                onClick = {
                    fileClick(urlToS3(specifications.instructionUrl))
                })
        }
        if (specifications.schemeUrl.isNotEmpty()) item {
            Tile(name = stringResource(R.string.functional_scheme),
                value = "",
                image = painterResource(id = R.drawable.ic_file),
                onClick = {
                    fileClick(urlToS3(specifications.schemeUrl))
                })
        }
        // Each group adds one clickable header item. The header passes the group itself to
        // arrowClick. The screen does not flip isOpen here, so the arrow and rows change only when
        // new specifications with an updated flag are passed in.
        specifications.full.forEachIndexed { index, g ->
            item {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .clickable { arrowClick(g) }
                    .padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = g.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.subtitle)
                    Spacer(modifier = Modifier.weight(1f))
                    AnimatedArrowButton(expanded = g.isOpen)
                }
            }
            // One lazy item per entry, indexed by position with no keys. Closed groups still emit
            // these items, and AnimatedVisibility collapses them to nothing, which lets them
            // animate open and shut.
            items(g.list.size) {
                AnimatedVisibility(visible = g.isOpen,
                    enter = fadeIn() + expandVertically(),
                    exit = shrinkVertically() + fadeOut()) {
                    Column {
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)) {
                            Text(text = g.list[it].name,
                                modifier = Modifier.weight(1f),
                                color = AppTheme.colors.secondary,
                                style = AppTheme.typography.caption)
                            Text(text = g.list[it].value,
                                modifier = Modifier.weight(1f),
                                color = AppTheme.colors.textPrimary,
                                style = AppTheme.typography.caption)
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
            // Dividers go only between groups. With three groups, indices 0 and 1 get a divider
            // below them and index 2 does not, so no divider touches the spacer that follows.
            if (index < specifications.full.size - 1) item { Divider() }
        }
        item { Spacer(modifier = Modifier.size(24.dp)) }
        item {
            // A blank warranty becomes an empty string, so Tile shows only the title. Otherwise
            // the parsed number chooses the plural form and the raw string fills the text. For
            // example, "12" gives quantity 12 and argument "12". Non-numeric text falls back to
            // whatever orDefault returns for the quantity.
            val warranty = if (specifications.warranty.isBlank()) "" else pluralStringResource(
                R.plurals.product_warranty_value,
                specifications.warranty.toIntOrNull().orDefault(),
                specifications.warranty
            )
            Tile(name = stringResource(R.string.warranty),
                value = warranty,
                image = painterResource(id = R.drawable.ic_warranty))
        }
        item {
            Tile(name = stringResource(R.string.country),
                value = specifications.country,
                image = painterResource(id = R.drawable.ic_country))
        }
        item {
            // This tile always gets a click handler, so it stays clickable even when the barcode
            // is empty.
            Tile(name = stringResource(R.string.barcode),
                value = specifications.barcode,
                image = painterResource(id = R.drawable.ic_barcode),
                onClick = { barcodeClick(specifications.barcode) })
        }
        item {
            // The format arguments must stay in the order weight, length, width, height to match
            // the dimensions_value placeholders.
            Tile(name = stringResource(R.string.dimensions_name),
                value = stringResource(R.string.dimensions_value,
                    specifications.grossWeight,
                    specifications.length,
                    specifications.width,
                    specifications.height),
                image = painterResource(id = R.drawable.ic_dimensions))
        }
    }
}

@Composable
fun AnimatedArrowButton(expanded: Boolean) {
    // Crossfade keys on expanded, so toggling fades between the up and down arrow icons instead of
    // swapping them instantly.
    Crossfade(targetState = expanded, label = "") { state ->
        val image =
            painterResource(id = if (state) R.drawable.arrow_up else R.drawable.arrow_down)
        Image(painter = image, null, modifier = Modifier.padding(top = 4.dp, bottom = 8.dp))
    }
}

@Composable
fun Tile(
    name: String,
    value: String,
    image: Painter,
    onClick: (() -> Unit)? = null,
) {
    // The vertical padding is applied before clip and clickable, so the rounded click and ripple
    // area excludes the 7dp outer margin.
    var modifier = Modifier.padding(vertical = 7.dp)
    // Only tiles given onClick get rounded clipping and click handling. Static tiles such as
    // country and dimensions stay inert.
    if (onClick != null) modifier = modifier
        .clip(RoundedCornerShape(12.dp))
        .clickable { onClick() }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Spacer(modifier = Modifier.width(3.dp))
        Image(painter = image,
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 3.dp)
                .padding(end = 10.dp))
        Column {
            Text(text = name,
                color = AppTheme.colors.primary,
                style = AppTheme.typography.body)
            // The value line is skipped when empty, which the document tiles and a blank warranty
            // rely on to show just the title.
            if (value.isNotEmpty()) Text(text = value,
                modifier = Modifier.padding(end = 3.dp),
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.caption)
        }
    }
}
