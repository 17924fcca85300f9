/*
 * Renders a full-screen gift picker for one cart product: a top bar, the optional parent product,
 * a strip of gift slots, a scrollable list of gifts to choose from, and a bottom button row. The
 * screen keeps only UI-local state, a modal bottom sheet state and a coroutine scope used to show
 * or hide a confirm-exit sheet. The system back press and the top bar close icon both open that
 * sheet rather than leaving the screen, and only its confirm button calls onCloseClick. Gift taps,
 * slot taps and button clicks go straight out as callbacks, so the caller owns all selection logic
 * and passes the results back in as parameters.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgifts

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import modifiers.divider
import resources.R
import ru.ixvaza.cart.bottomsheet.gifts.component.Gift
import ru.ixvaza.cart.bottomsheet.gifts.component.GiftsSelection
import ru.ixvaza.cart.bottomsheet.gifts.component.ParentProduct
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.bottomSheet.ModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Always shows exactly one primary button, plus the wire button when showWireButton is true. Every
 * button has weight 1, so two buttons split the row's width equally and a single primary button
 * fills it.
 */
@Composable
private fun BottomActionButtons(
    modifier: Modifier = Modifier,
    showWireButton: Boolean,
    onWireClick: () -> Unit,
    primaryEnabled: Boolean,
    onPrimaryClick: () -> Unit,
    hasNextButton: Boolean,
    nextEnabled: Boolean,
    onNextClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalTPColors.current.background)
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (showWireButton) {
            TPButtonWire(
                modifier = Modifier.weight(1F),
                text = stringResource(R.string.cart_gifts_back),
                onClick = onWireClick,
            )
        }
        // hasNextButton decides which enabled flag and callback are used. When it is true,
        // primaryEnabled and onPrimaryClick are ignored; when it is false, nextEnabled and
        // onNextClick are ignored.
        if (hasNextButton) {
            primaryButton(
                modifier = Modifier.weight(1F),
                text = stringResource(R.string.cart_gifts_done),
                enabled = nextEnabled,
                onClick = onNextClick
            )
        } else {
            primaryButton(
                modifier = Modifier.weight(1F),
                text = stringResource(R.string.cart_gifts_forward),
                enabled = primaryEnabled,
                onClick = onPrimaryClick
            )
        }
    }
}

/**
 * Content of the confirm-exit bottom sheet: a grabber, a title, a message and two equal-width
 * buttons. It holds no state and only reports the user's choice through its two callbacks.
 */
@Composable
private fun ConfirmExitSheet(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        BottomSheetGrabber()
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier.height(44.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.cart_gifts_exit_title),
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.title,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.cart_gifts_exit_message),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Confirm uses the wire style and cancel uses the primary style, so staying on the
            // screen is the emphasized choice.
            TPButtonWire(
                modifier = Modifier.weight(1F),
                text = stringResource(R.string.cart_gifts_exit_confirm),
                onClick = onConfirm,
            )
            primaryButton(
                modifier = Modifier.weight(1F),
                text = stringResource(R.string.cart_gifts_exit_cancel),
                onClick = onCancel
            )
        }
    }
}

/**
 * Lists the candidate gifts and marks as added the row whose item equals gift. When gift is null,
 * no row is marked.
 */
@Composable
private fun GiftsList(
    modifier: Modifier = Modifier,
    list: List<CartGift>,
    gift: CartGift?,
    onGiftClick: (CartGift) -> Unit
) {
    val listState = rememberLazyListState()
    // Scroll back to the top whenever the gifts list changes
    LaunchedEffect(list) {
        listState.scrollToItem(0)
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(vertical = 16.dp)
    ) {
        // Rows are keyed by id, and LazyColumn rejects duplicate keys, so every gift in list must
        // have a distinct id.
        items(
            list,
            key = { it.id },
        ) { withdrawal ->
            Gift(
                modifier = Modifier.divider(color = LocalTPColors.current.divider, padding = 16.dp),
                image = withdrawal.image,
                name = withdrawal.name,
                price = withdrawal.oldPrice,
                isAdded = (withdrawal == gift),
                onClick = { onGiftClick(withdrawal) }
            )
        }
    }
}

/**
 * Stateless apart from the exit sheet. The caller supplies the current slot index, the chosen
 * gifts per slot, the gift for this slot, the candidate list and the button flags, and it must
 * recompose with new values after each callback.
 */
@Composable
fun CartSelectGiftsScreen(
    modifier: Modifier = Modifier,
    product: CartListingUI.Product?,
    selectedGifts: List<CartGift?>,
    gift: CartGift?,
    giftsList: List<CartGift>,
    selectedIndex: Int,
    onSelectionClick: (Int) -> Unit,
    onCloseClick: () -> Unit,
    onGiftClick: (CartGift) -> Unit,
    showWireButton: Boolean,
    onBackButtonClick: () -> Unit,
    primaryEnabled: Boolean,
    onForwardClick: () -> Unit,
    hasNextButton: Boolean,
    nextEnabled: Boolean,
    onDoneClick: () -> Unit,
) {
    // With skipHalfExpanded, the sheet moves directly between hidden and fully expanded and never
    // stops half-open.
    val sheetState = rememberTPModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    val scope = rememberCoroutineScope()
    // show and hide are suspend calls. They run in a scope tied to this composition, so leaving
    // the screen cancels any animation still in progress.
    val showSheet: () -> Unit = {
        scope.launch { sheetState.show() }
    }
    val hideSheet: () -> Unit = {
        scope.launch { sheetState.hide() }
    }
    // Intercepts the system back press so it opens the confirm sheet instead of closing the screen
    // directly.
    BackHandler(
        onBack = showSheet
    )
    ModalBottomSheetLayout(
        modifier = modifier
            .fillMaxSize()
            .background(LocalTPColors.current.background)
            .safeDrawingPadding(),
        sheetState = sheetState,
        sheetContent = {
            ConfirmExitSheet(
                onCancel = { hideSheet() },
                onConfirm = onCloseClick,
            )
        },
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp
        ),
        sheetBackgroundColor = LocalTPColors.current.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            TPTopBar(
                modifier = Modifier.background(LocalTPColors.current.topBar),
                title = stringResource(R.string.cart_gifts_title),
                subtitle = stringResource(R.string.cart_gifts_subtitle, selectedIndex + 1),
                navIconRes = R.drawable.ic_close,
                onNavClick = { showSheet() },
            )
            // The parent product header is left out entirely when product is null, and the rest of
            // the column moves up.
            if (product != null) {
                ParentProduct(
                    image = product.image,
                    name = product.name,
                    price = product.price,
                    oldPrice = product.oldPrice
                )
            }
            GiftsSelection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                selectedIndex = selectedIndex,
                gifts = selectedGifts,
                onClick = onSelectionClick
            )
            // weight(1F) gives the list all height left over by the top bar, the product and the
            // slot strip. This keeps the button row pinned at the bottom while the list scrolls.
            GiftsList(
                modifier = Modifier
                    .weight(1F),
                list = giftsList,
                gift = gift,
                onGiftClick = onGiftClick
            )
            // The back, forward and done buttons only forward clicks. The caller decides how
            // selectedIndex and the button flags change afterwards.
            BottomActionButtons(
                showWireButton = showWireButton,
                onWireClick = onBackButtonClick,
                primaryEnabled = primaryEnabled,
                onPrimaryClick = onForwardClick,
                hasNextButton = hasNextButton,
                nextEnabled = nextEnabled,
                onNextClick = onDoneClick,
            )
        }
    }
}
