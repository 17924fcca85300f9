/*
 * Renders the help screen in Jetpack Compose: a top bar, a scrollable list of tappable rows, a
 * primary button, a socials block, and an optional game button drawn over the list's top end
 * corner. HelpScreen collects the view model's state and passes only its url plus callbacks into
 * Screen. Screen turns taps on the back icon, each row, the primary button and the game button
 * into HelpAction values sent to the view model's onAction. Social taps go to callbacks supplied
 * by the caller. HelpRow lays out one icon, title, badge and subtitle line.
 */
package ru.ixvaza.help.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dimens.pxToDp
import res.R
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.buttons.TPButtonPrimary
import ru.ixvaza.compose.components.socials.socials
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.AppTheme
import helpmodels.HelpAction

/**
 * Connects the view model to the stateless Screen. Any social link callbacks the caller passes in
 * are forwarded unchanged rather than routed through HelpAction.
 */
@Composable
internal fun HelpScreen(
    viewModel: HelpViewModel,
    onTelegram: () -> Unit,
    onYoutube: () -> Unit,
    onVk: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // stops updating in the background. Each new value recomposes Screen.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()

    // The url from state becomes the game button's animation URL. If it is null, Screen draws no
    // game button.
    Screen(
        gameButtonText = state.url,
        onAction = viewModel::onAction,
        onTelegramClick = onTelegram,
        onVKClick = onVk,
        onYoutubeClick = onYoutube,
        onGameClick = {
            viewModel.onAction(HelpAction.OpenNeedPersonalConsultation)
        },
    )
}

/**
 * Holds no state except its scroll position. Every visible effect comes from its parameters and
 * AppTheme.
 */
@Composable
private fun Screen(
    gameButtonText: String?,
    onAction: (HelpAction) -> Unit,
    onTelegramClick: () -> Unit,
    onVKClick: () -> Unit,
    onYoutubeClick: () -> Unit,
    onGameClick: () -> Unit,
) {
    // background comes before safeDrawingPadding, so the background colour also fills the system
    // bar and cutout areas. The content itself is inset from them.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .safeDrawingPadding()
            .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        TPTopBar(
            title = stringResource(R.string.help_title),
            navIconRes = R.drawable.nav,
            onNavClick = {
                onAction(HelpAction.Back)
            },
        )
        // The Box lets the game button be placed over the scrolling column. Because the button is
        // declared after the column, it is drawn on top of it.
        Box(
            Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The scroll state is remembered, so the scroll position survives recomposition. It is
            // reset if Screen leaves the composition.
            Column(
                Modifier
                    .verticalScroll(
                        rememberScrollState()
                    )
                    // keep the content above the bottom navigation bar
                    .padding(
                        bottom = 16.dp + pxToDp(LocalBottomNavBarHeightProvider.current)
                    )
            ) {
                // Each row maps a title resource to one HelpAction. The pairing is fixed here, so
                // reordering or adding rows means editing both the string resource and the action
                // together.
                HelpRow(
                    icon = R.drawable.logo,
                    title = stringResource(R.string.help_logo),
                    onClick = {
                        onAction(HelpAction.OpenUserAgreement)
                    }
                )
                HelpRow(
                    icon = R.drawable.images,
                    title = stringResource(R.string.help_images),
                    onClick = {
                        onAction(HelpAction.OpenPrivacyPolicy)
                    }
                )
                HelpRow(
                    icon = R.drawable.chat,
                    title = stringResource(R.string.help_chat),
                    onClick = {
                        onAction(HelpAction.OpenAlphaContent)
                    }
                )
                HelpRow(
                    icon = R.drawable.file_text,
                    title = stringResource(R.string.help_file_text),
                    onClick = {
                        onAction(HelpAction.OpenProfile)
                    }
                )
                HelpRow(
                    icon = R.drawable.thoughts,
                    title = stringResource(R.string.help_thoughts),
                    onClick = {
                        onAction(HelpAction.OpenMain)
                    }
                )
                HelpRow(
                    icon = R.drawable.map,
                    title = stringResource(R.string.help_map),
                    onClick = {
                        onAction(HelpAction.OpenSystemRequirements)
                    }
                )
                HelpRow(
                    icon = R.drawable.home,
                    title = stringResource(R.string.help_home),
                    onClick = {
                        onAction(HelpAction.OpenNewOnPlatform)
                    }
                )
                HelpRow(
                    icon = R.drawable.layers,
                    title = stringResource(R.string.help_layers),
                    onClick = {
                        onAction(HelpAction.OpenHadNotReviewedCourses)
                    }
                )
                HelpRow(
                    icon = R.drawable.book_open,
                    title = stringResource(R.string.help_book_open),
                    onClick = {
                        onAction(HelpAction.OpenNeedHelpWithInternship)
                    }
                )
                HelpRow(
                    icon = R.drawable.shield,
                    title = stringResource(R.string.help_shield),
                    onClick = {
                        onAction(HelpAction.OpenSettings)
                    }
                )
                HelpRow(
                    icon = R.drawable.texts,
                    title = stringResource(R.string.help_texts),
                    onClick = {
                        onAction(HelpAction.OpenTeacherOrStudentDispute)
                    }
                )
                HelpRow(
                    icon = R.drawable.messages,
                    title = stringResource(R.string.help_messages),
                    onClick = {
                        onAction(HelpAction.OpenPrices)
                    }
                )
                // The horizontal 16dp matches the rows' side padding, so the button lines up with
                // the icons above.
                TPButtonPrimary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = 24.dp,
                            horizontal = 16.dp
                        ),
                    text = stringResource(R.string.help_button),
                    onClick = {
                        onAction(HelpAction.OpenApplicationInstallation)
                    }
                )
                // align(CenterHorizontally) centres only this heading. The parent Column's default
                // Start alignment still applies to the other children.
                Text(
                    text = stringResource(R.string.help_socials_title),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 11.dp),
                    style = AppTheme.typography.headline,
                    color = AppTheme.colors.textPrimary,
                )
                socials(
                    Modifier.fillMaxWidth(),
                    onTelegramClick,
                    onVKClick,
                )
            }
            // With a null url, let returns null and nothing is composed. The column then fills the
            // Box alone.
            gameButtonText?.let { text ->
                TPGameButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(GamePaddingValues()),
                    animationUrl = text,
                    onClick = onGameClick
                )
            }
        }
    }
}

/**
 * The default badgeCount of 0 hides the badge. The default empty helpSubtitle still composes a
 * Text with 16dp start padding, which takes width but shows nothing.
 */
@Composable
private fun HelpRow(
    icon: Int,
    title: String,
    badgeCount: Int = 0,
    helpSubtitle: String = "",
    onClick: () -> Unit = {},
) {
    // Horizontal padding is applied before clickable, so the 16dp side margins are outside the
    // touch and ripple area. Vertical padding comes after, so the 12dp above and below is inside
    // it. With a 24dp icon, each row is at least 24 + 12 + 12 = 48dp tall and fully tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight()
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty contentDescription marks the icon as decorative for accessibility services. The
        // title text carries the meaning.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 12.dp, end = 8.dp),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        // Counts of 0 or less produce no badge Text at all, so negative values are also hidden.
        if (badgeCount > 0) {
            // background comes before both padding calls, so the accent fill covers the padded
            // area. The 50dp corner radius turns any badge shorter than 100dp into a pill.
            Text(
                text = badgeCount.toString(),
                modifier = Modifier
                    .background(
                        color = AppTheme.colors.accent,
                        shape = RoundedCornerShape(50.dp)
                    )
                    .padding(horizontal = 8.dp)
                    .padding(vertical = 4.dp),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textPrimary
            )
        }
        // The weighted spacer takes all width left after the icon, title and badge. This pushes
        // the subtitle to the row's end edge.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Text(
            text = helpSubtitle,
            modifier = Modifier.padding(start = 16.dp),
            style = AppTheme.typography.body,
            color = AppTheme.colors.accent,
        )
    }
}
