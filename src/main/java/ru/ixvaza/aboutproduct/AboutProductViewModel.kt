/*
 * Drives the product details screen state: it loads specifications for an article, keeps the
 * description fields, toggles specification groups open and closed, and turns link, back and
 * message actions into navigation or one-shot effects. setArticle stores the article and
 * description and then loads, so later Load actions reuse the stored values. Every state change
 * goes through reduce on the shared ProductUiState. The init block also feeds the detail-card
 * entry-point URL into that state.
 */
package ru.ixvaza.aboutproduct

import android.net.Uri
import androidx.lifecycle.viewModelScope
import bx.StartTrxUseCase
import c50.orDefault
import c50.orDefaultText
import dx.ProductAction
import dx.ProductEffect
import dx.ProductUiState
import i60.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import o30.EndpointProvider
import ru.ixvaza.aboutproduct.specifications.ProductDescription
import ru.ixvaza.aboutproduct.specifications.ProductSpecificationGroup
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.observeEntryPoint
import ru.ixvaza.game.model.GameData
import z30.mapError

class AboutProductViewModel(
    private val repository: ProductSpecificationsRepository,
    private val destinations: StartTrxUseCase,
    private val generalEndpointProvider: EndpointProvider,
    private val gameInteractor: GameInteractor
) : ComposeViewModel<ProductUiState>(ProductUiState()) {

    /**
     * Stays empty until setArticle runs, so a Load action before that requests specifications for
     * an empty article.
     */
    private var article: String = ""
    /**
     * When null, the load fills hasDescription, html and isRichContent from the orDefault and
     * orDefaultText fallbacks.
     */
    private var description: ProductDescription? = null

    // Maps the failure to an error state shown on screen
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        val error = mapError(throwable)
        // The failed coroutine has already ended, so the error state is written from a new
        // coroutine on viewModelScope.
        viewModelScope.launch {
            reduce { oldData ->
                oldData.copy(isLoading = false, error = error)
            }
        }
    }

    init {
        // Collected for the whole life of the ViewModel, and each emitted value replaces
        // entryPointUrl.
        gameInteractor.observeEntryPoint(GameData.EntryPointScreen.DETAIL_CARD)
            .onEach {
                reduce { oldData ->
                    oldData.copy(entryPointUrl = it)
                }
            }
            .launchIn(viewModelScope)
    }

    override fun handleAction(action: ProductAction) {
        when (action) {
            is ProductAction.NavigateUp -> navigateUp()
            is ProductAction.ArrowClick -> handleArrowClick(action.group)
            is ProductAction.OpenLink -> openLink(action.url, action.title)
            is ProductAction.ShowMessage -> showMessage(action.message)
            // Repeats the request with the stored article and description, for example as a retry
            // after an error.
            ProductAction.Load -> loadProduct()
            ProductAction.NavigateBack -> navigateBack()
        }
    }

    fun setArticle(article: String, description: ProductDescription?) {
        this.article = article
        this.description = description
        loadProduct()
    }

    private fun handleArrowClick(group: ProductSpecificationGroup) {
        viewModelScope.launch {
            val currentState = stateValue
            val currentSpecifications = currentState.specifications

            // Nothing happens while specifications is null, for example before the first load
            // finishes.
            if (currentSpecifications != null) {
                reduce {
                    // The other fields come from the latest state, while the specification list
                    // comes from the snapshot taken when the coroutine started.
                    val state = stateValue
                    // Groups are matched by name, so every group with the clicked name flips
                    // isOpen; for example, an open group closes and the rest stay unchanged.
                    val updatedFullList = currentSpecifications.full.map { g ->
                        if (group.name == g.name) g.copy(isOpen = !g.isOpen) else g
                    }
                    state.copy(
                        specifications = currentSpecifications.copy(full = updatedFullList)
                    )
                }
            }
        }
    }

    private fun showMessage(message: String) {
        mutableEffects.o(ProductEffect.ShowMessage(message))
    }

    private fun openLink(url: String, title: String) {
        navigate(
            destinations.linkDestination(
                Uri.parse(url),
                title
            )
        )
    }

    private fun loadProduct() {
        viewModelScope.launch(exceptionHandler) {
            // Clears any earlier error when the request starts, so a retry hides the old failure
            // while it loads.
            reduce { oldData -> oldData.copy(isLoading = true, error = null) }

            val startTime = System.currentTimeMillis()

            val result = repository.specificationsProduct(article)

            // Keep the loading state visible for at least the minimum time
            val elapsedTime = System.currentTimeMillis() - startTime
            val minimumDelay = 1500L
            // A 400 ms response waits another 1100 ms, while a 2000 ms response is not delayed at
            // all.
            if (elapsedTime < minimumDelay) {
                delay(minimumDelay - elapsedTime)
            }

            // This step is reached only when specificationsProduct returns; if it throws,
            // exceptionHandler sets the error instead.
            reduce {
                val state = stateValue
                state.copy(
                    isLoading = false,
                    specifications = result,
                    productUrl = generalEndpointProvider.endpoint(),
                    hasDescription = description?.hasDescription.orDefault(),
                    html = description?.html.orDefaultText(),
                    isRichContent = description?.isRichContent.orDefault()
                )
            }
        }
    }

    private fun navigateBack() {
        navigate(
            destinations.backDestination()
        )
    }

    companion object
}
