/*
 * Shows a top bar with an empty title whose subtitle is the skip action, showing the dismiss text
 * when showSkip is true and empty text otherwise.
 */
package ru.ixvaza.app.presentation.registration.phoneinput.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.topbar.topBar

@Composable
fun PhoneInputTopBar(
    modifier: Modifier,
    navIcon: Int?,
    showSkip: Boolean = true,
    onBackClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    // onSkipClick stays bound to the subtitle click even when showSkip is false, so only the text
    // changes.
    topBar(
        modifier = modifier,
        title = "", subTitle = if (showSkip) stringResource(R.string.dismiss) else "",
        navIcon = navIcon,
        onBackClick = onBackClick,
        onSubTitleClick = onSkipClick,
    )
}
