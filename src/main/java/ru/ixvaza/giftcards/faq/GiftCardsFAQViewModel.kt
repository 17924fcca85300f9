/*
 * Drives the gift card FAQ screen: on creation it starts loading the FAQ and subscribes to a
 * header animation flow, and both fold their results into state through reduce. Screen events
 * arrive through handleAction, which retries the load, navigates back or to support, or toggles a
 * question. Loading runs on the IO dispatcher with an exception handler that turns failures into
 * an error state.
 */
package ru.ixvaza.giftcards.faq

import androidx.lifecycle.viewModelScope
import extensions.replace
import interactor.GameInteractor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import giftcardsdata.GiftCardsRepository as GiftCardsFaqRepository
import ru.ixvaza.profile.profile.ProfileDestinations as InternalDeepLinkManager
import ru.ixvaza.giftcards.faq.mvi.GiftCardsFAQAction
import ru.ixvaza.giftcards.faq.mvi.GiftCardsFAQState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.giftcards.model.GiftCardsFaq
import errors.toErrorState

class GiftCardsFAQViewModel(
    private val repository: GiftCardsFaqRepository,
    gameInteractor: GameInteractor,
    private val internalDeepLinkManager: InternalDeepLinkManager
) : ComposeViewModel<GiftCardsFAQState>(initialState = GiftCardsFAQState()) {

    init {
        loadFAQ()
        // Collected for the lifetime of viewModelScope, so each emitted entry replaces the header.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.GIFT_CARD)
            .onEach { entry -> reduce { copy(header = entry) } }
            .launchIn(viewModelScope)
    }

    fun handleAction(action: GiftCardsFAQAction) {
        when (action) {
            GiftCardsFAQAction.Retry -> loadFAQ()
            GiftCardsFAQAction.NavigationBack -> navigateUp()
            is GiftCardsFAQAction.QuestionClick -> handleQuestionClick(action.question)
            GiftCardsFAQAction.ButtonClick -> navigate(internalDeepLinkManager.supportRoute())
        }
    }

    // Toggles the expanded flag of the clicked question
    private fun handleQuestionClick(question: GiftCardsFaq.Question) {
        viewModelScope.launch {
            reduce {
                // If the FAQ has not loaded yet, the state is returned unchanged and the click is
                // ignored.
                val faq = faq ?: return@reduce this
                // The clicked question is replaced in the list by a copy with expanded flipped, so
                // false becomes true and true becomes false.
                val updatedQuestions = faq.questions.replace(
                    question,
                    question.copy(expanded = !question.expanded)
                )
                copy(faq = faq.copy(questions = updatedQuestions))
            }
        }
    }

    private fun loadFAQ() {
        viewModelScope.launch(
            Dispatchers.IO + ExceptionHandler()
        ) {
            // Clearing error here means a Retry hides the previous error while the new request is
            // loading.
            reduce { copy(isLoading = true, error = null) }
            val response = repository.getFAQ()
            reduce { copy(faq = response, isLoading = false) }
        }
    }

    // Puts a failed load into the state as an error
    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        /**
         * The failed coroutine has already ended, so a new one is launched to update state, and
         * isLoading is reset so the screen leaves the loading state.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = exception.toErrorState()
            viewModelScope.launch { reduce { copy(isLoading = false, error = error) } }
        }
    }
}
