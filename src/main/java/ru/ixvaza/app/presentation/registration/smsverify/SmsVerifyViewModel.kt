/*
 * Turns screen outcomes into navigation states built by SmsVerifyStateFactory, and sends the
 * notification status to the server only when it differs from the last value sent. The request
 * result is published on pushStatus. On success, the returned user id is passed to both analytics
 * managers.
 */
package ru.ixvaza.app.presentation.registration.smsverify

import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import androidx.lifecycle.LiveData
import navigation.SignalLiveData
import app.presentation.smsverify.SmsVerifyStateFactory
import app.core.result.Result2
import ru.ixvaza.app.data.model.auth.UserInfo
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

/**
 * Навигация экрана подтверждения SMS и отправка статуса push-уведомлений.
 */
class SmsVerifyViewModel(
    private val destinations: SmsVerifyStateFactory,
    private val appsFlyerManager: AppsFlyerManager,
    private val analyticsManager: AnalyticsManager,
    private val authorizeRepository: AuthorizeRepository,
) : BaseViewModel() {
    private val pushStatusData = SignalLiveData<Result2<UserInfo>>()
    val pushStatus: LiveData<Result2<UserInfo>> = pushStatusData

    // Последний отправленный статус, чтобы не отправлять его повторно
    private var lastPushStatus: Boolean? = null

    /**
     * Navigates to the dashboard state.
     */
    fun postLoading() = navigate(destinations.dashboardState())

    fun postError(
        message: String,
    ) = navigate(destinations.messageState(message))

    fun postIdle() = navigate(destinations.popState())

    fun sendPushStatus(
        enabled: Boolean,
    ) {
        // lastPushStatus is recorded before the request finishes, so a failed request is not
        // repeated for the same value. For example, true then true sends once, while true then
        // false sends twice. Without a token nothing is sent and the last value stays unchanged.
        if (enabled != lastPushStatus && authorizeRepository.hasToken()) {
            lastPushStatus = enabled
            pushStatusData.launchLoadData {
                val userInfo = authorizeRepository.changePushStatus(enabled)
                val userId = userInfo.id

                // Both managers get the user id returned by the server.
                appsFlyerManager.setUserId(userId)
                analyticsManager.setUserId(userId)

                userInfo
            }
        }
    }
}
