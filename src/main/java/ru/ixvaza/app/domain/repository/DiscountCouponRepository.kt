/*
 * Decides whether a discount coupon may be shown and talks to the GraphQL backend about it.
 * checkDiscountCouponViewConditions combines the in-memory showing flag, the stored hide count and
 * the number of recently visited products. It runs local checks from preferences first, then a
 * remote-config flag, then a backend device check, and delays a positive answer until two minutes
 * after this repository was created. The device id comes from a remote-config debug override or
 * from an ad id fetched once in init; while it is empty, the coupon is not offered. The other
 * suspend methods each send one query or mutation through loadData with the public user id and
 * city code.
 */
package ru.ixvaza.app.domain.repository

import ru.ixvaza.storage.model.DiscountCouponDeviceIdStatus as DeviceIdStatus
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.apollographql.apollo3.ApolloClient
import px.AdIdProvider
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.DebugTextFields
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.recent.RecentlyVisitedProductsRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.type.GuestScenarioStatusEnum
import ax.CheckDeviceSavedQuery
import ax.GetDiscountStatusQuery
import ax.SetDeviceIdMutation
import ax.SetDiscountStatusStartedMutation
import ax.SubscribeDiscountMutation
import timber.log.Timber as Logger

class DiscountCouponRepository(
    private val preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val recentlyVisitedProductsRepository: RecentlyVisitedProductsRepository,
    private val apolloClient: ApolloClient,
    private val remoteConfigHandler: RemoteConfigHandler,
    private val adIdProvider: AdIdProvider,
) : BaseRepository(
    apolloClient,
    preferences,
    encryptedPreferences,
) {

    /**
     * Set by setDiscountShowing; while true, the combined flow yields false so the coupon is not
     * offered a second time while it is on screen.
     */
    private val discountShowingState = MutableStateFlow(false)
    /**
     * Captured at construction, so the two-minute wait is measured from when this repository was
     * created, not from any later call.
     */
    private val appStartTime = System.currentTimeMillis()

    /**
     * Filled in by the init coroutine and empty until the ad id has been loaded.
     */
    private var savedAdId: String = ""

    /**
     * SupervisorJob keeps a failed child from cancelling the scope; only the init ad id fetch runs
     * here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Эмитит true, когда купон на скидку можно показать
     */
    fun checkDiscountCouponViewConditions(): Flow<Boolean> = combine(
        discountShowingState,
        preferences.discountCouponHideCountFlow,
        recentlyVisitedProductsRepository.productsState.map { products -> products.size },
    ) { isShowing, hideCount, cardsVisited ->
        // если купон уже не нужно больше показывать возвращаем false
        val areConditionsMet = if (preferences.discountCouponIsClosed) {
            // Once closed, the coupon stays hidden and none of the later checks, including the
            // network call, are made.
            false
        } else if (isShowing) {
            Logger.d("Discount coupon not shown - it is already shown right now")
            false
        } else if (hideCount >= 2) {
            // Two hides end the coupon for good; a single hide only postpones it, as checked
            // below.
            Logger.d("Discount coupon not shown - hideCount: $hideCount")
            false
        } else if (cardsVisited < 2) {
            // Zero or one visited product keeps the coupon hidden; the map above turns the product
            // list into its size.
            Logger.d("Discount coupon not shown - product cards visited: $cardsVisited")
            false
        } else {
            // 3 суток
            val appClosingPeriod = (System.currentTimeMillis() - preferences.discountCouponClosingTimestamp) / 1000 > 259200
            // Elapsed time counts from discountCouponClosingTimestamp, which markAppStartTime
            // writes; with hideCount 0 this wait is not applied at all.
            if (hideCount == 1 && !appClosingPeriod) {
                // если купон скрыли 1 раз и не прошло 3 суток, то не показываем его
                Logger.d("Discount coupon not shown - 3 days did not pass from last closing")
                false
            } else if (!remoteConfigHandler.isFlagEnabled(FeatureFlags.DISCOUNT_COUPON_ENABLED)) {
                // The remote-config flag is read only after all local checks have passed.
                Logger.d("Discount coupon not shown - feature is disabled in Firebase")
                false
            } else {
                // Resolved on every evaluation, so a debug id set later takes effect on the next
                // emission.
                val deviceId = getDeviceId()
                if (deviceId.isEmpty()) {
                    Logger.d("Discount coupon not shown - device id is empty")
                    false
                } else {
                    var deviceIdStatus = preferences.discountCouponDeviceIdStatus
                    // if the status is null or device id is not the same, then check the status on backend
                    if (deviceIdStatus == null || deviceIdStatus.deviceId != deviceId) {
                        // If the response has no data, saved is not true, so the device is treated
                        // as new.
                        val response = loadData {
                            apolloClient.query(
                                CheckDeviceSavedQuery(
                                    deviceId = deviceId,
                                    userId = publicUserIdOrEmpty,
                                    city = cityCode,
                                )
                            ).execute()
                        }
                        val newStatus = DeviceIdStatus(
                            deviceId = deviceId,
                            isNew = response.data?.saved != true,
                        )
                        preferences.discountCouponDeviceIdStatus = newStatus
                        deviceIdStatus = newStatus
                    }
                    // A device the backend already knows is marked closed, which makes every later
                    // evaluation stop at the first check.
                    if (!deviceIdStatus.isNew) {
                        preferences.discountCouponIsClosed = true
                        Logger.d("Discount coupon not shown - this device UUID: $deviceId is already saved in backend base")
                        false
                    } else {
                        true
                    }
                }
            }
        }

        if (areConditionsMet) {
            // 2 минуты назад отсчитываем от старта приложения и если получилось отрицательное
            // значение, то показываем напоминание немедленно, иначе ждем оставшееся время
            val delayDuration = (120 - (System.currentTimeMillis() - appStartTime) / 1000).coerceAtLeast(0L)
                .toDuration(DurationUnit.SECONDS)
            // Example: 45 s after creation the wait is 120 − 45 = 75 s; after 150 s the result −30
            // is raised to 0, so true is emitted at once.
            Logger.d("Discount coupon - starting app start time delay: $delayDuration")
            delay(delayDuration)
            true
        } else {
            false
        }
    }

    /**
     * Prefers the remote-config debug id and falls back to the ad id, which stays empty until the
     * init fetch completes.
     */
    private fun getDeviceId(): String {
        val debugDeviceId = remoteConfigHandler.getDebugText(DebugTextFields.DEVICE_ID)
        return if (debugDeviceId.isEmpty()) savedAdId else debugDeviceId
    }

    /**
     * Returns null when the response carries no data.
     */
    suspend fun getDiscountStatus(deviceId: String): GuestScenarioStatusEnum? {
        val response = loadData {
            apolloClient.query(
                GetDiscountStatusQuery(
                    userId = publicUserIdOrEmpty,
                    city = cityCode,
                    deviceId = deviceId,
                )
            ).execute()
        }
        return response.data?.status
    }

    /**
     * Reads and writes preferences; the new count reaches the combined flow through
     * discountCouponHideCountFlow.
     */
    fun incrementHideCount() {
        preferences.discountCouponHideCount = preferences.discountCouponHideCount + 1
    }

    /**
     * Returns false without a network call when no device id is available yet; otherwise it
     * returns true only if the mutation reports ok.
     */
    suspend fun setDeviceIdForPromotion(): Boolean {
        val deviceId = getDeviceId()
        if (deviceId.isEmpty()) {
            return false
        }
        val response = loadData {
            apolloClient.mutation(
                SetDeviceIdMutation(
                    deviceId = deviceId,
                    userId = publicUserIdOrEmpty,
                    city = cityCode,
                )
            ).execute()
        }
        return response.data?.ok == true
    }

    /**
     * Stores the timestamp that the three-day wait after a single hide is measured from.
     */
    fun markAppStartTime() {
        preferences.discountCouponClosingTimestamp = System.currentTimeMillis()
    }

    fun markCouponClosed() {
        preferences.discountCouponIsClosed = true
    }

    /**
     * Sends the started status for the given device id and returns true only when the result
     * reports ok.
     */
    suspend fun setDiscountStatusStarted(deviceId: String): Boolean {
        val response = loadData {
            apolloClient.mutation(
                SetDiscountStatusStartedMutation(
                    userId = publicUserIdOrEmpty,
                    city = cityCode,
                    deviceId = deviceId,
                )
            ).execute()
        }
        return response.data.result?.ok == true
    }

    suspend fun subscribeDiscount(
        deviceId: String,
        name: String?,
        phoneNumber: String,
        dateOfBirth: Date,
    ): Boolean {
        val response = loadData {
            apolloClient.mutation(
                SubscribeDiscountMutation(
                    userId = publicUserIdOrEmpty,
                    city = cityCode,
                    deviceId = deviceId,
                    name = name,
                    birthDate = dateOfBirth,
                    phone = phoneNumber,
                )
            ).execute()
        }
        return response.data.result?.ok != null
    }

    /**
     * A new value re-runs the view-condition check; setting the value it already holds does not,
     * because a StateFlow does not emit equal values again.
     */
    fun setDiscountShowing(value: Boolean) {
        discountShowingState.update { value }
    }

    /**
     * The ad id is fetched only when no debug id overrides it; a failure is logged by the handler
     * and leaves savedAdId empty.
     */
    init {
        if (remoteConfigHandler.getDebugText(DebugTextFields.DEVICE_ID).isEmpty()) {
            scope.launch(CoroutineExceptionHandler { _, exception -> Logger.e(exception) }) {
                if (savedAdId.isEmpty()) {
                    savedAdId = adIdProvider.getAdId()
                    Logger.d("savedAdId: $savedAdId")
                }
            }
        }
    }

    companion object
}
