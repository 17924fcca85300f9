/*
 * Renders the settings block of a digital gift card: a header that is always visible and, under
 * it, an edit section that animates in and out as isEditMode changes. It holds no card data of its
 * own; every value comes in as a parameter and every user action goes out through a callback, so
 * the caller must pass the updated values back in for the screen to change. Inside the edit
 * section the user picks a gift type, a nominal or a custom amount. The PRESENT type also shows
 * the recipient phone, message and delivery dates. Losing focus on the amount field reports that
 * editing finished, and a keyboard-aware effect scrolls that field into view while it shows an
 * error.
 */
package ru.ixvaza.giftcards.components.cardseettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import formatting.rememberPriceVisualTransformation
import kotlinx.coroutines.delay
import ru.ixvaza.compose.components.buttons.TPButtonWire
import ru.ixvaza.compose.components.segmentedControl.SegmentedControlDefaults
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.giftcards.R
import ru.ixvaza.giftcards.components.CardDeliveryDate
import ru.ixvaza.giftcards.components.CardHeader
import ru.ixvaza.giftcards.components.PresentPersonInfo
import ru.ixvaza.giftcards.components.DigitalCardNominals as digitalCardNominals
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardDeliveryDate as DeliveryDate
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard

/**
 * The opt-ins are needed for WindowInsets.isImeVisible, which is experimental layout API, and for
 * the bring-into-view requester, which is experimental foundation API. customNominal feeds both
 * the header price and the amount field, so one value drives both places.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
fun DigitalCardSettings(
    modifier: Modifier = Modifier,
    cardType: CardType,
    isEditMode: Boolean,
    showFinishButton: Boolean,
    cardId: Int,
    action: GiftCard.Action,
    onCardActionClick: (GiftCard.Action) -> Unit,
    quantity: Int,
    selectedGiftType: GiftType,
    onCardTypeSelected: (GiftType) -> Unit,
    nominals: List<CardNominal>,
    customNominal: Int,
    nominalError: String,
    onNominalClick: (CardNominal) -> Unit,
    onCustomNominalChanged: (String) -> Unit,
    onCustomNominalChangeFinished: () -> Unit,
    phone: String,
    phoneError: String,
    message: String,
    onPhoneChanged: (String) -> Unit,
    onPhoneChangeFinished: () -> Unit,
    onMessageChanged: (String) -> Unit,
    dates: List<DeliveryDate>,
    onDateClick: (DeliveryDate) -> Unit,
    onTimeCLick: () -> Unit,
    onCardInfoClick: () -> Unit,
    onFinishEditClick: () -> Unit
) {

    // The transition state is created only once, from the first isEditMode. If the section starts
    // open it appears without an enter animation, and later changes go only through targetState.
    val visibleState = remember { MutableTransitionState(isEditMode) }

    // This runs on every recomposition, so AnimatedVisibility keeps heading toward the current
    // isEditMode. Setting the same target again starts no new animation.
    visibleState.targetState = isEditMode

    Column(
        modifier = modifier
            .background(
                LocalTPColors.current.cardBackground,
                RoundedCornerShape(16.dp)
            )
            .padding(top = 16.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The header price is customNominal, not a value looked up in the nominals list.
        CardHeader(
            modifier = Modifier.fillMaxWidth(),
            cardType = cardType,
            price = customNominal,
            quantity = quantity,
            action = action,
            onCardInfoClick = onCardInfoClick,
            onCardActionClick = onCardActionClick
        )

        // After the exit finishes, AnimatedVisibility removes this content from composition. The
        // values remembered inside it, such as focus state and the requester, start fresh the next
        // time it opens.
        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visibleState = visibleState,
            enter = expandHorizontally(),
            exit = shrinkHorizontally()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TabRowDefaults.Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                    color = LocalTPColors.current.lineBlack
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The selected index and the click index both refer to positions in
                // GiftType.entries, so label i, highlight i and the reported type entries[i]
                // always match. If a type is added or the entries are reordered, this control
                // follows on its own.
                segmentedControl(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    selectedItem = GiftType.entries.indexOf(selectedGiftType),
                    items = GiftType.entries.map { stringResource(it.nameResId) },
                    colors = SegmentedControlDefaults.colors(
                        backgroundColor = LocalTPColors.current.purpleSoft
                    ),
                    onItemClick = { onCardTypeSelected(GiftType.entries[it]) },
                )

                Spacer(modifier = Modifier.height(16.dp))

                digitalCardNominals(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalPadding = 16.dp,
                    nominals = nominals,
                    onNominalClick = onNominalClick
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The requester is attached to the amount field below, and the effect further down
                // uses it to scroll that field into view.
                val bringIntoViewRequester = remember { BringIntoViewRequester() }

                val isFocused = remember { mutableStateOf(false) }
                val focusManager = LocalFocusManager.current
                // Reading isImeVisible recomposes when the keyboard shows or hides, so the effect
                // below restarts with the new value.
                val imeVisible = WindowInsets.isImeVisible

                // Keep the focused nominal field visible above the keyboard when it shows an error
                LaunchedEffect(isFocused.value, nominalError, imeVisible) {
                    // The field scrolls only when all three hold: the keyboard is up, the field
                    // has focus and there is an error. For example, an error arriving while the
                    // keyboard is hidden does nothing until the keyboard appears.
                    if (imeVisible && isFocused.value && nominalError.isNotEmpty()) {
                        // The 100 ms wait lets pending layout changes settle first, such as the
                        // field growing for its error label through animateContentSize. If any key
                        // changes during the wait, the effect is cancelled and starts again.
                        delay(100)
                        bringIntoViewRequester.bringIntoView()
                    }
                }

                // A positive customNominal such as 1500 is shown as "1500"; 0 or less shows the
                // placeholder. Typed text is reduced to its digits before it is reported, so "1
                // 500" arrives as "1500". The price transformation only changes how the text is
                // displayed. The error text doubles as the label, and the label is null and hidden
                // when the error is empty.
                TPTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .onFocusChanged {
                            isFocused.value = it.hasFocus
                            // onFocusChanged also fires with the starting unfocused state when the
                            // modifier attaches. The finish callback can therefore run without any
                            // edit, as well as each time focus leaves the field.
                            if (!it.hasFocus) {
                                onCustomNominalChangeFinished.invoke()
                            }
                        }
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .animateContentSize(),
                    value = if (customNominal > 0) customNominal.toString() else "",
                    onValueChange = { value ->
                        val digits = value.filter { it.isDigit() }
                        onCustomNominalChanged(digits)
                    },
                    placeholder = stringResource(R.string.nominal_hint),
                    isError = nominalError.isNotEmpty(),
                    label = nominalError.ifEmpty { null },
                    hasLabel = nominalError.isNotEmpty(),
                    keyboardOptions = remember(selectedGiftType) {
                        // For SELF this is the last input, so the key is Done. For other types it
                        // is Next, moving on to the recipient fields that come after it. The
                        // options are rebuilt only when the gift type changes.
                        if (selectedGiftType == GiftType.SELF) KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ) else KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next,
                        )
                    },
                    keyboardActions = remember {
                        // Only onDone is handled: it clears focus with force, which fires
                        // onFocusChanged above and so the finish callback. Next keeps its default
                        // focus move.
                        KeyboardActions(
                            onDone = {
                                focusManager.clearFocus(true)
                            }
                        )
                    },
                    visualTransformation = rememberPriceVisualTransformation(),
                    trailingIconRes = R.drawable.ic_price,
                )

                // Same pattern as the edit-section state: it is created from the first gift type,
                // so a PRESENT card that starts open shows these fields without animating.
                val visibleGiftState = remember {
                    MutableTransitionState(selectedGiftType == GiftType.PRESENT)
                }

                visibleGiftState.targetState = selectedGiftType == GiftType.PRESENT

                // clipToBounds keeps the fields from drawing outside the area while it grows or
                // shrinks vertically.
                AnimatedVisibility(
                    visibleState = visibleGiftState,
                    modifier = Modifier
                        .clipToBounds(),
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    Column(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The message value and its callback are passed as the person's name.
                        PresentPersonInfo(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            phone = phone,
                            name = message,
                            errorPhone = phoneError,
                            onPhoneChanged = onPhoneChanged,
                            onPhoneChangeFinished = onPhoneChangeFinished,
                            onNameChanged = onMessageChanged,
                        )

                        CardDeliveryDate(
                            modifier = Modifier.fillMaxWidth(),
                            dates = dates,
                            onDateClick = onDateClick,
                            onTimeClick = onTimeCLick
                        )
                    }
                }

                // The button sits inside the edit section, so it shows only while that section is
                // visible and showFinishButton is true.
                if (showFinishButton) {
                    Spacer(modifier = Modifier.height(16.dp))
                    TPButtonWire(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        text = stringResource(R.string.finish_edit),
                        onClick = onFinishEditClick
                    )
                }
            }
        }
    }
}
