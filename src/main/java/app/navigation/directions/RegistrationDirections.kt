/*
 * Provides two argument-free registration commands, each an ActionOnlyNavDirections that carries
 * only its id and an empty arguments Bundle.
 */
package app.navigation.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

public class RegistrationDirections {
    public companion object RegistrationActions {
        /** Callers reach these actions as RegistrationDirections.actions.x(). */
        public val actions: RegistrationActions get() = this

        public fun registrationGraph(): NavDirections = ActionOnlyNavDirections(R.id.registration_graph)

        public fun blockedAccountFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_registrationBottomSheetFragment_to_blockedAccountFragment)
    }
}
