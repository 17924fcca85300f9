package ru.ixvaza.compose.components.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A screen's bar with its title and a back arrow (the innovation categories' bar), as TPTopBar draws it. */
@Composable
fun topBar(modifier: Modifier = Modifier, title: String, navigateUp: () -> Unit) {
    TPTopBar(modifier = modifier, title = title, onNavClick = navigateUp)
}
