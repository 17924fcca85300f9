/*
 * Decides when to show in-app rating prompts and sends the user's rating to the server. Three
 * prompts form a chain. Each timestamp saved in AppPrefs marks one prompt as shown and also starts
 * the interval before the next prompt. Callers run startRateSequence, and a true result means a
 * prompt should be shown now, with its timestamp already saved.
 */
package ru.ixvaza.app.domain.repository

import android.text.format.DateUtils.DAY_IN_MILLIS
import app.config.BuildVariant
import app.config.ResourcesRepository
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.rating.RateMobileAppMutation
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import kotlinx.coroutines.delay
import ru.ixvaza.app.R
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags

class FeedbackRepository(
    encryptedPreferences: EncryptedPrefs,
    appInfoRepository: BuildVariant,
    private val remoteConfigHandler: RemoteConfigHandler,
    private val apolloClient: ApolloClient,
    private val preferences: AppPrefs,
    private val resourcesRepository: ResourcesRepository
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Release builds use 2, 15 and 30 days; every other build uses one minute for each step.
     */
    private val firstRateInterval =
        if (appInfoRepository.isRelease) DAY_IN_MILLIS * 2 else 1000L * 60
    private val secondRateInterval =
        if (appInfoRepository.isRelease) DAY_IN_MILLIS * 15L else 1000L * 60
    private val thirdRateInterval =
        if (appInfoRepository.isRelease) DAY_IN_MILLIS * 30L else 1000L * 60
    private val rateSequenceDelay = 1000L * 15

    // Rate state, read from preferences on each access
    private val isFirstRateEventShown get() = preferences.fiveDayRateShowTime != 0L
    private val isSecondRateEventShown get() = preferences.fifteenDayRateShown != 0L
    private val isThirdRateEventShown get() = preferences.thirtyDayRateShown != 0L

    /**
     * All three flags are computed on each access, so a repository kept alive across the
     * interval sees a prompt as soon as it is due. With the release interval of 2 days,
     * a first start at day 0 becomes due after day 2.
     */
    private val isTimeToShowFiveDaysEvent get() = preferences.firstAppStartTime < System.currentTimeMillis() - firstRateInterval
    /**
     * This interval is counted from when the first prompt was shown. If that prompt appears on day
     * 3, the second is due after day 18.
     */
    private val isTimeToShowFifteenDaysEvent get() = preferences.fiveDayRateShowTime < System.currentTimeMillis() - secondRateInterval
    private val isTimeToShowThirtyDaysEvent get() = preferences.fifteenDayRateShown < System.currentTimeMillis() - thirdRateInterval

    suspend fun sendFeedback(rating: Int, text: String): String? {
        // An empty comment is replaced by a localized resource string.
        val msg = if (text.isNotEmpty()) text else resourcesRepository.getStringWithArgs(R.string.rate_empty_comment)

        // The result is the rateMobileApp field of the mutation response, and it may be null.
        return loadData {
            apolloClient.mutate(
                    RateMobileAppMutation(rating, msg, accessToken, getCityId())
            ).await()
        }.rateMobileApp
    }

    //Пятнадцатисекундная пауза перед показом диалоговых алертов
    suspend fun startRateSequence(): Boolean {
        delay(rateSequenceDelay)
        return checkShowRateDialog()
    }

    private fun checkShowRateDialog(): Boolean {
        // The first check only records the start time and returns false, so the 2-day interval
        // starts from here.
        if (preferences.firstAppStartTime == 0L) {
            preferences.firstAppStartTime = System.currentTimeMillis()
            return false
        }

        // When the local override is set, it decides on its own and the remote RATE_ENABLED flag
        // is ignored.
        if (preferences.isRemoteConfigOverriden && !preferences.localConfigRate) {
            return false
        }

        if (!preferences.isRemoteConfigOverriden && !remoteConfigHandler.isFlagEnabled(FeatureFlags.RATE_ENABLED)) {
            return false
        }

        when {
            // Branches are tried in order and the first match returns, so one call shows at most
            // one prompt.
            isTimeToShowFiveDaysEvent && !isFirstRateEventShown -> {
                preferences.fiveDayRateShowTime = System.currentTimeMillis()
                return true
            }

            isTimeToShowFifteenDaysEvent && !isSecondRateEventShown && isFirstRateEventShown -> {
                preferences.fifteenDayRateShown = System.currentTimeMillis()
                return true
            }

            isTimeToShowThirtyDaysEvent && !isThirdRateEventShown && isSecondRateEventShown -> {
                preferences.thirtyDayRateShown = System.currentTimeMillis()
                return true
            }
        }

        return false
    }

    /**
     * Marks every prompt as shown, so checkShowRateDialog returns false until the timestamps are
     * reset.
     */
    fun shownRateTimeStamps() {
        preferences.fiveDayRateShowTime = System.currentTimeMillis()
        preferences.fifteenDayRateShown = System.currentTimeMillis()
        preferences.thirtyDayRateShown = System.currentTimeMillis()
    }

    /**
     * Restarts the chain at the first prompt; firstAppStartTime is kept, so that prompt may
     * already be due.
     */
    fun resetRateTimeStamps() {
        preferences.fiveDayRateShowTime = 0L
        preferences.fifteenDayRateShown = 0L
        preferences.thirtyDayRateShown = 0L
    }
}
