/*
 * Shows the gift card purchase screen and sends every user event to the view model as a
 * GiftCardsAction through handleAction. The stateful GiftCardsScreen collects the view model state
 * and drives a modal bottom sheet whose content is picked by uiState.sheet. It also hides the
 * bottom navigation while the keyboard is open or the sheet is expanded. The stateless
 * GiftCardsScreen draws the top bar and then shows the loader, the error view or Success, in that
 * order. Success lays out a list of tabs, a pager, the cards and an add button under a floating
 * pay panel, and it keeps tabs and pager in sync in both directions. The pay panel's measured
 * height is shared state that sets both the list's bottom padding and the snackbar's offset.
 */
package ru.ixvaza.giftcards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import giftcardsui.GiftCardsState as UiState
import giftcardsui.GiftCardsAction
import kotlinx.coroutines.flow.collectLatest
import resources.R
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider as LocalBottomNavBarHeight
import ru.ixvaza.compose.base.bottomNavBarOffset
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.LocalFixedInsets
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.fixedStatusBarsPadding as fixedStatusBarPadding
import ru.ixvaza.compose.components.GamePaddingValues as gamePaddingValues
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar as TPTopbar
import ru.ixvaza.compose.components.topbar.topBarHeight as TopbarHeight
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.datepicker.timepicker.TimePickerSheet
import ru.ixvaza.giftcards.cardinfo.component.CardInfoScreen as cardInfoScreen
import ru.ixvaza.giftcards.components.CardPayFloating
import ru.ixvaza.giftcards.description.CardDescriptionSheet
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.GiftCard.Action
import ru.ixvaza.giftcards.model.GiftCard.DigitalCard
import ru.ixvaza.quantitypicker.QuantityPickerScreen as quantityPickerScreen
import styles.topBarStyle
import units.pxToDp
import java.time.LocalTime

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GiftCardsScreen(viewModel: GiftCardsViewModel, setBottomNavVisibility: (Boolean) -> Unit) {
	// Collection follows the lifecycle, so state updates stop while the screen is below the
	// started state and resume after it.
	val uiState by viewModel.mutableState.collectAsStateWithLifecycle()
	// remember keeps the same snackbar host across recompositions, so messages already shown
	// survive a redraw.
	val hostState = remember { TPSnackbarHostState() }

	// confirmStateChange always returns true, so no sheet transition is vetoed. A move to Hidden
	// also sends DropSheet, which lets the view model clear its sheet state when the user swipes
	// the sheet away. skipHalfExpanded leaves only the hidden and expanded positions.
	val scaffoldState = rememberTPModalBottomSheetState(
		initialValue = ModalBottomSheetValue.Hidden,
		confirmStateChange = {
			if (it == ModalBottomSheetValue.Hidden) {
				viewModel.handleAction(GiftCardsAction.DropSheet)
			}
			true
		},
		skipHalfExpanded = true,
	)

	// Read during composition so that the keyboard opening or closing recomposes this screen.
	val isImeVisible = WindowInsets.isImeVisible
	val isSheetExpanded = scaffoldState.currentValue == ModalBottomSheetValue.Expanded
	// The effect restarts whenever either flag changes. The bottom navigation is shown only when
	// both are false: an open keyboard with a hidden sheet gives false, and both closed gives
	// true.
	LaunchedEffect(isImeVisible, isSheetExpanded) {
		setBottomNavVisibility(!isImeVisible && !isSheetExpanded)
	}

	// The sheet lambda receives uiState.sheet and picks its content by the state's type. Any value
	// that matches no branch renders empty content.
	TPModalBottomSheetLayout(
		modifier = Modifier.fillMaxSize(),
		sheetState = scaffoldState,
		sheetContentValue = uiState.sheet,
		sheetContent = { sheet ->
			when (sheet) {
				is ActionSheetState -> {
					cardInfoScreen(
						card = sheet.target,
						onActionClick = {
							viewModel.handleAction(GiftCardsAction.CardInfoClick(sheet.target, it))
						},
					)
				}

				is GiftCardsDescriptionSheetState -> {
					// A DigitalCard opens the digital description. Every other card type falls to
					// PHYSICAL.
					CardDescriptionSheet(if (sheet.target is DigitalCard) CardType.DIGITAL else CardType.PHYSICAL)
				}

				is CardQuantityPickerState -> {
					quantityPickerScreen(
						initial = sheet.target.quantity,
						onSelected = { viewModel.handleAction(GiftCardsAction.SetQuantity(sheet.target.id, it)) }
					)
				}

				is DateTimeDialogState -> {
					// For delivery today the first selectable hour is the next full hour, so 14:35
					// gives from = 15 and to = 23. Any other delivery day allows hours from 0.
					TimePickerSheet(
						from = if (sheet.target.selectedDeliveryDate.isToday()) LocalTime.now().hour + 1 else 0,
						to = 23,
						selected = sheet.target.selectedDeliveryDate.ldt.toLocalTime(),
						onSelected = { hour, minute ->
							viewModel.handleAction(GiftCardsAction.SetTime(sheet.target.id, hour, minute))
						}
					)
				}

				else -> {}
			}
		},
	) {
		// The pay panel is hidden while the keyboard is visible. Share and game clicks are wired
		// to empty lambdas here, so they do nothing on this screen.
		GiftCardsScreen(
			state = uiState,
			snackBarState = hostState,
			isPayVisible = !isImeVisible,
			onReloadClick = { viewModel.handleAction(GiftCardsAction.Reload) },
			onCardTypeChanged = { viewModel.handleAction(GiftCardsAction.ChangeCardsType(it)) },
			onNavigateUp = { viewModel.handleAction(GiftCardsAction.Back) },
			onFaqClick = { viewModel.handleAction(GiftCardsAction.OpenLink) },
			onShareClick = {},
			onAddCardClick = { viewModel.handleAction(GiftCardsAction.AddCard(it)) },
			onPayClick = { viewModel.handleAction(GiftCardsAction.Pay) },
			onCardInfoClick = { viewModel.handleAction(GiftCardsAction.ShowDescription(it)) },
			onCardActionClick = { card, action -> viewModel.handleAction(GiftCardsAction.CardActionClick(card, action)) },
			onCardGiftTypeChanged = { card, type -> viewModel.handleAction(GiftCardsAction.GiftTypeChanged(card, type)) },
			onNominalClick = { card, nominal -> viewModel.handleAction(GiftCardsAction.ChangeNominal(card, nominal)) },
			onDigitalCardCustomNominalChanged = { card, value -> viewModel.handleAction(GiftCardsAction.ChangeCustomNominal(card, value)) },
			onDigitalCardCustomNominalChangeFinished = { viewModel.handleAction(GiftCardsAction.ValidateCustomNominal(it)) },
			onDigitalCardPhoneChanged = { card, phone -> viewModel.handleAction(GiftCardsAction.ChangePhone(card, phone)) },
			onDigitalCardPhoneChangeFinished = { viewModel.handleAction(GiftCardsAction.ValidatePhone(it)) },
			onDigitalCardMessageChanged = { card, message -> viewModel.handleAction(GiftCardsAction.ChangeMessage(card, message)) },
			onDigitalCardDateChanged = { card, date -> viewModel.handleAction(GiftCardsAction.ChangeDate(card, date)) },
			onDigitalCardTimeClick = { viewModel.handleAction(GiftCardsAction.OpenTimeSelector(it)) },
			onFinishEditClick = { viewModel.handleAction(GiftCardsAction.FinishEdit(it)) },
			onGameClick = {},
		)
	}
}


/**
 * Stateless and driven only by its parameters, so it can be rendered with any UiState and any
 * callbacks.
 */
@Composable
fun GiftCardsScreen(
	state: UiState,
	snackBarState: TPSnackbarHostState,
	isPayVisible: Boolean,

	onReloadClick: () -> Unit,
	onCardTypeChanged: (CardType) -> Unit,
	onNavigateUp: () -> Unit,
	onFaqClick: () -> Unit,
	onShareClick: () -> Unit,
	onAddCardClick: (CardType) -> Unit,
	onPayClick: () -> Unit,
	onCardInfoClick: (GiftCard) -> Unit,
	onCardActionClick: (GiftCard, Action) -> Unit,
	onCardGiftTypeChanged: (DigitalCard, GiftType) -> Unit,
	onNominalClick: (GiftCard, CardNominal) -> Unit,
	onDigitalCardCustomNominalChanged: (DigitalCard, String) -> Unit,
	onDigitalCardCustomNominalChangeFinished: (DigitalCard) -> Unit,
	onDigitalCardPhoneChanged: (DigitalCard, String) -> Unit,
	onDigitalCardPhoneChangeFinished: (DigitalCard) -> Unit,
	onDigitalCardMessageChanged: (DigitalCard, String) -> Unit,
	onDigitalCardDateChanged: (DigitalCard, CardDeliveryDate) -> Unit,
	onDigitalCardTimeClick: (DigitalCard) -> Unit,
	onFinishEditClick: (GiftCard) -> Unit,
	onGameClick: () -> Unit,
) {
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(LocalTPColors.current.background)
	) {
		// zIndex 3 keeps the top bar above the list (0) and the snackbar and pay panel (1).
		// Actions are drawable ids, and a click is matched back to FAQ or share by comparing those
		// ids.
		TPTopbar(
			modifier = Modifier
				.topBarStyle()
				.fixedStatusBarPadding()
				.zIndex(3f),
			title = stringResource(R.string.gift_cards_title),
			actions = remember { listOf(R.drawable.ic_faq, R.drawable.ic_share) },
			onNavClick = onNavigateUp,
			onActionClick = {
				if (it == R.drawable.ic_faq) {
					onFaqClick()
				} else if (it == R.drawable.ic_share) {
					onShareClick()
				}
			}
		)
		// Loading is checked first, so it wins over an error, and an error wins over content. Both
		// the loader and the error view are padded below the top bar and above the bottom
		// navigation.
		when {
			state.loadState is UiState.LoadState.Loading -> {
				LogoLoading(
					Modifier
						.fillMaxSize()
						.padding(top = TopbarHeight)
						.bottomNavBarPadding()
				)
			}
			state.error != null -> {
				ErrorFlipperComponent(
					modifier = Modifier
						.fillMaxSize()
						.padding(top = TopbarHeight)
						.bottomNavBarPadding(),
					parsedError = state.error.type,
					onClick = onReloadClick
				)
			}
			else -> {
				Success(
					snackBarState = snackBarState,
					topPadding = TopbarHeight,
					state = state,

					onCardTypeChanged = onCardTypeChanged,
					onCardActionClick = onCardActionClick,
					onCardGiftTypeChanged = onCardGiftTypeChanged,
					onCardInfoClick = onCardInfoClick,
					onNominalClick = onNominalClick,
					onDigitalCardCustomNominalChanged = onDigitalCardCustomNominalChanged,
					onDigitalCardCustomNominalChangeFinished = onDigitalCardCustomNominalChangeFinished,
					onDigitalCardPhoneChanged = onDigitalCardPhoneChanged,
					onDigitalCardPhoneChangeFinished = onDigitalCardPhoneChangeFinished,
					onDigitalCardMessageChanged = onDigitalCardMessageChanged,
					onDigitalCardDateChanged = onDigitalCardDateChanged,
					onDigitalCardTimeClick = onDigitalCardTimeClick,
					onAddCardClick = onAddCardClick,
					isPayVisible = isPayVisible,
					onPayClick = onPayClick,
					onFinishEditClick = onFinishEditClick,
					onGameClick = onGameClick,
				)
			}
		}
	}
}

/**
 * Declared on BoxScope so that the game button, snackbar and pay panel can use align inside the
 * parent Box.
 */
@Composable
private fun BoxScope.Success(
	snackBarState: TPSnackbarHostState,
	topPadding: Dp,
	state: UiState,

	onCardTypeChanged: (CardType) -> Unit,
	onCardActionClick: (GiftCard, Action) -> Unit,
	onCardGiftTypeChanged: (DigitalCard, GiftType) -> Unit,
	onCardInfoClick: (GiftCard) -> Unit,
	onNominalClick: (GiftCard, CardNominal) -> Unit,
	onDigitalCardCustomNominalChanged: (DigitalCard, String) -> Unit,
	onDigitalCardCustomNominalChangeFinished: (DigitalCard) -> Unit,
	onDigitalCardPhoneChanged: (DigitalCard, String) -> Unit,
	onDigitalCardPhoneChangeFinished: (DigitalCard) -> Unit,
	onDigitalCardMessageChanged: (DigitalCard, String) -> Unit,
	onDigitalCardDateChanged: (DigitalCard, CardDeliveryDate) -> Unit,
	onDigitalCardTimeClick: (DigitalCard) -> Unit,
	onAddCardClick: (CardType) -> Unit,
	isPayVisible: Boolean,
	onPayClick: () -> Unit,
	onFinishEditClick: (GiftCard) -> Unit,
	onGameClick: () -> Unit,
) {
	// Height of the pay panel in pixels. It stays 0 until onSizeChanged reports the first
	// measurement, and it keeps its last value while the panel is hidden.
	var payFloatingHeight by remember { mutableIntStateOf(0) }
	val focusManager = LocalFocusManager.current
	// Any scroll of the list drops the focus and so hides the keyboard
	val nestedScrollConnection = remember {
		// Any nonzero scroll delta clears focus with force. Returning the default result consumes
		// nothing, so the list still scrolls by the full amount.
		object : NestedScrollConnection {
			override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
				if (available.x != 0f || available.y != 0f) {
					focusManager.clearFocus(true)
				}
				return super.onPreScroll(available, source)
			}
		}
	}
	// The page count is read from cardTypes.size, and the starting page is selectedIndex, so pages
	// line up with the tabs.
	val pager = rememberPagerState(initialPage = state.selectedIndex) { state.cardTypes.size }

	// Keyed on the pager, so this collector is started once. snapshotFlow emits each new settled
	// page, and the card type at that index is reported. Swiping to page 1, for example, reports
	// cardTypes[1].
	LaunchedEffect(pager) {
		snapshotFlow { pager.settledPage }.collectLatest {
			onCardTypeChanged(state.cardTypes[it])
		}
	}

	// This is the reverse direction: when selectedIndex changes, for example after a tab tap, the
	// pager animates to that page. Once it settles, the collector above reports that page's type
	// again.
	LaunchedEffect(state.selectedIndex) {
		pager.animateScrollToPage(state.selectedIndex)
	}


	// imePadding keeps the list above the keyboard. The nested scroll connection lets scrolling
	// dismiss the keyboard.
	LazyColumn(
		modifier = Modifier
			.fillMaxSize()
			.zIndex(0f)
			.nestedScroll(nestedScrollConnection)
			.imePadding(),
		contentPadding = contentPaddings(topPadding, payFloatingHeight),
		verticalArrangement = Arrangement.spacedBy(16.dp)
	) {
		// Fixed keys for the header and footer items keep their state stable. Cards are keyed by
		// id, so ids must be unique within currentCards, because LazyColumn rejects duplicate
		// keys.
		item(key = "tabs", contentType = "tabs") {
			SegmentedControl(
				tabs = state.tabs,
				selected = state.selectedIndex,
				onSelected = onCardTypeChanged
			)
		}

		item(key = "tabs_pager", contentType = "tabs_pager") {
			PagerContent(pager)
		}

		// contentType is the card's class, so item compositions are reused only between cards of
		// the same class.
		items(
			items = state.currentCards,
			key = { it.id },
			contentType = { it::class }
		) { card ->
			GiftCardItem(
				card = card,
				state = state,
				onCardActionClick = onCardActionClick,
				onCardGiftTypeChanged = onCardGiftTypeChanged,
				onNominalClick = onNominalClick,
				onDigitalCardCustomNominalChanged = onDigitalCardCustomNominalChanged,
				onDigitalCardCustomNominalChangeFinished = onDigitalCardCustomNominalChangeFinished,
				onDigitalCardPhoneChanged = onDigitalCardPhoneChanged,
				onDigitalCardPhoneChangeFinished = onDigitalCardPhoneChangeFinished,
				onDigitalCardMessageChanged = onDigitalCardMessageChanged,
				onDigitalCardDateChanged = onDigitalCardDateChanged,
				onDigitalCardTimeClick = onDigitalCardTimeClick,
				onCardInfoClick = onCardInfoClick,
				onFinishEditClick = onFinishEditClick
			)
		}

		item(key = "add_card", contentType = "add_card") {
			// The new card gets the currently selected card type, not a type chosen in the button.
			AddCardButton({
				onAddCardClick(state.cardType)
			})
		}
	}

	// The game button appears only when state.game is set, and that value is passed as the
	// animation URL.
	if (state.game != null) {
		TPGameButton(
			modifier = Modifier
				.align(Alignment.TopEnd)
				.padding(gamePaddingValues()),
			animationUrl = state.game,
			onClick = onGameClick,
		)
	}

	// The bottom padding is the pay panel height plus 28dp, so the snackbar sits above the panel.
	// With a height of 0 it sits 28dp above the navigation offset.
	TPSnackbarHost(
		modifier = Modifier
			.fillMaxWidth()
			.zIndex(1f)
			.align(Alignment.BottomCenter)
			.bottomNavBarOffset()
			.padding(
				start = 16.dp,
				end = 16.dp,
				bottom = payFloatingHeight.pxToDp() + 28.dp
			),
		hostState = snackBarState
	)

	// The lambdas return the full height, so the panel slides completely in from below and out
	// below the screen edge.
	AnimatedVisibility(
		visible = isPayVisible,
		modifier = Modifier
			.zIndex(1f)
			.align(Alignment.BottomCenter)
			.bottomNavBarOffset(),
		enter = slideInVertically { it },
		exit = slideOutVertically { it },
	) {
		// The gap is 4dp when a bottom navigation bar takes space and 16dp when it does not. The
		// change between the two is animated.
		val bottomPadding by animateDpAsState(
			if (LocalBottomNavBarHeight.current > 0)
				4.dp
			else
				16.dp, label = ""
		)

		// onSizeChanged comes after padding in the chain, so the stored height excludes the 16dp
		// and bottom padding around the panel.
		CardPayFloating(
			Modifier
				.fillMaxWidth()
				.padding(
					start = 16.dp,
					end = 16.dp,
					bottom = bottomPadding
				)
				.onSizeChanged { payFloatingHeight = it.height },
			state.totalPrice,
			state.cardsCount,
			state.isPayEnabled,
			state.isPayInProgress,
			onPayClick
		)
	}
}

/**
 * Derives the list's padding from insets, the top bar and the pay panel. With a 0 px navigation
 * bar and a pay panel not yet measured, bottom is just 28dp.
 */
@Composable
private fun contentPaddings(topPadding: Dp, payFloatingHeight: Int): PaddingValues {
	// The status bar inset is already in Dp. The navigation bar height is in pixels, so it goes
	// through pxToDp below.
	val statusBarHeight = LocalFixedInsets.current.top
	val bottomNavHeight = LocalBottomNavBarHeight.current

	return PaddingValues(
		top = statusBarHeight + topPadding + 16.dp,
		bottom = bottomNavHeight.pxToDp() + payFloatingHeight.pxToDp() + 28.dp,
	)
}
