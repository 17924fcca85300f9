/*
 * Draws the message shown when a shop search finds nothing: a title and a centred description,
 * both in the tertiary text colour. There is no state or input beyond the caller's modifier, which
 * sets the size and position of the block.
 */
package ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalTPFonts

@Composable
fun EmptySearchResult(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.catalog_filters_shops_empty_search_title),
            color = LocalTPColors.current.tertiaryTextAndIcon,
            style = LocalTPFonts.current.subheading
        )
        Text(
            text = stringResource(R.string.catalog_filters_shops_empty_search_description),
            color = LocalTPColors.current.tertiaryTextAndIcon,
            textAlign = TextAlign.Center,
            style = LocalTPFonts.current.caption
        )
    }
}
