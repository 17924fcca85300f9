/*
 * Renders the favourite categories as a row of chips labelled with title and count. A tapped
 * chip's category is reported as a CategorySelect action.
 */
package ru.ixvaza.favorites.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import favoritesmodel.FavoritesCategory
import favoritesui.FavoritesAction
import ru.ixvaza.R
import ru.ixvaza.compose.components.chip.TPChips

/**
 * The favourites' category tabs, each with its count ("-1": all of them); a tap selects the
 * category, a tap on the selected one clears the filter (FavoritesViewModel decides).
 */
@Composable
fun FavoritesTabs(
    tabs: List<FavoritesCategory>,
    onAction: (FavoritesAction) -> Unit,
) {
    // Resolved here during composition so the label lambda can use it. A tab with an empty title
    // shows this text before its count.
    val all = stringResource(R.string.favorites_tab_all)
    // selectedIndex is the first tab flagged as selected, or -1 when none is.
    TPChips(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        paddingStart = 16.dp,
        count = tabs.size,
        selectedIndex = tabs.indexOfFirst { it.isSelected.value },
        textProvider = { index -> AnnotatedString("${tabs[index].title.ifEmpty { all }} ${tabs[index].count}") },
        onIndexSelected = { index -> onAction(FavoritesAction.CategorySelect(tabs[index])) },
    )
}
