/*
 * Drives a subscription form for one article. setArticle picks the article, the init collector
 * keeps currentSubscription matched to it, and submit turns the email and push choices into an
 * add, update, delete or confirm step. Which step runs depends on whether the stored email value
 * is empty and whether the matched subscription has any types. Repository writes go through
 * executeRequest on requestChannel, which the UI sees as requests.
 */
package ru.ixvaza.app.presentation.subscriptions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ixvaza.repo.shared.BaseViewModel
import ru.ixvaza.repo.subscriptions.ProductSubscription
import ru.ixvaza.repo.subscriptions.SubscriptionsRepository

class SubscriptionViewModel(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val destinations: SubscriptionDestinations,
) : BaseViewModel() {

    val subscriptionsState = subscriptionsRepository
        .getEncryptedPreferencesUpdates()
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * submit reads .value directly, but Lazily starts sharing only on the first collector, so
     * until something collects this flow the value stays "" and submit takes the no-email branch.
     */
    val emailState = subscriptionsRepository
        .getEncryptedPreferencesFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    private val requestChannel = createChannel<Unit>()
    val requests = requestChannel.receiveAsFlow()

    /**
     * A rendezvous channel, so each send suspends inside its launched coroutine until the UI
     * collects the event.
     */
    private val confirmChannel = Channel<Unit>()
    val confirmEvents = confirmChannel.receiveAsFlow()

    private val article = MutableStateFlow("")
    /**
     * Null until a subscription whose id equals the current article is found, and again whenever
     * none matches.
     */
    private val subscription = MutableStateFlow<ProductSubscription?>(null)
    val currentSubscription = subscription.asStateFlow()

    init {
        viewModelScope.launch {
            // combine re-runs the search when either the list or the article changes, so
            // setArticle re-matches against the last list without a new repository emission.
            subscriptionsRepository
                .observeSubscriptions()
                .combine(article) { subscriptions, article ->
                    subscriptions.find { it.id == article }
                }
                .collect { found -> subscription.update { found } }
        }
    }

    private fun addSubscription(article: String, withEmail: Boolean, withPush: Boolean) {
        executeRequest(requestChannel) {
            subscriptionsRepository.addSubscription(article, pushEnabled = withPush, emailEnabled = withEmail)
            false
        }
    }

    private fun deleteUserSubscription(article: String) {
        executeRequest(requestChannel) {
            subscriptionsRepository.deleteSubscription(article)
            true
        }
    }

    private fun handleEmailAvailableCase(article: String, withEmail: Boolean, withPush: Boolean) {
        // With an email set: subscribed and both off deletes, subscribed and any on updates, not
        // subscribed and both off asks for confirmation, and not subscribed and any on adds.
        if (hasSubscription()) {
            if (!withEmail && !withPush) deleteUserSubscription(article)
            else updateSubscription(article, withEmail, withPush)
        } else {
            if (!withEmail && !withPush) {
                viewModelScope.launch { confirmChannel.send(Unit) }
            } else {
                addSubscription(article, withEmail, withPush)
            }
        }
    }

    private fun handleEmailNotAvailableCase(article: String, withPush: Boolean) {
        if (hasSubscription()) {
            // Completes the request without touching the repository
            if (withPush) executeRequest(requestChannel) { false } else deleteUserSubscription(article)
        } else {
            if (withPush) {
                addSubscription(article, withEmail = false, withPush = true)
            } else {
                viewModelScope.launch { confirmChannel.send(Unit) }
            }
        }
    }

    /**
     * A matched subscription with an empty or null types list counts as not subscribed.
     */
    private fun hasSubscription() = currentSubscription.value?.types.orEmpty().isNotEmpty()

    private fun updateSubscription(article: String, withEmail: Boolean, withPush: Boolean) {
        executeRequest(requestChannel) {
            subscriptionsRepository.updateSubscription(article, pushEnabled = withPush, emailEnabled = withEmail)
            true
        }
    }

    fun navigateToPersonalData() {
        navigate(destinations.personalDataDestination())
    }

    fun setArticle(article: String) {
        this.article.update { article }
    }

    fun submit(withEmail: Boolean, withPush: Boolean) {
        // With no email, withEmail is ignored: for example, submit(true, false) on an existing
        // subscription deletes it.
        if (emailState.value.isEmpty()) handleEmailNotAvailableCase(article.value, withPush)
        else handleEmailAvailableCase(article.value, withEmail, withPush)
    }
}
