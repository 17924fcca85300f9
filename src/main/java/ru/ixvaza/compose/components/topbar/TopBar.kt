/*
 * Both topBar overloads only rename their arguments and forward them to TPTopBar.
 */
package ru.ixvaza.compose.components.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A screen's bar with its title and a back arrow (the innovation categories' bar), as TPTopBar draws it. */
@Composable
fun topBar(modifier: Modifier = Modifier, title: String, navigateUp: () -> Unit) {
    // Passes only the title and the back callback; navigateUp becomes onNavClick.
    TPTopBar(modifier = modifier, title = title, onNavClick = navigateUp)
}

/** A bar with a back icon and a text action on the right (the Compose phone input's "skip"), as TPTopBar draws it. */
@Composable
fun topBar(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    navIcon: Int?,
    onBackClick: () -> Unit,
    onSubTitleClick: () -> Unit,
) {
    // subTitle goes in as subtitle and onSubTitleClick as onActionClick. A null navIcon is passed
    // on as it is.
    TPTopBar(
        modifier = modifier,
        title = title,
        subtitle = subTitle,
        navIconRes = navIcon,
        onNavClick = onBackClick,
        onActionClick = onSubTitleClick
    )
}
