package gb0

import com.apollographql.apollo3.api.Optional

/** The channels a product subscription notifies on (the subscription mutations' settings). */
data class SubscriptionSettingsInput(
    val isPush: Optional<Boolean> = Optional.Absent,
    val isEmail: Optional<Boolean> = Optional.Absent,
)
