/*
 * Models the card binding result screen as two independent parts, the user's avatar and the
 * binding result, each starting in its waiting state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback

import android.graphics.drawable.Drawable
import banklogo.BankLogo

/** The binding result screen: the user's avatar and where the card's binding stands. */
internal data class AddCardBackendFeedbackUiState(
    val userDetailsState: UserDetailsState,
    val feedbackState: FeedbackState,
) {
    companion object {
        /**
         * The starting point: avatar placeholder and binding still loading, until each part is
         * replaced on its own.
         */
        fun initial() = AddCardBackendFeedbackUiState(UserDetailsState.Placeholder, FeedbackState.Loading)
    }
}

/** The signed-in user's avatar: not loaded yet, or loaded (null when the user has none). */
internal sealed class UserDetailsState {
    object Placeholder : UserDetailsState()
    /**
     * A Loaded null avatar differs from Placeholder: loading has finished and there is nothing to
     * show.
     */
    data class Loaded(val avatar: Drawable?) : UserDetailsState()
}

/** The binding: still checked by the server, the card bound ([card]), or refused. */
internal sealed class FeedbackState {
    object Loading : FeedbackState()
    data class Success(val card: BoundCard) : FeedbackState()
    object Error : FeedbackState()
}

/** The bound card as the screen shows it: its bank's logo, if the server gave one. */
internal data class BoundCard(val image: BankLogo?)

/** The screen's one-off effects (it has none yet). */
internal sealed class AddCardBackendFeedbackSideEffect
