/*
 * Backs a debug screen: on creation it loads saved debug settings, the current server target and
 * config, the version name and the build number into the UI state. User actions arrive through
 * onAction and go to private handlers. These handlers update state with reduce, emit one-off
 * DebugEvent effects, or navigate. Server selection keeps exactly one of the three selected flags
 * true and asks the interactor for the matching URL. Nothing is persisted until save runs.
 */
package ru.ixvaza.debug

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n50.DebugInteractor
import n50.DebugSettings
import n50.ServerTarget
import o50.DebugAction
import o50.DebugEvent
import o50.DebugUiState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.remote_config.domain.DebugTextFields
import ru.ixvaza.remote_config.domain.FeatureFlags
import s30.GiftSelection

class DebugViewModel  constructor(
	private val debugInteractor: DebugInteractor
): ComposeViewModel<DebugUiState>(DebugUiState()) {

	init {
		// Loading runs on the IO dispatcher inside a single reduce, so the screen gets all loaded
		// values in one state update. serverUrl and newServerUrl both start from
		// config.currentUrl().
		viewModelScope.launch(Dispatchers.IO) {
			reduce {
				val settings = debugInteractor.settings()
				val (target, config) = debugInteractor.serverPair()
				val versionName = debugInteractor.versionName()
				val buildNumber = debugInteractor.buildNumber()

				val textFields = settings.textFields
				val flags = settings.flags

				val isStableSelected = target is ServerTarget.Stable
				val isStageSelected = target is ServerTarget.Stage
				val isCustomSelected = target is ServerTarget.Custom

				// When the target is not Custom, customServerUrl becomes an empty string.
				val customUrl = (target as? ServerTarget.Custom)?.url

				copy(
					versionName = versionName,
					buildNumber = buildNumber,
					textFields = textFields,
					featureFlags = flags,
					isStableSelected = isStableSelected,
					isStageSelected = isStageSelected,
					isCustomSelected = isCustomSelected,
					customServerUrl = customUrl ?: "",
					serverUrl = config.currentUrl(),
					newServerUrl = config.currentUrl(),
				)
			}
		}
	}

	private fun certificateCheck() {
		viewModelScope.launch {
			val info = debugInteractor.certificate()
			navigate(GiftSelection.Loaded(info))
		}
	}

	/**
	 * Only newServerUrl changes here, so serverUrl still shows the URL loaded at startup.
	 */
	private fun changeNewServerUrl(target: ServerTarget) {
		viewModelScope.launch {
			val url = debugInteractor.changeServerUrl(target)
			reduce {
				copy(newServerUrl = url)
			}
		}
	}

	private fun crash() {
		viewModelScope.launch {
			effects.send(DebugEvent.Crash)
		}
	}

	private fun customServerChange(url: String) {
		viewModelScope.launch {
			reduce {
				copy(customServerUrl = url)
			}
			// This call runs after the reduce above in the same coroutine, so it reads the updated
			// customServerUrl and requests the URL for it.
			customServerSelect()
		}
	}

	private fun customServerSelect() {
		viewModelScope.launch {
			reduce {
				copy(
					isStableSelected = false,
					isStageSelected = false,
					isCustomSelected = true
				)
			}
		}
		// This reads customServerUrl directly from state and does not wait for the flag update
		// launched above.
		changeNewServerUrl(ServerTarget.Custom(state.value.customServerUrl))
	}

	private fun featureFlagChange(flags: FeatureFlags) {
		// Copies every flag from the current state and inverts only the one whose key matches. For
		// example, {"a":true,"b":false} with key "b" becomes {"a":true,"b":true}. If no flag has
		// that key, the map is copied unchanged.
		val checkedFlags = HashMap<String, Boolean>().apply {
			state.value.featureFlags.entries.forEach { flag ->
				if (flag.key == flags.key) {
					this[flag.key] = !flag.value
				} else {
					this[flag.key] = flag.value
				}
			}
		}
		viewModelScope.launch {
			reduce {
				copy(featureFlags = checkedFlags)
			}
		}
	}

	private fun hardcodeCookies() {
		viewModelScope.launch {
			val info = debugInteractor.cookies()
			navigate(GiftSelection.Loaded(info))
		}
	}

	private fun rateReset() {
		viewModelScope.launch {
			debugInteractor.resetRate()
			effects.send(DebugEvent.RateReset)
		}
	}

	/**
	 * The target is chosen in order: stable first, then stage, otherwise Custom with the typed
	 * URL.
	 */
	private fun save() {
		viewModelScope.launch {
			val target = when {
				state.value.isStableSelected -> ServerTarget.Stable
				state.value.isStageSelected -> ServerTarget.Stage
				else -> ServerTarget.Custom(state.value.customServerUrl)
			}
			// An empty custom URL emits InvalidUrl and stops, so nothing is marked saved or
			// persisted.
			if (target is ServerTarget.Custom && target.url.isEmpty()) {
				effects.send(DebugEvent.InvalidUrl)
				return@launch
			}
			// saved is set before the interactor writes, and Saved is sent only after both writes
			// return.
			reduce {
				copy(saved = true)
			}
			debugInteractor.saveServerTarget(target)
			debugInteractor.saveSettings(
				settings = DebugSettings(state.value.textFields, state.value.featureFlags)
			)
			effects.send(DebugEvent.Saved)
		}
	}

	private fun stableServerSelect() {
		viewModelScope.launch {
			reduce {
				copy(
					isStableSelected = true,
					isStageSelected = false,
					isCustomSelected = false
				)
			}
		}
		changeNewServerUrl(ServerTarget.Stable)
	}

	private fun stageServerSelect() {
		viewModelScope.launch {
			reduce {
				copy(
					isStableSelected = false,
					isStageSelected = true,
					isCustomSelected = false
				)
			}
		}
		changeNewServerUrl(ServerTarget.Stage)
	}

	private fun textFieldChange(fields: DebugTextFields, value: String) {
		// Only an existing key gets the new value. A key not already in textFields is not added.
		val changedFields = HashMap<String, String>().apply {
			state.value.textFields.entries.forEach { (key, oldValue) ->
				if (key == fields.key) this[key] = value
				else this[key] = oldValue
			}
		}
		viewModelScope.launch {
			reduce {
				copy(textFields = changedFields)
			}
		}
	}

	/**
	 * Back navigates up directly, and every other action goes to its private handler.
	 */
	override fun onAction(action: DebugAction) {
		when (action) {
			DebugAction.Back -> navigateUp()
			is DebugAction.TextFieldChange -> textFieldChange(action.field, action.value)
			is DebugAction.FeatureFlagChange -> featureFlagChange(action.flags)
			DebugAction.RateReset -> rateReset()
			DebugAction.CertificateCheck -> certificateCheck()
			DebugAction.HardcodeCookies -> hardcodeCookies()
			DebugAction.StableServerSelect -> stableServerSelect()
			DebugAction.StageServerSelect -> stageServerSelect()
			DebugAction.CustomServerSelect -> customServerSelect()
			is DebugAction.CustomServerChange -> customServerChange(action.url)
			DebugAction.Save -> save()
			DebugAction.Crash -> crash()
		}
	}
}
