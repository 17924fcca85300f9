package usecase

import fj.SettingsState
import kotlinx.coroutines.flow.Flow
import pk.GetSettingsStateFlowUseCase

/** The session's settings state as it changes, for those that follow it (UpdateSettingsMiddleware). */
internal fun GetSettingsStateFlowUseCase.toStateFlows(): Flow<SettingsState> = flow()
