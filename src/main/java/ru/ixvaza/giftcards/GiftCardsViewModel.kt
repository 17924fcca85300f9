/*
 * Drives a gift-card purchase screen. At start it loads card nominals from GiftCardsRepository,
 * caches them per CardType and adds one draft digital card and one draft physical card. Most UI
 * events arrive through handleAction and become state updates through reduce or launchReduce.
 * Cards live in a map keyed by CardType and are found by their numeric id through mapCardsInState.
 * After adding, deleting, duplicating or editing cards, withCardActions and withCardFlags
 * recompute each card's trailing action and expansion. Checkout sends the current type's cards to
 * CartRepository and then navigates to the cart.
 */
package ru.ixvaza.giftcards

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.apollographql.apollo3.api.Optional
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import cartinput.DigitalGiftCardInput
import cartinput.GiftRecipientInput
import cartinput.PhysicalCartItemInput
import dateformat.DateMapper
import deviceinfo.isRegionRestricted
import interactor.GameInteractor
import giftcardsdata.GiftCardsAnalytics
import giftcardsdata.GiftCardsDestinations
import giftcardsdata.GiftCardsRepository
import giftcardsui.GiftCardsState
import giftcardsui.GiftCardsAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import phoneformat.PhoneFormat
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.CardNominalDto
import ru.ixvaza.giftcards.model.CardType
import ru.ixvaza.giftcards.model.GiftCard
import ru.ixvaza.giftcards.model.GiftCardInfoAction
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.addPhysicalGiftCards
import phone.toPhone
import ru.ixvaza.storage.EncryptedPreferencesStorage
import validation.PhoneValidator

/**
 * context is read only once, to compute isRegionRestricted, and gameInteractor is used only in
 * init, so neither is kept as a property.
 */
class GiftCardsViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val encryptedPreferencesStorage: EncryptedPreferencesStorage,
    private val destinations: GiftCardsDestinations,
    private val giftCardsRepository: GiftCardsRepository,
    private val cartRepository: CartRepository,
    private val webViewLinkManager: WebViewLinkManager,
    private val resourcesRepository: ResourcesRepository,
    private val giftCardsAnalytics: GiftCardsAnalytics,
    gameInteractor: GameInteractor,
    context: Context,
    private val phoneValidator: PhoneValidator
) : ComposeViewModel<GiftCardsState>(GiftCardsState()) {

    /**
     * The counter is incremented before each use, so the first card gets id 1. Ids are unique
     * across both card types, which mapCardsInMap relies on when it searches every list for an id.
     */
    private var cardIdCounter = 0

    /**
     * Computed once at construction; init uses it to decide whether the first load keeps its
     * loader visible for a minimum time.
     */
    private val isRegionRestricted = context.isRegionRestricted()

    /**
     * Filled by loadNominals before it calls addCard. Cards added before the load finishes get an
     * empty nominal list.
     */
    private var nominals: Map<CardType, List<CardNominal>> = emptyMap()

    /**
     * Any failure inside loadNominals ends up as LoadState.Error, which is the state reload looks
     * for before retrying.
     */
    private val loadExceptionHandler = CoroutineExceptionHandler { _, error ->
        launchReduce { copy(loadState = GiftCardsState.LoadState.Error(error)) }
    }

    /**
     * Used by both payment coroutines. On a failure it only clears isLoading, and the analytics
     * and navigation steps after the failing call never run.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        launchReduce { copy(isLoading = false) }
    }

    init {
        // Outside restricted regions the first load keeps the loader for at least one second.
        // Inside them it finishes as soon as the data arrives.
        loadNominals(!isRegionRestricted)

        // The flow is collected for the lifetime of viewModelScope, and each emission replaces
        // gameData.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.GIFT_CARD).onEach {
            reduce { copy(gameData = it) }
        }.launchIn(viewModelScope)
    }

    //region Интеракции

    private fun openTimeSelector(card: GiftCard.DigitalCard) {
        launchReduce {
            copy(sheet = DateTimeDialogState(target = card))
        }
    }

    private fun processPaymentDigital(cards: List<GiftCard.DigitalCard>) {
        // A digital checkout needs a phone number on the account; without one the user is sent to
        // authorization and nothing reaches the cart.
        if (!authorizeRepository.hasPhoneNumber()) {
            navigate(destinations.authorization())
            return
        }

        // The steps run in order: show the loader, send, track, navigate, hide the loader. If
        // sendDigitalCards throws, exceptionHandler clears the loader and the user stays on this
        // screen.
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            sendDigitalCards(cards)
            // Analytics receive every current card from state, not the already filtered list
            // passed in.
            giftCardsAnalytics.trackCheckout(stateValue.currentCards)
            navigate(destinations.cart())
            reduce { copy(isLoading = false) }
        }
    }

    /**
     * Unlike the digital path, physical checkout does not check for a phone number.
     */
    private fun processPaymentPhysical(cards: List<GiftCard.PhysicalCard>) {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            sendPhysicalCards(cards)
            giftCardsAnalytics.trackCheckout(stateValue.currentCards)
            navigate(destinations.cart())
            reduce { copy(isLoading = false) }
        }
    }

    //endregion интеракции

    //region Обработчики экшенов

    private fun reload() {
        // While Loading, it only writes Loading again and starts no request. On Error it retries
        // without the minimum loader delay. With a null loadState it does nothing.
        val loadState = stateValue.loadState
        if (loadState is GiftCardsState.LoadState.Loading) {
            launchReduce { copy(loadState = GiftCardsState.LoadState.Loading) }
        } else if (loadState is GiftCardsState.LoadState.Error) {
            loadNominals(false)
        }
    }

    private fun setCardQuantity(cardId: Int, quantity: Int) {
        launchReduce {
            // An unknown id leaves the cards unchanged, but the open sheet is still closed.
            mapCardsInState(this, cardId) { card ->
                when (card) {
                    is GiftCard.DigitalCard -> card.copy(quantity = quantity)
                    is GiftCard.PhysicalCard -> card.copy(quantity = quantity)
                }
            }.copy(sheet = null)
        }
    }

    private fun setCardTime(cardId: Int, time: Int, milliseconds: Int) {
        launchReduce {
            // Physical cards pass through unchanged; only digital cards receive the CardTimeUpdate
            // built from the two values.
            mapCardsInState(this, cardId) { card ->
                if (card is GiftCard.DigitalCard) {
                    CardTimeUpdate(time, milliseconds)(card)
                } else {
                    card
                }
            }.copy(sheet = null)
        }
    }

    private fun openWebViewLink() {
        // Opens the web view destination with the URL from giftCardsLink.
        navigate(destinations.webView(webViewLinkManager.giftCardsLink()))
    }

    private fun showCardAction(card: GiftCard) {
        launchReduce {
            copy(sheet = ActionSheetState(target = card))
        }
    }

    private fun showCardDescription(card: GiftCard) {
        launchReduce {
            copy(sheet = GiftCardsDescriptionSheetState(target = card))
        }
    }

    private fun startEdit(target: GiftCard) {
        launchReduce {
            // End actions are recomputed because a digital PRESENT card in edit mode gets DELETE
            // instead of BURGER when its list has several cards.
            withCardActions(
                mapCardsInState(this, target.id) { card ->
                    when (card) {
                        is GiftCard.DigitalCard -> card.copy(isInEditMode = true)
                        is GiftCard.PhysicalCard -> card.copy(isInEditMode = true)
                    }
                }
            )
        }
    }

    // Replaces the card with the given id by the updater's result, or removes it when the result is null
    private fun mapCardsInMap(
        map: Map<CardType, List<GiftCard>>,
        cardId: Int,
        updater: (GiftCard) -> GiftCard?
    ): Map<CardType, List<GiftCard>> {
        // Example: with DIGITAL [1, 3] and PHYSICAL [2], cardId 2 selects the PHYSICAL entry. An
        // id found in no list returns the same map untouched.
        val containedList = map.entries.firstOrNull { (_, cards) ->
            cards.any { card -> card.id == cardId }
        } ?: return map

        // This lookup cannot fail once the entry above matched; the return only satisfies
        // nullability.
        val targetCard = containedList.value.firstOrNull { card -> card.id == cardId }
            ?: return map

        val newCard = updater(targetCard)
        val newCards = containedList.value.toMutableList().apply {
            // A null result removes the card. A list left empty stays in the map under its key, so
            // the key is not dropped.
            if (newCard == null) {
                remove(targetCard)
            } else {
                // Every element equal to targetCard is replaced, not only the first one.
                replaceAll { card -> if (card == targetCard) newCard else card }
            }
        }
        // Only the key that held the card changes; other types' lists are carried over as they
        // are.
        return map.toMutableMap().apply { this[containedList.key] = newCards.toList() }.toMap()
    }

    private fun mapCardsInState(
        state: GiftCardsState,
        cardId: Int,
        updater: (GiftCard) -> GiftCard?
    ): GiftCardsState {
        return state.copy(
            cards = mapCardsInMap(state.cards, cardId, updater)
        )
    }

    private fun submitPayment() {
        // Only cards of the selected type are checked out; cards of the other type stay in state
        // and are not sent.
        when (stateValue.cardType) {
            CardType.DIGITAL -> {
                val cards = stateValue.currentCards.filterIsInstance<GiftCard.DigitalCard>()
                processPaymentDigital(cards)
            }

            CardType.PHYSICAL -> {
                val cards = stateValue.currentCards.filterIsInstance<GiftCard.PhysicalCard>()
                processPaymentPhysical(cards)
            }
        }
    }

    private fun validateCardCustomNominal(card: GiftCard.DigitalCard) {
        viewModelScope.launch {
            reduce {
                // The error is judged from the customNominal of the card passed in, not the one in
                // state. For example, 0 sets the localized error and 150 clears it to an empty
                // string. Non-digital cards are returned unchanged.
                mapCardsInState(this, card.id) { currentCard ->
                    (currentCard as? GiftCard.DigitalCard)?.copy(
                        customNominalError = if (card.customNominal > 0) "" else resourcesRepository.getString(ru.ixvaza.app.R.string.gift_cards_nominal_error)
                    ) ?: currentCard
                }
            }
        }
    }

    private fun validateCardPhone(card: GiftCard.DigitalCard) {
        launchReduce {
            // The error is set only for PRESENT cards whose validated phone comes back empty.
            // Passing false for prettyPrint makes the validator run even when the phone field is
            // empty.
            mapCardsInState(this, card.id) { currentCard ->
                (currentCard as GiftCard.DigitalCard).copy(
                    phoneError = if (card.type == GiftType.PRESENT &&
                        getCardPhone(card, false).isEmpty()) resourcesRepository.getString(ru.ixvaza.app.R.string.gift_cards_phone_error) else ""
                )
            }
        }
    }

    /**
     * Appends an expanded card with a fresh id and the cached nominals for its type. Example: a
     * digital list [A] with action QUANTITY becomes [A, B], and both then get BURGER unless the
     * card is PRESENT in edit mode.
     */
    private suspend fun addCard(type: CardType) {
        when (type) {
            CardType.DIGITAL -> {
                reduce {
                    val updatedCards = cards.toMutableMap()
                    val existingCards = updatedCards[type] ?: emptyList()
                    cardIdCounter++
                    val newCard = GiftCard.DigitalCard(
                        id = cardIdCounter,
                        isExpanded = true,
                        nominals = nominals[CardType.DIGITAL] ?: emptyList()
                    )
                    updatedCards[type] = existingCards + newCard

                    // Flags run first and actions second; the two touch different fields, so the
                    // order does not change the result.
                    withCardActions(withCardFlags(copy(cards = updatedCards)))
                }
            }
            CardType.PHYSICAL -> {
                reduce {
                    val updatedCards = cards.toMutableMap()
                    val existingCards = updatedCards[type] ?: emptyList()
                    cardIdCounter++
                    val newCard = GiftCard.PhysicalCard(
                        id = cardIdCounter,
                        isExpanded = true,
                        nominals = nominals[CardType.PHYSICAL] ?: emptyList()
                    )
                    updatedCards[type] = existingCards + newCard

                    withCardActions(withCardFlags(copy(cards = updatedCards)))
                }
            }
        }
    }

    //endregion

    //region Бизнес логика

    private suspend fun sendDigitalCards(cards: List<GiftCard.DigitalCard>) {
        // Builds one input per card. SELF cards send no recipient. PRESENT cards send "7" followed
        // by the phone digits (digits 123 give 7123), the mapped delivery date and the message.
        val requestData = cards.map { card ->
            val gift: Optional<GiftRecipientInput> = when (card.type) {
                GiftType.SELF -> Optional.absent()
                GiftType.PRESENT -> Optional.present(
                    GiftRecipientInput(
                        "7" + PhoneFormat.digits(card.phone),
                        DateMapper.toDate(card.selectedDeliveryDate.ldt),
                        card.message
                    )
                )
            }

            // The article comes from the first selected nominal. It is an empty string when
            // nothing is selected or the article is null.
            DigitalGiftCardInput(card.nominals.firstOrNull { it.selected }?.article.orEmpty(), card.quantity, gift)
        }

        cartRepository.addDigitalGiftCards(requestData)
    }

    private suspend fun sendPhysicalCards(cards: List<GiftCard.PhysicalCard>) {
        val cartItems = cards.map { card ->
            val skuId = card.selectedNominal!!.article!!
            PhysicalCartItemInput(
                skuId,
                card.quantity,
                isPackaged = Optional.present(false),
                isExpress = Optional.present(false)
            )
        }

        cartRepository.addPhysicalGiftCards(cartItems)
    }

    private fun cardGiftTypeChanged(card: GiftCard.DigitalCard, type: GiftType) {
        // End actions depend on the gift type, so they are recomputed. Expansion flags are not
        // touched.
        launchReduce {
            withCardActions(
                mapCardsInState(this, card.id) { currentCard ->
                    (currentCard as GiftCard.DigitalCard).copy(type = type)
                }
            )
        }
    }

    private fun changeCardDate(card: GiftCard.DigitalCard, date: CardDeliveryDate) {
        launchReduce {
            // Only expansion flags are recomputed after the date change; end actions stay as they
            // were.
            withCardFlags(
                mapCardsInState(this, card.id) { currentCard ->
                    CardDateLambda(currentCard as GiftCard.DigitalCard, date)(currentCard)
                }
            )
        }
    }

    private fun changeCardMessage(card: GiftCard.DigitalCard, message: String) {
        launchReduce {
            mapCardsInState(this, card.id) { currentCard ->
                (currentCard as GiftCard.DigitalCard).copy(message = message)
            }
        }
    }

    private fun changeCardNominal(card: GiftCard.DigitalCard, value: String) {
        launchReduce {
            mapCardsInState(this, card.id) { currentCard ->
                (currentCard as GiftCard.DigitalCard).copy(customNominal = value.toIntOrNull() ?: 0)
            }
        }
    }

    private fun changeCardNominal(card: GiftCard, nominal: CardNominal) {
        launchReduce {
            // This overload works on either card type and hands the nominal selection to
            // CardNominalLambda.
            mapCardsInState(this, card.id) { currentCard ->
                CardNominalLambda(currentCard, nominal)(currentCard)
            }
        }
    }

    private fun changeCardPhone(card: GiftCard.DigitalCard, phone: String) {
        launchReduce {
            // The raw text is converted with toPhone before it is stored.
            mapCardsInState(this, card.id) { currentCard ->
                (currentCard as GiftCard.DigitalCard).copy(phone = phone.toPhone())
            }
        }
    }

    private fun changeCardsType(type: CardType) {
        launchReduce {
            // Switching type only changes which list is current; cards of both types stay in
            // state.
            copy(cardType = type)
        }
    }

    private fun deleteCard(card: GiftCard) {
        launchReduce {
            // An updater that returns null removes the card through mapCardsInMap.
            val withoutCard = mapCardsInState(this, card.id) { null }
            // A single remaining card leaves edit mode
            val updated = if (withoutCard.currentCards.size == 1) {
                mapCardsInState(withoutCard, withoutCard.currentCards.first().id) { remaining ->
                    when (remaining) {
                        is GiftCard.DigitalCard -> remaining.copy(isInEditMode = false)
                        is GiftCard.PhysicalCard -> remaining.copy(isInEditMode = false)
                    }
                }
            } else {
                withoutCard
            }
            // Both passes are recomputed so that the new last card is expanded and the actions
            // match the smaller list.
            withCardFlags(withCardActions(updated))
        }
    }

    private fun dropSheet() {
        launchReduce {
            copy(sheet = null)
        }
    }

    private fun duplicateCard(target: GiftCard) {
        launchReduce {
            // The copy is always added to the list of the selected cardType. If that type has no
            // list, the cards are unchanged, and only the flags and actions are recomputed.
            val updatedCards = this.cards.toMutableMap()
            val typeCards = updatedCards[this.cardType]
            if (typeCards != null) {
                val newTargetCard = when (target) {
                    is GiftCard.DigitalCard -> {
                        // The copy gets a fresh id and starts collapsed. Example: duplicating B in
                        // [A, B] gives [A, B', B], and withCardFlags keeps the original B expanded
                        // as the last card.
                        cardIdCounter++
                        target.copy(
                            id = cardIdCounter,
                            isExpanded = false
                        )
                    }
                    is GiftCard.PhysicalCard -> {
                        cardIdCounter++
                        target.copy(
                            id = cardIdCounter,
                            isExpanded = false
                        )
                    }
                }

                // The copy is inserted at the original card's position
                val index = typeCards.indexOf(target)
                val newCards = typeCards.toMutableList()
                newCards.add(index, newTargetCard)
                updatedCards[this.cardType] = newCards.toList()
            }

            withCardActions(withCardFlags(copy(cards = updatedCards.toMap())))
        }
    }

    private fun finishCardEdit(target: GiftCard) {
        launchReduce {
            // For digital cards the stored phone is rebuilt from the target's phone through
            // getCardPhone and toPhone, replacing whatever phone state held.
            val updated = when (target) {
                is GiftCard.DigitalCard -> mapCardsInState(this, target.id) { currentCard ->
                    (currentCard as GiftCard.DigitalCard).copy(
                        isInEditMode = false,
                        phone = getCardPhone(target).toPhone()
                    )
                }
                is GiftCard.PhysicalCard -> mapCardsInState(this, target.id) { currentCard ->
                    (currentCard as GiftCard.PhysicalCard).copy(isInEditMode = false)
                }
            }

            // Leaving edit mode can turn a PRESENT card's DELETE back into BURGER, so actions are
            // recomputed.
            withCardActions(updated)
        }
    }

    private fun getCardPhone(card: GiftCard.DigitalCard, prettyPrint: Boolean = true): String {
        var phone = ""
        // With prettyPrint and an empty phone, the validator is skipped and "" is returned.
        // Otherwise the validator's value is used when it is a non-null String, and "" when it is
        // null.
        if (!prettyPrint || !PhoneFormat.isEmpty(card.phone)) {
            val validatedPhone = phoneValidator.validate(card.phone).value as String?
            if (validatedPhone != null) {
                phone = validatedPhone
            }
        }
        return phone
    }

    private fun handleCardAction(card: GiftCard, type: GiftCard.Action) {
        // Only these three actions do anything; every other action is ignored here.
        when (type) {
            GiftCard.Action.QUANTITY -> openQuantityPicker(card)
            GiftCard.Action.BURGER -> showCardAction(card)
            GiftCard.Action.DELETE -> deleteCard(card)
            else -> Unit
        }
    }

    private fun handleCardInfoAction(card: GiftCard, type: GiftCardInfoAction) {
        viewModelScope.launch {
            // The current sheet is closed first. For a quantity change, the picker opens 400 ms
            // later. The other branches start their own state updates.
            reduce { copy(sheet = null) }
            when (type) {
                GiftCardInfoAction.CHANGE_QUANTITY -> {
                    delay(400)
                    reduce { copy(sheet = CardQuantityPickerState(target = card)) }
                }
                GiftCardInfoAction.EDIT -> startEdit(card)
                GiftCardInfoAction.DUPLICATE -> duplicateCard(card)
                GiftCardInfoAction.DELETE -> deleteCard(card)
                else -> Unit
            }
        }
    }

    private fun withCardActions(state: GiftCardsState): GiftCardsState {
        // Lists are judged one type at a time. Example: a single digital PRESENT card gets NONE, a
        // single SELF card gets QUANTITY, and in a list of two a PRESENT card in edit mode gets
        // DELETE while the others get BURGER. Physical cards get QUANTITY when alone and BURGER
        // otherwise.
        return state.copy(
            cards = state.cards.mapValues { (_, cards) ->
                cards.map { card ->
                    when (card) {
                        is GiftCard.DigitalCard -> card.copy(
                            endAction = if (cards.size == 1 && card.type == GiftType.PRESENT) {
                                GiftCard.Action.NONE
                            } else if (cards.size == 1) {
                                GiftCard.Action.QUANTITY
                            } else if (card.isInEditMode && card.type == GiftType.PRESENT) {
                                GiftCard.Action.DELETE
                            } else {
                                GiftCard.Action.BURGER
                            }
                        )
                        is GiftCard.PhysicalCard -> card.copy(
                            endAction = if (cards.size == 1) {
                                GiftCard.Action.QUANTITY
                            } else {
                                GiftCard.Action.BURGER
                            }
                        )
                    }
                }
            }
        )
    }

    // The last card of every type is always expanded
    private fun withCardFlags(state: GiftCardsState): GiftCardsState {
        // Expansion is only ever added here, never removed. Example: collapsed [A, B] becomes A
        // collapsed and B expanded.
        return state.copy(
            cards = state.cards.mapValues { (_, cards) ->
                cards.mapIndexed { index, card ->
                    val isLast = index == cards.lastIndex
                    when (card) {
                        is GiftCard.DigitalCard -> {
                            card.copy(
                                isExpanded = card.isExpanded || isLast
                            )
                        }
                        is GiftCard.PhysicalCard -> {
                            card.copy(
                                isExpanded = card.isExpanded || isLast
                            )
                        }
                    }
                }
            }
        )
    }

    private fun loadNominals(showLoader: Boolean) {
        // Runs on Dispatchers.Default. Failures go to loadExceptionHandler, which sets
        // LoadState.Error.
        viewModelScope.launch(Dispatchers.Default + loadExceptionHandler) {
            // Keeps the loader visible for a minimal time
            val delayJob = launch {
                if (showLoader) {
                    delay(1000)
                }
            }

            reduce { copy(loadState = GiftCardsState.LoadState.Loading) }

            val dtos = giftCardsRepository.getGiftCards()
            // DTOs are grouped by their type string; only "digital" and "physical" are read, and
            // other groups are ignored.
            val cachedNominals = dtos.groupBy { it.type }

            nominals = buildMap {
                for (type in CardType.entries) {
                    val dtoNominals = when (type) {
                        CardType.DIGITAL -> cachedNominals["digital"].orEmpty()
                        CardType.PHYSICAL -> cachedNominals["physical"].orEmpty()
                    }

                    // The first nominal of each type starts out selected; an empty list simply has
                    // no selection.
                    val typeNominals = dtoNominals.toNominals().mapIndexed { idx, item ->
                        item.copy(selected = idx == 0)
                    }

                    put(type, typeNominals)
                }
            }

            // Every successful load appends one new card of each type, including a retry made by
            // reload.
            addCard(CardType.DIGITAL)
            addCard(CardType.PHYSICAL)

            delayJob.join()

            // Clearing loadState ends the Loading state once both the data and the minimum delay
            // are done.
            reduce { copy(loadState = null) }
        }
    }

    private fun List<CardNominalDto>.toNominals(): List<CardNominal> {
        return this.map {
            CardNominal(
                value = it.nominal,
                article = it.article
            )
        }
    }

    private fun openCardSheet() {
        navigate(destinations.cardSheet())
    }

    private fun openPaymentSheet() {
        // The payment sheet opens only when a gift is already selected; otherwise the action does
        // nothing.
        if (stateValue.selectedGift != null) {
            navigate(destinations.paymentSheet())
        }
    }

    private fun openQuantityPicker(card: GiftCard) {
        launchReduce {
            copy(sheet = CardQuantityPickerState(target = card))
        }
    }

    fun handleAction(action: GiftCardsAction) {
        // Pay and Checkout both lead to submitPayment. AddCard starts its own coroutine because
        // addCard suspends. Actions not listed are ignored.
        when (action) {
            GiftCardsAction.Reload -> reload()
            GiftCardsAction.Pay -> submitPayment()
            GiftCardsAction.Back -> navigateUp()
            GiftCardsAction.OpenCardSheet -> openCardSheet()
            GiftCardsAction.Checkout -> submitPayment()
            GiftCardsAction.OpenLink -> openWebViewLink()
            is GiftCardsAction.ChangeCardsType -> changeCardsType(action.type)
            is GiftCardsAction.CardActionClick -> handleCardAction(action.card, action.action)
            is GiftCardsAction.GiftTypeChanged -> cardGiftTypeChanged(action.card, action.giftType)
            is GiftCardsAction.ShowDescription -> showCardDescription(action.card)
            is GiftCardsAction.ChangeMessage -> changeCardMessage(action.card, action.message)
            is GiftCardsAction.ChangeCustomNominal -> changeCardNominal(action.card, action.value)
            is GiftCardsAction.ValidateCustomNominal -> validateCardCustomNominal(action.card)
            is GiftCardsAction.ChangeNominal -> changeCardNominal(action.card, action.nominal)
            is GiftCardsAction.ChangePhone -> changeCardPhone(action.card, action.phone)
            is GiftCardsAction.ValidatePhone -> validateCardPhone(action.card)
            is GiftCardsAction.ChangeDate -> changeCardDate(action.card, action.date)
            is GiftCardsAction.OpenTimeSelector -> openTimeSelector(action.card)
            is GiftCardsAction.SetTime -> setCardTime(action.cardId, action.hour, action.minute)
            is GiftCardsAction.AddCard -> viewModelScope.launch { addCard(action.type) }
            is GiftCardsAction.SetQuantity -> setCardQuantity(action.cardId, action.quantity)
            is GiftCardsAction.CardInfoClick -> handleCardInfoAction(action.card, action.action)
            is GiftCardsAction.FinishEdit -> finishCardEdit(action.card)
            GiftCardsAction.DropSheet -> dropSheet()
            GiftCardsAction.OpenPaymentSheet -> openPaymentSheet()
            else -> Unit
        }
    }

    fun submitAuthPhone(authId: String, phone: String) {
        // Forwards the auth id and phone to the confirmation destination without changing any
        // state.
        navigate(destinations.authConfirmation(authId, phone))
    }

    //endregion

    private companion object
}
