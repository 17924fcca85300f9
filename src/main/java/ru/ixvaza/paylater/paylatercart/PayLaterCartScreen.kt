/*
 * Renders the pay-later cart screen. The entry composable collects the view model's state and its
 * one-off effects. It stacks the cart content, a blocking loader, an optional corner button and a
 * snackbar host in one Box. User input goes back to the view model as PayLaterCartAction values
 * through onAction, while the checkout callback is passed straight to each program row. The
 * content splits the state's groups by credit type and picks one list using two index schemes: the
 * chip position on screen and the list key carried by SelectCredit, which must stay matched.
 */
package ru.ixvaza.paylater.paylatercart

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.chip.TPChipDefaults
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import textutils.toAnnotatedString
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.paylater.R
import ru.ixvaza.paylater.paylatercard.compose.PayLaterAlert
import ru.ixvaza.paylater.paylatercard.compose.PayLaterEmpty
import ru.ixvaza.paylater.paylatercard.compose.PayLaterItemCompose
import ru.ixvaza.paylater.paylatercard.compose.PayLaterTotalPrice
import paylatercartui.PayLaterCartAction
import paylatercartui.PayLaterCartState
import paylatercartui.PayLaterCartEffect

/**
 * Children of the root Box are drawn in order, so the loader covers Screen, and the snackbar host,
 * added last, stays above the loader.
 */
@Composable
fun PayLaterCartScreen(
    viewModel: PayLaterCartViewModel,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
) {
    // Remembered so the same host, and any snackbar it is showing, survives recomposition; the
    // effect collector below writes to it.
    val snackbarHostState = androidx.compose.runtime.remember { TPSnackbarHostState() }

    // System back is sent to the view model as NavigateBack, the same action the top bar arrow
    // sends, so both paths share one handling.
    BackHandler {
        viewModel.onAction(action = PayLaterCartAction.NavigateBack)
    }

    // Keyed on the view model, so collection starts once and restarts only if a different instance
    // is passed; it is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().collect { effect ->
            when (effect) {
                is PayLaterCartEffect.ShowMessage -> {
                    // A null message still shows a snackbar, with empty text.
                    snackbarHostState.showErrorSnackbar(message = effect.message.orEmpty())
                }
            }
        }
    }

    // Lifecycle-aware collection stops updates while the lifecycle is below started. The State
    // object itself, not its value, is handed to Screen, which reads value there.
    val uiState = viewModel.mutableState.collectAsStateWithLifecycle()

    Box(modifier = Modifier.fillMaxSize()) {
        Screen(
            state = uiState,
            onAction = viewModel::onAction,
            onCheckoutClick = onCheckoutClick,
        )

        if (uiState.value.isLoading) ForegroundLoader()

        // The button appears only when the state is not loading and buttonText is non-null, so a
        // loading state hides it even when text is set.
        val buttonText = uiState.value
            .takeIf { !it.isLoading }
            ?.buttonText
        if (buttonText != null) {
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = buttonText,
                onClick = { viewModel.onAction(action = PayLaterCartAction.OpenWebViewLink) },
            )
        }

        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            hostState = snackbarHostState,
        )
    }
}

/**
 * Full-screen overlay that blocks interaction with everything drawn beneath it and shows a looping
 * animation in a small centred card.
 */
@Composable
private fun ForegroundLoader(
) {

    // A dedicated interaction source with indication = null means taps on the overlay produce no
    // ripple or other visual feedback.
    val interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() }

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loader_animation))
    // Int.MAX_VALUE iterations keeps the loader looping for as long as it stays composed.
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)

    // Swallows clicks so the content below cannot be used while loading
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { },
            )
            .bottomNavBarPadding(),
        contentAlignment = Alignment.Center,
    ) {
        // A 98 dp card minus 20 dp of padding on each side leaves a 58 dp square for the
        // animation. It sits on the theme background at 80% opacity, so the content behind shows
        // faintly.
        Box(
            modifier = Modifier
                .size(size = 98.dp)
                .background(
                    color = LocalTPColors.current.background.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(size = 20.dp),
                )
                .padding(all = 20.dp),
        ) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Draws the top bar, the type chips, the alerts, the total price and the program list for the
 * currently selected credit type.
 */
@Composable
private fun Screen(
    state: State<PayLaterCartState>,
    onAction: (PayLaterCartAction) -> Unit,
    onCheckoutClick: (ProductV2CreditProgram) -> Unit,
) {
    val groups = state.value.groups
    // Each filter keeps the original order of the groups. A group whose creditType is none of
    // these four lands in no list and is never shown.
    val creditGroups = groups.filter { it.creditType == ProductV2CreditType.CREDIT }
    val deferredGroups = groups.filter { it.creditType == ProductV2CreditType.DEFERRED_PAYMENT }
    val piecesGroups = groups.filter { it.creditType == ProductV2CreditType.PAYMENT_BY_PIECES }
    val smartGroups = groups.filter { it.creditType == ProductV2CreditType.SMART_INSTALLMENT }

    // The keys are the list indexes that SelectCredit carries, not chip positions. Chip 1 (credit)
    // sends 0 and chip 0 (smart) sends 3. Keep these keys in step with the onItemClick mapping
    // below.
    val byType = mapOf(
        0 to creditGroups,
        1 to deferredGroups,
        2 to piecesGroups,
        3 to smartGroups,
    )

    // For smart installment the list key is forced to 3, whatever selectedIndex holds; for any
    // other type, selectedIndex picks the list directly. Example: CREDIT with selectedIndex 0
    // gives key 0 and so creditGroups.
    val programListState = if (state.value.selectedType == ProductV2CreditType.SMART_INSTALLMENT)
        3
    else
        state.value.selectedIndex
    // A key outside 0..3 yields null, and then nothing is drawn below the total price.
    val programs = byType[programListState]

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalTPColors.current.background)
            .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
            .animateContentSize(),
    ) {
        TPTopBar(
            title = stringResource(R.string.paylater_cart_title),
            navIconRes = R.drawable.ic_arrow_back,
            onNavClick = { onAction(PayLaterCartAction.NavigateBack) },
        )

        Spacer(Modifier.height(16.dp))

        val typeByIndex = mutableMapOf<Int, ProductV2CreditType>()
        state.value.groups.forEachIndexed { index, group ->
            typeByIndex[index] = group.creditType
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            // Chip positions differ from the byType keys because smart installment comes first on
            // screen. Example: DEFERRED_PAYMENT selects chip 2 while its list key is 1. Any other
            // type maps to 4, which is outside the 0..3 range that count = 4 gives.
            val selectedChipIndex = when(state.value.selectedType) {
                ProductV2CreditType.CREDIT -> 1
                ProductV2CreditType.DEFERRED_PAYMENT -> 2
                ProductV2CreditType.PAYMENT_BY_PIECES -> 3
                ProductV2CreditType.SMART_INSTALLMENT -> 0
                else -> 4
            }

            TPChips(
                colors = TPChipDefaults.colors(
                    LocalTPColors.current.chipBackground,
                    LocalTPColors.current.chipBackground,
                    LocalTPColors.current.chipSelectedBackground,
                    LocalTPColors.current.chipContent,
                ),
                paddingStart = 16.dp,
                count = 4,
                selectedIndex = selectedChipIndex,
                textProvider = { index ->
                    when(index) {
                        // Text order here must match selectedChipIndex and onIndexSelected:
                        // position 0 is smart installment, then credit, deferred payment and
                        // payment by pieces.
                        0 -> stringResource(R.string.paylater_chip_smart_installment)
                        1 -> stringResource(R.string.paylater_chip_credit)
                        2 -> stringResource(R.string.paylater_chip_deferred_payment)
                        3 -> stringResource(R.string.paylater_chip_payment_by_pieces)
                        else -> ""
                    }.toAnnotatedString()
                },
                onIndexSelected = { index ->
                    when(index) {
                        // Each chip sends the byType key of its list together with its type.
                        // Indexes other than 0..3 send no action.
                        0 -> onAction(PayLaterCartAction.SelectCredit(3, ProductV2CreditType.SMART_INSTALLMENT))
                        1 -> onAction(PayLaterCartAction.SelectCredit(0, ProductV2CreditType.CREDIT))
                        2 -> onAction(PayLaterCartAction.SelectCredit(1, ProductV2CreditType.DEFERRED_PAYMENT))
                        3 -> onAction(PayLaterCartAction.SelectCredit(2, ProductV2CreditType.PAYMENT_BY_PIECES))
                    }
                },
            )
            Spacer(Modifier.height(8.dp))
            // This informational alert is always shown, whatever type is selected.
            PayLaterAlert(
                color = LocalTPColors.current.alertInfo,
                text = stringResource(R.string.paylater_cart_alert)
            )

            // This warning is shown in addition to the info alert, and only for smart installment.
            if (state.value.selectedType == ProductV2CreditType.SMART_INSTALLMENT) {
                PayLaterAlert(
                    color = LocalTPColors.current.alertWarning,
                    text = stringResource(R.string.paylater_smart_installment_alert)
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        PayLaterTotalPrice(mode = 0, price = state.value.totalPrice)

        if (programs != null) {
            if (programs.isEmpty()) {
                // weight(1f) gives the empty placeholder the remaining column height, so it is
                // centred in the free space below the total price.
                Box(modifier = Modifier.weight(1f)) {
                    PayLaterEmpty(modifier = Modifier.align(Alignment.Center))
                }
            } else {
                // Groups, vendors and programs are flattened into one lazy item per program, in
                // group and then vendor order; the group and vendor levels draw nothing of their
                // own.
                LazyColumn(
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = {
                        programs.forEach { group ->
                            group.vendors.forEach { vendor ->
                                vendor.programs.forEach { program ->
                                    item {
                                        PayLaterItemCompose(
                                            modifier = Modifier.padding(horizontal = 16.dp),
                                            creditProgram = program,
                                            onCheckoutClick = onCheckoutClick,
                                            showCheckoutButton = true,
                                            selected = state.value.selectedIndex == 2,
                                        )
                                    }
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}
