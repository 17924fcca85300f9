/*
 * The view model backs a privileges screen: it maps each user action to a navigation call and
 * fills a PrivilegesState from cached loyalty and coupon data. At construction it subscribes to a
 * game flow for the personal-account entry point and writes each emitted value into gameText while
 * viewModelScope is alive. The load method runs on Dispatchers.Default with a handler that clears
 * the loading flag and stores a mapped error when the coroutine throws. The shown state updates go
 * through reduce, each with a copy lambda over the current state.
 */
package ru.ixvaza.privileges.presentation.main

import androidx.lifecycle.viewModelScope
import e80.PrivilegesDestinations
import f80.CouponInfo
import f80.LoyaltyLevel
import f80.LoyaltyTotals
import f80.PrivilegesAction
import f80.PrivilegesState
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import cache.PrivilegesCache
import errors.ErrorMapper

class PrivilegesViewModel(
    private val destinations: PrivilegesDestinations,
    private val privilegesCache: PrivilegesCache,
    private val webViewLinkManager: WebViewLinkManager,
    private val authorizeRepository: AuthorizeRepository,
    gameInteractor: GameInteractor
): ComposeViewModel<PrivilegesState>(PrivilegesState()) {

    init {
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { buttonText ->
                reduce {
                    copy(gameText = buttonText)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Only load's coroutine installs this handler; it starts a new coroutine in viewModelScope to
     * reduce state, ending loading and storing the error produced by ErrorMapper.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        viewModelScope.launch {
            reduce {
                copy(isLoading = false, error = ErrorMapper.map(e))
            }
        }
    }

    private fun openWebLink() {
        // The bonuses URL comes from the link provider on each call and is passed to the web-link
        // destination.
        val link = webViewLinkManager.getBonusesUrl()
        navigate(destinations.webLink(link = link))
    }

    private fun openPartners() {
        navigate(destinations.partners())
    }

    /**
     * Load and Retry both run load again, and OpenHistory and ShowHistory both lead to the same
     * history destination.
     */
    fun onAction(action: PrivilegesAction) {
        when (action) {
            PrivilegesAction.OpenWebLink -> openWebLink()
            PrivilegesAction.OpenPartners -> openPartners()
            PrivilegesAction.Back -> navigateUp()
            PrivilegesAction.Load -> load()
            PrivilegesAction.Coupons -> navigate(destinations.coupons())
            PrivilegesAction.Rules -> navigate(destinations.rules())
            PrivilegesAction.Retry -> load()
            PrivilegesAction.Cart -> navigate(destinations.cart())
            PrivilegesAction.PlayGame -> navigate(destinations.game())
            PrivilegesAction.OpenHistory, PrivilegesAction.ShowHistory -> navigate(destinations.history())
        }
    }


    /**
     * Cache values are read once through value, not collected, so later cache changes reach the
     * state only when load runs again.
     */
    fun load() {
        viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
            val loyalty = privilegesCache.loyalty.value
            val coupons = privilegesCache.coupons.value


            val hasNumber = authorizeRepository.hasRefreshToken()

            // hasPhoneNumber is set from the refresh-token check before the loyalty data is looked
            // at, so it updates even when the later branch is skipped.
            reduce { copy(hasPhoneNumber = hasNumber) }


            if (loyalty != null) {
                val currentLevel = loyalty.currentLevel
                val nextLevel = loyalty.nextLevel
                val totals = loyalty.totals

                // If loyalty is null, or any of currentLevel, nextLevel or totals is null, nothing
                // else is reduced: isLoading and error keep their earlier values.
                if (currentLevel != null && nextLevel != null && totals != null) {
                    reduce {
                        // A null coupon list becomes an empty list; each coupon's isActive is
                        // copied into operationPropertyWithRight.
                        copy(
                            isLoading = false,
                            error = null,
                            currentLevel = LoyaltyLevel(
                                code = currentLevel.code,
                                goal = currentLevel.goal,
                                name = currentLevel.name
                            ),
                            left = loyalty.left,
                            nextLevel = LoyaltyLevel(
                                code = nextLevel.code,
                                goal = nextLevel.goal,
                                name = nextLevel.name
                            ),
                            progress = loyalty.progress,
                            totals = LoyaltyTotals(
                                bonusCard = totals.bonusCard,
                                coupons = totals.coupons,
                                gifts = totals.gifts
                            ),
                            coupons = coupons?.map { v ->
                                CouponInfo(
                                    number = v.number,
                                    name = v.name,
                                    balance = v.balance,
                                    isExpired = v.isExpired,
                                    expiresAt = v.expiresAt,
                                    isLocked = v.isLocked,
                                    operationPropertyWithRight = v.isActive
                                )
                            } ?: emptyList(),
                            percentageSpent = loyalty.percentageSpent
                        )
                    }
                }
            }
        }
    }
}
