/*
 * Draws the profile tab in Jetpack Compose from the ProfileViewModel state flow and sends user
 * gestures back to the view model as ProfileAction values. ProfileScreen picks one of four
 * outcomes in order: a fullscreen progress bar, a network error screen, the empty-profile flipper,
 * or the scrolling content. The first three return early. The content is a pull-to-refresh
 * LazyColumn holding the indicator, a header (a sign-in prompt or the authorized header with name,
 * phone, stories and loyalty cards) and the menu rows from uiState.items, with an optional game
 * button drawn over its top-right corner. The helper composables below it take their data and
 * click lambdas as parameters.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import annotated.highlightedCount
import annotated.highlightedText
import textutils.toAnnotatedString
import app.extensions.formatPrice
import phone.formatPhone
import n90.ProfileAction
import n90.ProfileEffect
import resources.R
import errors.ErrorState
import errors.GeneralError
import ru.ixvaza.compose.base.FixedNavBarHeight
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.progress.TPFullscreenProgressBar
import ru.ixvaza.compose.components.pullrefresh.TPPullRefreshIndicator
import ru.ixvaza.compose.components.pullrefresh.IndicatorSize
import ru.ixvaza.compose.components.topbar.topBarHeight
import ru.ixvaza.compose.components.utils.TPNetworkErrorScreen
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyLevelCodeV2
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyV2
import ru.ixvaza.profile.profile.EmptyProfileException
import ru.ixvaza.profile.profile.ProfileEvent
import ru.ixvaza.profile.profile.ProfileViewModel
import storymodel.Story
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.compose.theme.emphasized

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    logoutClick: () -> Unit
) {
    // The effect is keyed on viewModel, so collection starts once for each view model instance.
    // Only ProfileEffect.Exit is handled here, and every other effect is ignored.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().collect { event ->
            when (event) {
                is ProfileEffect.Exit -> logoutClick()

                else -> Unit
            }
        }
    }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // emitted in the background is picked up when the screen becomes visible again.
    val uiState by viewModel.mutableState.collectAsStateWithLifecycle()
    // Loading wins over any error. The early return means nothing below is composed on this pass.
    if (uiState.isLoading) {
        TPFullscreenProgressBar()
        return
    }
    // Retry sends ShowRefresh, which is the same action as the empty-profile button below.
    if (uiState.error is ErrorState) {
        TPNetworkErrorScreen(retryClicked = { viewModel.handleAction(ProfileAction.ShowRefresh) })
        return
    }
    // The empty-profile case is recognised only by comparing the error message text with
    // EmptyProfileException.getMessage(). Any other GeneralError falls through and the normal profile
    // content is shown.
    if (uiState.error is GeneralError && (uiState.error as GeneralError).message == EmptyProfileException.getMessage()) {
        // The GeneralError message is wrapped in a new ErrorState because that is the type the
        // flipper component takes.
        ErrorFlipperComponent(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize(),
            parsedError = ErrorState((uiState.error as GeneralError).message),
            onClick = { viewModel.handleAction(ProfileAction.ShowRefresh) })
        return
    }
    // The indicator follows uiState.isRefreshing, not local state. A pull sends Refresh, while the
    // error screens send ShowRefresh. Because the offset and the threshold are both IndicatorSize,
    // the indicator rests exactly at the distance a pull must reach to trigger.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = uiState.isRefreshing,
        onRefresh = {
            viewModel.handleAction(ProfileAction.Refresh)

        },
        refreshingOffset = IndicatorSize,
        refreshThreshold = IndicatorSize,
    )
    val listState = rememberLazyListState()

    // Keyed on isAuthorized, this runs on first composition and again each time the flag flips, so
    // after sign-in or sign-out the list jumps back to the newly swapped header.
    LaunchedEffect(uiState.isAuthorized) {
        listState.scrollToItem(0)
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // Modifier order matters here. The first background paints the status-bar inset with the
        // surface colour, then statusBarsPadding shrinks the area, so the second background fills
        // only below the inset. pullRefresh is enabled only while no refresh is running. The
        // bottom padding of nav bar height plus 16dp keeps the last row clear of the navigation
        // bar.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .background(AppTheme.colors.surface)
                .statusBarsPadding()
                .background(AppTheme.colors.background)
                .pullRefresh(pullRefreshState, true.and(!uiState.isRefreshing)),
            contentPadding = PaddingValues(bottom = FixedNavBarHeight().dp + 16.dp)
        ) {
            item {
                // The indicator is the first list item, so it scrolls away with the content
                // instead of floating over it.
                TPPullRefreshIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.surface),
                    state = pullRefreshState,
                    refreshing = uiState.isRefreshing
                )
            }

            item {
                Spacer(Modifier.height(16.dp))
            }

            item {
                if (!uiState.isAuthorized) {
                    UnauthorizedHeaderView(authorizeClick = {
                        viewModel.handleAction(ProfileAction.Authorization)
                    })
                } else {
                    // When the phone is not hidden, the title is "first last" and the subtitle is
                    // the formatted phone. When it is hidden, the title becomes the phone and the
                    // subtitle is the phone_hidden string.
                    AuthorizedHeaderView(
                        title = if (!uiState.isPhoneHidden) "${uiState.firstName} ${uiState.lastName}" else {
                            // Any exception from formatPhone falls back to the raw uiState.phone
                            // string, so a malformed number is still shown.
                            try {
                                formatPhone(uiState.phone)
                            } catch (e: Exception) {
                                uiState.phone
                            }
                        },
                        subtitle = if (!uiState.isPhoneHidden) {
                            // This uses the same fallback as the title: the unformatted phone is
                            // used if formatting throws.
                            try {
                                formatPhone(uiState.phone)
                            } catch (e: Exception) {
                                uiState.phone
                            }
                        } else stringResource(R.string.profile_phone_hidden),
                        loyalty = uiState.loyalty,
                        stories = uiState.stories,
                        storiesLoading = uiState.storiesLoading,
                        userNameClick = {
                            viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToEdit))
                        },
                        storyClick = {
                            viewModel.handleAction(ProfileAction.ItemClick(it))
                        },
                        loyaltyStatusClick = {
                            viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToProfileLink))
                        },
                        loyaltyBonusClick = {
                            viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToProfileLink))
                        },
                        loyaltyCouponsClick = {
                            viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToProfileLink))
                        },
                        loyaltyGiftsClick = {
                            viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToProfileLink))
                        }
                    )
                }

            }

            item {
                Spacer(Modifier.height(16.dp))
            }

            // Items are keyed by titleRes, so each titleRes must be unique within uiState.items,
            // because LazyColumn rejects duplicate keys.
            itemsIndexed(uiState.items, key = { _, item -> item.titleRes }) { index, item ->
                val shape = when {
                    // The first matching branch wins. A Spacer item is rounded on all corners,
                    // index 1 (not 0) gets the top corners, and the last index gets the bottom
                    // corners. For five items, index 1 is top-rounded, index 4 is bottom-rounded,
                    // and 0, 2 and 3 are square unless they are Spacer. With two items, index 1 is
                    // also lastIndex, but it takes the top-corner branch.
                    item is ProfileEvent.Spacer -> RoundedCornerShape(16.dp)
                    index == 1 -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    index == uiState.items.lastIndex -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                    else -> RoundedCornerShape(0.dp)
                }

                ProfileRow(
                    iconRes = item.icon,
                    text = stringResource(item.titleRes),
                    count = item.count,
                    name = item.name,
                    shape = shape,
                    onClick = {
                        viewModel.handleAction(ProfileAction.Event(item))
                    }
                )
                // A Spacer item is followed by a 24dp gap instead of a divider. Every other item
                // except the last gets a divider.
                if (item is ProfileEvent.Spacer) {
                    Spacer(Modifier.height(24.dp))
                } else if (index < uiState.items.lastIndex) {
                    ProfileDivider()
                }
            }
        }
        // gameEntryPoint is passed as the animation URL, and the button appears only when it is
        // non-null. It sits in the Box's top-end corner, pushed below the status bar and the top
        // bar height.
        uiState.gameEntryPoint?.let {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues())
                    .statusBarsPadding()
                    .padding(top = topBarHeight),
                animationUrl = it,
                onClick = {
                    viewModel.handleAction(ProfileAction.Event(ProfileEvent.NavigateToGames))
                }
            )
        }
    }
}


/**
 * This is the header for signed-out users. It shows a title, a subtitle and a sign-in button in a
 * surface-coloured column with rounded bottom corners, and it has no state of its own.
 */
@Composable
fun UnauthorizedHeaderView(
    authorizeClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
            .background(AppTheme.colors.surface)
    ) {
        Text(
            text = stringResource(R.string.profile_unauthorized_title),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 6.dp),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.headline,
        )
        Text(
            text = stringResource(R.string.profile_unauthorized_subtitle),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.body.emphasized(),
        )
        TPButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            text = stringResource(R.string.profile_authorize),
            onClick = authorizeClick
        )
    }
}

/**
 * This stacks the name, phone and stories, then the loyalty row only when loyalty is non-null, and
 * ends with a 24dp gap. Both the name and the phone use userNameClick, so tapping either one
 * triggers the same action.
 */
@Composable
fun AuthorizedHeaderView(
    title: String,
    subtitle: String,
    loyalty: UserLoyaltyV2?,
    stories: List<Story>,
    storiesLoading: Boolean,
    userNameClick: () -> Unit,
    storyClick: (Story) -> Unit,
    loyaltyStatusClick: () -> Unit,
    loyaltyBonusClick: () -> Unit,
    loyaltyCouponsClick: () -> Unit,
    loyaltyGiftsClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
            .background(AppTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
    ) {
        UserName(title = title, userNameClick = userNameClick)
        UserPhone(subtitle = subtitle, userNameClick = userNameClick)
        UserStories(stories, storiesLoading, onStoryClicked = { storyClick.invoke(it) })
        if (loyalty != null) {
            LoyaltyPrograms(
                loyalty, loyaltyStatusClick, loyaltyBonusClick,
                loyaltyCouponsClick, loyaltyGiftsClick
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * clickable comes before padding, so the tappable area includes the horizontal padding. The
 * weighted Text takes the remaining width, which keeps the arrow at the end.
 */
@Composable
fun UserName(
    title: String,
    userNameClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                userNameClick.invoke()
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.headline,
        )
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null
        )
    }
}

/**
 * This shows the secondary line under the name. Its click lambda is the same one UserName
 * receives.
 */
@Composable
fun UserPhone(
    subtitle: String,
    userNameClick: () -> Unit,
) {
    Text(
        text = subtitle,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                userNameClick.invoke()
            }
            .padding(start = 16.dp, top = 4.dp, end = 16.dp),
        color = AppTheme.colors.secondaryText,
        style = AppTheme.typography.subtitle,
    )
}

/**
 * This passes stories, the loading flag and the click callback straight to ProfileStories.
 */
@Composable
fun UserStories(
    stories: List<Story>,
    storiesLoading: Boolean,
    onStoryClicked: (Story) -> Unit
) {
    ProfileStories(
        stories = stories,
        isLoading = storiesLoading,
        onStoryClicked = { onStoryClicked.invoke(it) }
    )
}

/**
 * This draws a 24dp gap, then a horizontal row of up to four cards: level, bonus, coupons and
 * gifts. The level card needs currentLevel to be non-null. The other three need totals to be
 * non-null. Coupons is left out entirely when its count is not positive, while bonus and gifts
 * always appear, with an empty value when the amount is zero.
 */
@Composable
fun LoyaltyPrograms(
    loyalty: UserLoyaltyV2,
    loyaltyStatusClick: () -> Unit,
    loyaltyBonusClick: () -> Unit,
    loyaltyCouponsClick: () -> Unit,
    loyaltyGiftsClick: () -> Unit,
) {
    Spacer(Modifier.height(24.dp))
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Inside run, code and name refer to currentLevel's members, while next-level data is read
        // explicitly from loyalty.
        loyalty.currentLevel?.run {
            item {
                // With no nextLevel, a fixed no_level string is shown. Otherwise the format string
                // gets loyalty.left as a price and the next level's name, with "" used if the name
                // is null. highlightedText then styles the result with the emphasized caption
                // style.
                val subtitle = if (loyalty.nextLevel == null) {
                    stringResource(id = R.string.loyalty_no_level).toAnnotatedString()
                } else {
                    highlightedText(
                        stringResource(
                            R.string.loyalty_level_format,
                            loyalty.left.formatPrice(),
                            loyalty.nextLevel?.name ?: ""
                        ),
                        AppTheme.typography.caption.emphasized()
                    )
                }
                // Unknown level codes fall back to the SMART icon. The background and progress
                // colours below use the same fallback.
                val icon = when (code) {
                    UserLoyaltyLevelCodeV2.SMART -> R.drawable.ic_level_smart
                    UserLoyaltyLevelCodeV2.PREMIUM -> R.drawable.ic_level_premium
                    UserLoyaltyLevelCodeV2.ELITE -> R.drawable.ic_level_elite
                    else -> R.drawable.ic_level_smart
                }
                val background = when (code) {
                    UserLoyaltyLevelCodeV2.SMART -> AppTheme.colors.smart
                    UserLoyaltyLevelCodeV2.PREMIUM -> AppTheme.colors.premium
                    UserLoyaltyLevelCodeV2.ELITE -> AppTheme.colors.elite
                    else -> AppTheme.colors.smart
                }
                val progressColor = when (code) {
                    UserLoyaltyLevelCodeV2.SMART -> AppTheme.colors.smartProgress
                    UserLoyaltyLevelCodeV2.PREMIUM -> AppTheme.colors.premiumProgress
                    UserLoyaltyLevelCodeV2.ELITE -> AppTheme.colors.eliteProgress
                    else -> AppTheme.colors.smartProgress
                }
                // Only the level card is highlighted. The progress colour is used as its border,
                // and a null level name becomes an empty title.
                ProfileLoyaltyProgram(
                    title = name ?: "",
                    value = subtitle,
                    iconRes = icon,
                    onClick = { loyaltyStatusClick.invoke() },
                    highlighted = true,
                    backgroundCircleColor = background,
                    borderColor = progressColor
                )
            }
        }
        // Inside run, bonusCard, coupons and gifts refer to the totals members.
        loyalty.totals?.run {
            item {
                // A positive bonus balance shows the formatted amount with a badge. Zero or less
                // shows an empty value and no badge.
                if (bonusCard > 0) {
                    ProfileLoyaltyProgram(
                        title = stringResource(R.string.loyalty_bonus),
                        value = bonusCard.formatPrice().toAnnotatedString(),
                        iconRes = R.drawable.ic_bonus,
                        badgeRes = R.drawable.ic_bonus_badge,
                        onClick = { loyaltyBonusClick.invoke() },
                        highlighted = false,
                    )
                } else {
                    ProfileLoyaltyProgram(
                        title = stringResource(R.string.loyalty_bonus),
                        value = "".toAnnotatedString(),
                        iconRes = R.drawable.ic_bonus,
                        onClick = { loyaltyBonusClick.invoke() },
                        highlighted = false,
                    )
                }
            }
            // The check sits outside item, so a count of zero or less adds no slot to the row at
            // all.
            if (coupons > 0) {
                item {
                    ProfileLoyaltyProgram(
                        title = stringResource(R.string.loyalty_coupons),
                        value = highlightedCount(coupons, AppTheme.typography.caption.emphasized()),
                        iconRes = R.drawable.ic_coupon,
                        onClick = { loyaltyCouponsClick.invoke() },
                        highlighted = false,
                    )
                }
            }
            item {
                // Positive gift counts go through highlightedCount. Otherwise the card keeps its
                // place with an empty value.
                if (gifts > 0) {
                    ProfileLoyaltyProgram(
                        title = stringResource(R.string.loyalty_gifts),
                        value = highlightedCount(gifts, AppTheme.typography.caption.emphasized()),
                        iconRes = R.drawable.ic_gift,
                        onClick = { loyaltyGiftsClick.invoke() },
                        highlighted = false,
                    )
                } else {
                    ProfileLoyaltyProgram(
                        title = stringResource(R.string.loyalty_gifts),
                        value = "".toAnnotatedString(),
                        iconRes = R.drawable.ic_gift,
                        onClick = { loyaltyGiftsClick.invoke() },
                        highlighted = false,
                    )
                }
            }
        }
    }
}
