/*
 * Shows the personal consultant bottom sheet in Compose and turns user taps into view model
 * actions. Screen reads the avatar URL and support phones from the view model's state flow. Once
 * content is ready, a coroutine tied to the view lifecycle collects the view model's effects. An
 * OpenUrl effect closes the sheet and passes the URL back as a fragment result to whoever listens
 * on the request key.
 */
package ru.ixvaza.personalconsultant

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.personalconsultant.compose.PersonalConsultant
import ru.ixvaza.rest.data.SocialType
import z70.PersonalConsultantAction
import z70.PersonalConsultantEffect
import z70.PersonalConsultantState

class PersonalConsultantFragment : ComposeBottomSheetFragment() {

    /**
     * The view model is built with the base class's viewModelFactory and scoped to this fragment,
     * so it outlives configuration changes along with it.
     */
    override val viewModel: PersonalConsultantViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName? = null

    override fun onContentReady() {
        super.onContentReady()
        // Effects are observed only after super has run. observeEffects uses viewLifecycleOwner,
        // so it must not be called before the view exists.
        observeEffects()
    }

    @Composable
    override fun Screen() {
        // State is collected with lifecycle awareness, so updates drive recomposition only while
        // the lifecycle is at least STARTED.
        val state: PersonalConsultantState by viewModel.mutableState.collectAsStateWithLifecycle()
        PersonalConsultant(
            modifier = Modifier.fillMaxWidth(),
            imageUrl = state.avatarUrl,
            phones = state.supportPhones,
            onContactClick = { contact: SocialType ->
                viewModel.onAction(PersonalConsultantAction.SocialClick(contact))
            },
            onPhoneClick = { phone ->
                viewModel.onAction(PersonalConsultantAction.PhoneClick(phone))
            }
        )
    }

    private fun observeEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below that, so effects are not handled while the sheet is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // filterIsInstance drops any other effect types the flow may carry, so the
                // collector only ever sees PersonalConsultantEffect values.
                viewModel.getEffects().filterIsInstance<PersonalConsultantEffect>().collect(EffectCollector(this@PersonalConsultantFragment))
            }
        }
    }

    /**
     * Keeps a reference to the fragment so that navigation and fragment results run against that
     * fragment.
     */
    private class EffectCollector(
        private val fragment: PersonalConsultantFragment,
    ) : FlowCollector<PersonalConsultantEffect> {

        override suspend fun emit(value: PersonalConsultantEffect) {
            handleEffect(
                effect = value,
            )
        }

        private suspend fun handleEffect(
            effect: PersonalConsultantEffect,
        ) {
            when (effect) {
                is PersonalConsultantEffect.OpenUrl -> {
                    // Close the sheet and hand the URL back to the caller
                    fragment.findNavController().popBackStack()
                    // The listener registered for this request key reads the URL from the bundle
                    // under the open_WebView key.
                    fragment.setFragmentResult(
                        requestKey = "PersonalConsultantFragment_Request_key",
                        result = bundleOf(
                            "PersonalConsultantFragment_open_WebView" to effect.url,
                        )
                    )
                }
            }
        }
    }
}
