package config

import ru.ixvaza.app.R

/** String resources under the names the profile code reads. */
object CartConfig {
    val notificationsSubscriptionError: Int = R.string.profile_notifications_subscription_error
}
