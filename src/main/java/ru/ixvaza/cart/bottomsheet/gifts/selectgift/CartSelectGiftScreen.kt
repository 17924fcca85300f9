/*
 * Renders the gift-picking bottom sheet: a grabber, a title, a scrollable list of gifts and a
 * confirm button. It holds no state of its own. A tap on a row reports that gift through
 * onGiftClick, and the caller is expected to pass it back as selectedGift, which marks the
 * matching row as added. The button calls onGiftSelected only while some gift is selected.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgift

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import modifiers.roundedBackground
import nestedscroll.rememberSheetNestedScrollConnection
import resources.R
import ru.ixvaza.cart.bottomsheet.gifts.component.Gift
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.compose.base.bottomNavBarHeightProvider
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * The button's enabled flag is set apart from the selection, so enabled with a null selectedGift
 * gives a button that can be pressed but does nothing.
 */
@Composable
internal fun CartSelectGiftScreen(
    modifier: Modifier = Modifier,
    gifts: List<CartGift>,
    selectedGift: CartGift?,
    enabled: Boolean,
    onGiftClick: (CartGift) -> Unit,
    onGiftSelected: () -> Unit
) {
    // Background comes after navigationBarsPadding, so the rounded sheet colour fills only the
    // area inside the navigation-bar inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .background(
                color = LocalTPColors.current.backgroundPrimary,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .bottomNavBarHeightProvider(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BottomSheetGrabber()
        Text(
            text = stringResource(R.string.cart_select_gift_title),
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = 16.dp
            ),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.title
        )
        // weight(1F, fill = false) lets the list grow only to its content height, capped by the
        // space left after the title and button, so the button stays on screen with long lists.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .nestedScroll(rememberSheetNestedScrollConnection())
                .weight(1F, fill = false),
            reverseLayout = false,
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // Rows are keyed by gift id, so ids must be unique in gifts; LazyColumn throws on
            // duplicate keys.
            items(
                count = gifts.size,
                key = {
                    gifts[it].id
                },
                contentType = { null }
            ) { index ->
                val gift = gifts[index]
                // isAdded compares with ==, so which row shows as selected depends on CartGift's
                // equals. The price shown is oldPrice.
                Gift(
                    modifier = Modifier.roundedBackground(
                        backgroundColor = LocalTPColors.current.backgroundSecondary,
                        cornerRadiusLg = 16.dp
                    ),
                    image = gift.image,
                    name = gift.name,
                    price = gift.oldPrice,
                    isAdded = gift == selectedGift,
                    onClick = {
                        onGiftClick(gift)
                    }
                )
            }
        }
        primaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            text = stringResource(R.string.cart_select_gift_button),
            enabled = enabled,
            onClick = {
                // Confirm only once a gift has been picked
                selectedGift?.let {
                    // onGiftSelected gets no argument, so the caller must already hold the
                    // selection that it passed in as selectedGift.
                    onGiftSelected()
                }
            }
        )
    }
}
