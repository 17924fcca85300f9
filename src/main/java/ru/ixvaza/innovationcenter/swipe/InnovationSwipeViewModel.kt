/*
 * Drives the swipe screen through SwipeState and navigation calls. On construction it turns the
 * onboarding flag on when the innovation repository reports nothing cached. onAction maps Back to
 * navigating up, OpenList to a delayed open of the innovation list, and StopOnboarding to clearing
 * the onboarding flag. Each step runs in its own viewModelScope coroutine.
 */
package ru.ixvaza.innovationcenter.swipe

import androidx.lifecycle.viewModelScope
import navigation.Destinations
import swipecontract.SwipeAction
import swipecontract.SwipeState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.innovationcenter.InnovationRepository

internal class InnovationSwipeViewModel(
    private val destinations: Destinations,
    private val innovationRepository: InnovationRepository,
) : ComposeViewModel(SwipeState()) {

    init {
        // Runs once per view model instance, so onboarding can only be switched on at creation.
        if (innovationRepository.isNotCached()) activateSwipeOnboardingAnimation()
    }

    /**
     * Запустить анимацию свайпа
     */
    private fun activateSwipeOnboardingAnimation() {
        viewModelScope.launch {
            reduce { state -> state.withOnboarding(isOnboardingRunning = true) }
        }
    }

    /**
     * Открыть список инноваций через 4 секунды
     */
    private fun openInnovationList() {
        viewModelScope.launch {
            // The list opens only after 4000 ms, and it still opens if StopOnboarding arrives
            // during the wait.
            delay(4000L)
            // stopOnboarding launches a separate coroutine, so its state change is not awaited
            // before the repository calls and navigation below.
            stopOnboarding()
            innovationRepository.setRefreshNeeded(value = false)
            innovationRepository.invalidate()
            navigate(destinations.innovationList())
        }
    }

    /**
     * Остановить onboarding
     */
    private fun stopOnboarding() {
        viewModelScope.launch {
            innovationRepository.setRefreshNeeded(value = false)
            reduce { state -> state.withOnboarding(isOnboardingRunning = false) }
        }
    }

    fun onAction(action: SwipeAction): Unit = when (action) {
        SwipeAction.Back -> navigateUp()
        SwipeAction.OpenList -> openInnovationList()
        SwipeAction.StopOnboarding -> stopOnboarding()
    }
}
