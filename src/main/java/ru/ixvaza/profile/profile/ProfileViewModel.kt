/*
 * Backs the profile screen: it keeps a ProfileState in step with the favorites and compare counts,
 * the game entry point, the sign-in flag and the cached stories, and it turns each ProfileAction
 * or ProfileEvent into a navigation or a load. Loads go through showProfile, which picks the
 * authorized or the unauthorized path from AuthorizeRepository at call time. The authorized path
 * reads the cached profile, refreshes the repository when needed, and then publishes the result.
 * Each new load cancels the pending authorized load held in profileJob. Every coroutine launched
 * here carries exceptionHandler, so an uncaught failure is printed rather than crashing the app.
 */
package ru.ixvaza.profile.profile

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import interactor.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import n90.ProfileAction
import n90.ProfileState
import n90.ProfileEffect
import ru.ixvaza.common.GlobalSnackbarController
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.profile.ProfileLogoutAction
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.PreferencesStorage
import cache.StoriesCache
import storymodel.Story
import java.util.concurrent.CancellationException

/**
 * gameInteractor is not kept as a field; it is only used in init to subscribe to the game entry
 * point.
 */
class ProfileViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val storiesCache: StoriesCache,
    private val profileRepository: ProfileRepository,
    private val destinations: ProfileDestinations,
    private val webViewLinkManager: WebViewLinkManager,
    private val preferences: PreferencesStorage,
    private val favoritesRepository: FavoritesRepository,
    private val compareRepository: CompareRepository,
    private val logoutAction: ProfileLogoutAction,
    private val globalSnackbarController: GlobalSnackbarController,
    private val resourcesRepository: ResourcesRepository,
    gameInteractor: GameInteractor
) : ComposeViewModel<ProfileState>(ProfileState()) {

    /**
     * Holds the running authorized load so that a later showAuthorizedProfile or
     * showUnauthorizedProfile can cancel it before an older load writes its profile into state.
     */
    private var profileJob: Job? = null
    /**
     * When a launched coroutine fails, for example with EmptyProfileException, the error is only
     * printed. The reduce calls after the failing step are skipped.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    init {
        // Only the number of ids matters: distinctUntilChanged drops emissions whose size is the
        // same. For example, ids {1, 2} followed by {2, 3} both map to 2, so the second one causes
        // no reduce.
        favoritesRepository.favoriteIdsFlow
            .map { favoritesCount -> favoritesCount.size }
            .distinctUntilChanged()
            .onEach { count -> reduce { copy(favoritesCount = count) } }
            .launchIn(viewModelScope)
        compareRepository.compareState
            .map { compareState -> compareState.size }
            .distinctUntilChanged()
            .onEach { count -> reduce { copy(compareCount = count) } }
            .launchIn(viewModelScope)

        // Unlike the counters, every emission is written to state, even one equal to the previous
        // value.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PROFILE)
            .onEach { entryPoint -> reduce { copy(gameEntryPoint = entryPoint) } }
            .launchIn(viewModelScope)

        // The sign-in flag is read once at start. After that it changes only when the showProfile
        // paths set isAuthorized.
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isAuthorized = authorizeRepository.isAuthorized()) }
        }
        storiesCache.stories
            .onEach { items -> reduce { copy(stories = items) } }
            .launchIn(viewModelScope)
    }

    private fun navigateToLogin() {
        navigate(destinations.profileRoute())
    }

    private fun navigateToRegister() {
        navigate(destinations.profileRouteWithFlag())
    }

    private fun navigateToFeed() {
        navigate(destinations.addressesRoute())
    }

    private fun navigateToAuthorization() {
        navigate(destinations.profileRouteWithOptions(false, true))
    }

    private fun navigateToProfileLink() {
        navigate(destinations.webViewRoute(webViewLinkManager.profileLink()))
    }

    private fun navigateToEdit() {
        navigate(destinations.editRoute())
    }

    private fun navigateToSettings() {
        navigate(destinations.notificationsRoute())
    }

    private fun navigateToOrders() {
        navigate(destinations.ordersRoute())
    }

    private fun navigateToWebLink() {
        navigate(destinations.webViewRoute(webViewLinkManager.helpLink()))
    }

    private fun navigateToGames() {
        navigate(destinations.gameRoute())
    }

    private fun navigateToFavorites() {
        navigate(destinations.favoritesRoute())
    }

    private fun navigateToCompare() {
        navigate(destinations.compareRoute())
    }

    private fun navigateToHelp() {
        navigate(destinations.helpRoute())
    }

    /**
     * The order matters: logout runs first, so the isAuthorized read afterwards reflects the
     * signed-out session and picks the matching path. showProfile only launches a coroutine, so
     * the Exit effect can be sent before that state update lands.
     */
    private fun exitProfile() {
        viewModelScope.launch(exceptionHandler) {
            logoutAction()
            showProfile(forceRefresh = false, isAuth = authorizeRepository.isAuthorized())
            mutableEffects.send(ProfileEffect.Exit)
        }
    }

    private fun navigateToHome() {
        navigate(destinations.addressesRoute())
    }

    private fun navigateToItem(story: Story) {
        navigate(destinations.storyRoute(story.id))
    }

    private fun navigateToSupport() {
        navigate(destinations.supportRoute())
    }

    private fun navigateToAbout() {
        navigate(destinations.aboutRoute())
    }

    /**
     * Waits 500 ms and then syncs favorites and compare one after the other, so a failure in the
     * favorites sync skips the compare sync. It does not reload the profile itself.
     */
    private fun handleAuthSuccess() {
        viewModelScope.launch(exceptionHandler) {
            delay(500)
            try {
                favoritesRepository.getFavoritesItems()
                compareRepository.getCompareItems()
            } catch (exception: Throwable) {
                exception.printStackTrace()
            }
        }
    }

    private fun dispatchProfileEvent(event: ProfileEvent) {
        // Spacer entries do nothing. Feedback reuses the support route.
        when (event) {
            is ProfileEvent.NavigateToLogin -> navigateToLogin()
            is ProfileEvent.NavigateToAuthorization -> navigateToAuthorization()
            is ProfileEvent.NavigateToProfileLink -> navigateToProfileLink()
            is ProfileEvent.NavigateToEdit -> navigateToEdit()
            is ProfileEvent.Exit -> exitProfile()
            is ProfileEvent.NavigateToOrders -> navigateToOrders()
            is ProfileEvent.NavigateToGames -> navigateToGames()
            is ProfileEvent.NavigateToFavorites -> navigateToFavorites()
            is ProfileEvent.NavigateToHelp -> navigateToHelp()
            is ProfileEvent.NavigateToCompare -> navigateToCompare()
            ProfileEvent.NavigateToSettings -> navigateToSettings()
            ProfileEvent.NavigateToAbout -> navigateToAbout()
            ProfileEvent.NavigateToFeedback -> navigateToSupport()
            is ProfileEvent.Spacer -> Unit
        }
    }

    /**
     * Launches the city update and the profile update as two separate coroutines, with no order
     * between them.
     */
    private fun refreshProfile() {
        updateCityName()
        tryUpdateUserProfile()
    }

    /**
     * Despite the name, this follows the current sign-in flag. Only forceRefresh = true sets it
     * apart from hideUnauthorizedRefresh.
     */
    private fun showUnauthorizedRefresh() {
        showProfile(forceRefresh = true, isAuth = authorizeRepository.isAuthorized())
    }

    private fun hideUnauthorizedRefresh() {
        showProfile(forceRefresh = false, isAuth = authorizeRepository.isAuthorized())
    }

    private fun showAuthorizedProfile(forceRefresh: Boolean) {
        profileJob?.cancel()
        profileJob = viewModelScope.launch(exceptionHandler) {
            reduce { copy(isRefreshing = forceRefresh) }
            var userProfile = profileRepository.getCachedProfile()
            // The repository is hit only when nothing is cached, the loyalty is not (the sign-in caches only the
            // user's name and phone; the loyalty comes with the profile's load) or a refresh is forced. Otherwise
            // the cached profile is shown as is.
            if (userProfile.isEmpty() || userProfile.loyalty == null || forceRefresh) {
                // The privileges come with the profile query below: refreshUserProfile caches them.
                profileRepository.markNeedsRefresh()
                // Order: profile, then stories, then counters, and only then the cache is read
                // again. This way userProfile picks up what refreshUserProfile stored.
                profileRepository.refreshUserProfile(force = true)
                profileRepository.refreshUserStories(forceRefresh)
                updateCounters()
                userProfile = profileRepository.getCachedProfile()
            }
            // If the profile is still empty after a refresh, the load fails here, and state keeps
            // isRefreshing at the forceRefresh value set above.
            if (userProfile.isEmpty()) {
                throw EmptyProfileException()
            }
            val location = preferences.userSavedLocation
            val cityName = location?.name.orEmpty()
            reduce {
                copy(
                    isAuthorized = true,
                    profile = userProfile,
                    cityName = cityName,
                    isRefreshing = false
                )
            }
        }
    }

    /**
     * The launched job is not stored in profileJob. The copy leaves the profile field untouched,
     * so an earlier profile stays in state with isAuthorized = false.
     */
    private fun showUnauthorizedProfile(forceRefresh: Boolean) {
        profileJob?.cancel()
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isRefreshing = forceRefresh) }
            val location = preferences.userSavedLocation
            val cityName = location?.name.orEmpty()
            // Without a forced refresh, no network sync runs and only the city name and flags are
            // written.
            if (forceRefresh) {
                updateCounters()
            }
            reduce {
                copy(
                    isAuthorized = false,
                    cityName = cityName,
                    isRefreshing = false
                )
            }
        }
    }

    /**
     * Both tasks start at once in viewModelScope rather than as children of this coroutine. Each
     * is awaited in its own try, so a failure in one is logged and the other result is still
     * awaited. The final showProfile uses forceRefresh = false, so the authorized path reuses the
     * cache unless it is empty or has no loyalty.
     */
    private fun tryUpdateUserProfile() {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isRefreshing = true) }
            val refreshProfileTask = viewModelScope.async {
                profileRepository.refreshUserProfile(force = false)
            }
            val refreshStoriesTask = viewModelScope.async {
                profileRepository.refreshUserStories(true)
            }
            try {
                refreshProfileTask.await()
            } catch (exception: Exception) {
                Log.e("UserProfile", "Error during refreshUserProfile", exception)
            }
            try {
                refreshStoriesTask.await()
            } catch (exception: Exception) {
                Log.e("UserProfile", "Error during refreshUserStories", exception)
            }
            showProfile(forceRefresh = false, isAuth = authorizeRepository.isAuthorized())
        }
    }

    /**
     * With no saved location, the city name becomes an empty string.
     */
    private fun updateCityName() {
        viewModelScope.launch(exceptionHandler) {
            val location = preferences.userSavedLocation
            val cityName = location?.name.orEmpty()
            reduce { copy(cityName = cityName) }
        }
    }

    private suspend fun updateCounters() {
        // supervisorScope returns only after both syncs finish. If one fails, the other still
        // runs, and the failure reaches the catch below without failing the scope.
        supervisorScope {
            try {
                listOf(
                    async { favoritesRepository.getFavoritesItems() },
                    async { compareRepository.getCompareItems() }
                ).awaitAll()
            } catch (exception: Exception) {
                // Cancellation must propagate, for example when profileJob is cancelled during the
                // sync. All other sync errors are swallowed, so the caller goes on to publish the
                // profile.
                if (exception is CancellationException) {
                    throw exception
                }
            }
        }
    }

    /**
     * isAuth is passed in by each caller, which reads it from AuthorizeRepository just before the
     * call.
     */
    private fun showProfile(forceRefresh: Boolean, isAuth: Boolean) {
        if (isAuth) {
            showAuthorizedProfile(forceRefresh)
        } else {
            showUnauthorizedProfile(forceRefresh)
        }
    }

    /**
     * Single entry point from the UI. Feed and Home both lead to the addresses route, and DeepLink
     * navigates inline without a helper.
     */
    fun handleAction(action: ProfileAction) {
        when (action) {
            is ProfileAction.ItemClick -> navigateToItem(action.story)
            is ProfileAction.Event -> dispatchProfileEvent(action.event)
            ProfileAction.AuthSuccess -> handleAuthSuccess()
            ProfileAction.Feed -> navigateToFeed()
            ProfileAction.Authorization -> navigateToAuthorization()
            ProfileAction.Home -> navigateToHome()
            ProfileAction.Settings -> navigateToSettings()
            ProfileAction.Support -> navigateToSupport()
            ProfileAction.WebLink -> navigateToWebLink()
            ProfileAction.Register -> navigateToRegister()
            ProfileAction.ShowRefresh -> showUnauthorizedRefresh()
            ProfileAction.HideRefresh -> hideUnauthorizedRefresh()
            ProfileAction.Refresh -> refreshProfile()
            ProfileAction.DeepLink -> navigate(destinations.internalDeepLinkRoute())
        }
    }
}
