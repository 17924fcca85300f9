/*
 * Shows a gift-card FAQ screen in Jetpack Compose, driven by a view model's state. The public
 * composable collects that state with lifecycle awareness and hands it, together with the view
 * model's action handler, to a private overload that depends only on the state and a callback.
 * That overload stacks a top bar, then either an error view or the FAQ list, and lays a loader
 * over them while loading. User events go back to the view model only as GiftCardsFAQAction
 * values, so the screen itself never changes state.
 */
package ru.ixvaza.giftcards.faq

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dividers.bottomDivider
import errors.ErrorState
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.R
import ru.ixvaza.giftcards.faq.component.GiftCardsFaqQuestion
import ru.ixvaza.giftcards.faq.mvi.GiftCardsFAQAction
import ru.ixvaza.giftcards.faq.mvi.GiftCardsFAQState
import ru.ixvaza.giftcards.model.GiftCardsFaq
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import units.pxToDp

/**
 * [GiftCardsFAQScreen] экран с полезной информацией о карте "Открой мне"
 * Объекты компоновки экрана:
 *
 * @see [component.GiftCardsFaqQuestion] - вопросы
 * @param modifier - [Modifier]

 * @param viewModel - [GiftCardsFAQViewModel]
 */
@Composable
fun GiftCardsFAQScreen(modifier: Modifier = Modifier, viewModel: GiftCardsFAQViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value causes a recomposition.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // The same state and action handler are passed on, so this overload holds no logic of its own.
    GiftCardsFAQScreen(
        modifier = modifier,
        state = state,
        onAction = viewModel::handleAction
    )
}

/**
 * Stateless body: whatever it shows comes from state, and every interaction leaves only through
 * onAction.
 */
@Composable
private fun GiftCardsFAQScreen(
    modifier: Modifier = Modifier,
    state: GiftCardsFAQState,
    onAction: (action: GiftCardsFAQAction) -> Unit
) {
    // Box draws its children in declaration order, so later children cover earlier ones;
    // safeDrawingPadding keeps everything clear of system bars and cutouts.
    Box(
        modifier = modifier
            .background(LocalTPColors.current.background)
            .safeDrawingPadding()
    ) {
        // zIndex(3f) keeps the bar, with its back navigation, above the list and the loader even
        // though both are declared after it.
        TPTopBar(
            modifier = Modifier
                .fillMaxWidth()
                .fixedStatusBarsPadding()
                .zIndex(3f),
            title = "",
            onNavClick = { onAction(GiftCardsFAQAction.NavigationBack) }
        )
        // Error wins: Error returns Unit, so the elvis branch runs only when error is null, and
        // the list is then not composed.
        state.error?.let { error ->
            Error(errorState = error) {
                // Retry is sent only from the error view.
                onAction(GiftCardsFAQAction.Retry)
            }
        } ?: Success(
            faq = state.faq,
            onAction = onAction
        )

        // The loader is independent of error, so it can cover either the error view or the list.
        if (state.isLoading) {
            Loading(modifier = Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun BoxScope.Success(
    modifier: Modifier = Modifier,
    faq: GiftCardsFaq?,
    buttonText: String? = null,
    onAction: (action: GiftCardsFAQAction) -> Unit
) {
    // The bottom padding adds the bottom navigation bar height, converted with pxToDp, to 16dp so
    // the last question can scroll above the bar.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            bottom = LocalBottomNavBarHeightProvider.current.pxToDp() +
                    16.dp
        )
    ) {
        // The header image is added even when faq is null, so it stays visible while data loads or
        // fails.
        item(key = "image", contentType = "image") {
            Image(
                modifier = Modifier.fillParentMaxWidth(),
                painter = painterResource(id = R.drawable.gift_cards_faq),
                contentDescription = null
            )
        }
        // Title, description and questions appear only once faq is non-null.
        faq?.let { faq ->
            item(key = "title", contentType = "title") {
                Text(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 12.dp
                        ),
                    text = faq.title,
                    color = LocalTPColors.current.textPrimary,
                    style = LocalTPTypography.current.title
                )
            }

            item(key = "description", contentType = "description") {
                Text(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .padding(
                            horizontal = 16.dp
                        )
                        .padding(
                            top = 8.dp,
                            bottom = 16.dp
                        ),
                    text = faq.description,
                    color = LocalTPColors.current.textPrimary,
                    style = LocalTPTypography.current.body
                )
            }

            // LazyColumn needs keys that are unique within the list, so no two questions may share
            // the same question text.
            items(
                items = faq.questions,
                key = { item ->
                    item.question
                },
                contentType = { "question" }
            ) { item ->
                GiftCardsFaqQuestion(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .bottomDivider(
                            color = LocalTPColors.current.divider,
                            startPadding = 16.dp
                        ),
                    question = item,
                    onClick = {
                        onAction(GiftCardsFAQAction.QuestionClick(it))
                    }
                )
            }
        }
    }
    // The floating button is drawn over the list, at the bottom centre, only when buttonText is
    // non-null, and the text is passed on as animationUrl.
    buttonText?.let {
        // Плавающая клавиша
        TPGameButton(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .padding(GamePaddingValues()),
            animationUrl = it,
            onClick = {
                onAction(GiftCardsFAQAction.ButtonClick)
            }
        )
    }
}

@Composable
private fun Loading(modifier: Modifier = Modifier) {
    // The background colour is opaque, so the content beneath is hidden while loading.
    LogoLoading(
        modifier = modifier
            .background(LocalTPColors.current.background)
            .padding(16.dp)
    )
}

@Composable
private fun Error(errorState: ErrorState, onRetry: () -> Unit) {
    // The error view fills the box, and a click calls onRetry.
    ErrorFlipperComponent(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        parsedError = errorState,
        onClick = onRetry
    )
}
