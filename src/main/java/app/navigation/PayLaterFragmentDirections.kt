/*
 * Describes the navigation from the pay-later screen to the registration graph. The companion
 * factory returns a private NavDirections. The navigation component reads its action id and its
 * argument Bundle, which is rebuilt on each access. Equality and hashing compare both arguments by
 * value.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.AuthorizationType

class PayLaterFragmentDirections {
    companion object {
        fun actionToRegistrationGraph(
            navigateBack: Boolean = true,
            authType: AuthorizationType = AuthorizationType.DEFAULT
        ): NavDirections {
            return ActionPayLaterFragmentToRegistrationGraph(navigateBack, authType)
        }
    }

    private class ActionPayLaterFragmentToRegistrationGraph(
        val navigateBack: Boolean = true,
        val authType: AuthorizationType = AuthorizationType.DEFAULT
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_payLaterFragment_to_registrationGraph

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("navigateBack", navigateBack)
            // authType is stored as Parcelable if its class implements Parcelable, otherwise as
            // Serializable. If it implements neither, the "authType" key is left out of the
            // Bundle.
            if (Parcelable::class.java.isAssignableFrom(AuthorizationType::class.java)) {
                result.putParcelable("authType", this.authType as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(AuthorizationType::class.java)) {
                result.putSerializable("authType", this.authType as Serializable?)
            }

            return result
        }

        /**
         * Two actions with the same navigateBack and authType are equal even when they are
         * separate instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionPayLaterFragmentToRegistrationGraph) return false

            if (navigateBack != other.navigateBack) return false
            if (authType != other.authType) return false

            return true
        }

        override fun hashCode(): Int {
            // For example, navigateBack = true gives 1, then 31 * 1 + authType.hashCode().
            var result = if (navigateBack) 1 else 0
            result = 31 * result + authType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionPayLaterFragmentToRegistrationGraph(navigateBack=$navigateBack, authType=$authType)"
        }
    }
}
