/*
 * Renders the About screen in Jetpack Compose and turns user taps into actions sent to a view
 * model. AboutScreen collects the view model's state and passes plain values and callbacks down to
 * stateless private functions, so only the top function touches the view model. The layout stacks
 * a header with a back icon and centred title, a logo with version text and two clickable links,
 * and a footer with the year. An optional button sits over the top-right corner when the state has
 * a name.
 */
package ru.ixvaza.profile.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import aboutscreen.AboutAction
import aboutscreen.AboutState as AboutUiState
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun AboutScreen(
    viewModel: AboutViewModel,
) {
    // Collection follows the lifecycle and pauses while it is below STARTED; reading value during
    // composition makes the screen recompose on each new state.
    val uiState = viewModel.mutableState.collectAsStateWithLifecycle()
    // Each callback sends its own AboutAction, so the content functions never reference the view
    // model.
    AboutScreenContent(
        uiState = uiState.value,
        onBackClick = { viewModel.onAction(AboutAction.NavigateUp) },
        onFirstLinkClick = { viewModel.onAction(AboutAction.OpenWebLink) },
        onSecondLinkClick = { viewModel.onAction(AboutAction.OpenPersonalData) },
        onButtonClick = { viewModel.onAction(AboutAction.OpenInternalDeepLink) },
    )
}

@Composable
private fun AboutScreenContent(
    uiState: AboutUiState,
    onBackClick: () -> Unit,
    onFirstLinkClick: () -> Unit,
    onSecondLinkClick: () -> Unit,
    onButtonClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(top = 48.dp, bottom = 128.dp),
    ) {
        AboutHeader(onBackClick = onBackClick)
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // weight comes from the inner Column's scope, so the content gets whatever height
                // that Column has left after the footer is measured.
                AboutContent(
                    modifier = Modifier.weight(1f),
                    onFirstLinkClick = onFirstLinkClick,
                    onSecondLinkClick = onSecondLinkClick,
                )
                AboutFooter(year = uiState.year)
            }
            // The button is drawn only when uiState.name is non-null, and that string is passed as
            // its animationUrl. As the Box's later child, it is layered above the column at the
            // top end.
            uiState.name?.let { buttonText ->
                TPGameButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(GamePaddingValues()),
                    animationUrl = buttonText,
                    onClick = onButtonClick,
                )
            }
        }
    }
}

@Composable
private fun AboutContent(
    modifier: Modifier,
    onFirstLinkClick: () -> Unit,
    onSecondLinkClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        // A null description hides the logo from accessibility services. scale enlarges only the
        // drawing, not the layout, so the 150dp slot renders at 180dp and overflows by 15dp on
        // each side.
        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(150.dp)
                .scale(1.2f),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Both format arguments are literals, not state values, so this text changes only with the
        // code.
        Text(
            text = stringResource(R.string.about_version, "2.8.0", "6579"),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.textSecondary,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // clickable on the Text makes its whole measured bounds the tap target.
        Text(
            text = stringResource(R.string.about_first_link),
            style = AppTheme.typography.body,
            color = AppTheme.colors.accent,
            modifier = Modifier.clickable { onFirstLinkClick() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.about_second_link),
            style = AppTheme.typography.body,
            color = AppTheme.colors.accent,
            modifier = Modifier.clickable { onSecondLinkClick() },
        )
    }
}

@Composable
private fun AboutFooter(year: Int) {
    // The year from the state is inserted into the footer string as its format argument.
    Text(
        text = stringResource(R.string.about_footer, year),
        style = AppTheme.typography.caption,
        color = AppTheme.colors.textSecondary,
    )
}

@Composable
private fun AboutHeader(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
    ) {
        // Modifiers apply outer to inner, so clickable comes after both paddings and after size.
        // The tap area is therefore just the 24dp square, not the 16dp horizontal margins. The
        // icon has no label for screen readers.
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = null,
            tint = AppTheme.colors.textPrimary,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 3.dp)
                .size(24.dp)
                .clickable { onBackClick() },
        )
        // The title sits in the same outer Box as the icon, so the two overlap rather than sit
        // side by side. Filling the width centres the title across the whole row, whatever the
        // icon's width.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.about_title),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
            )
        }
    }
}
