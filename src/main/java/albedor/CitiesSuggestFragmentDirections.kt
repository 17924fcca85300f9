/*
 * Builds the NavDirections for the two actions that leave the city-suggestion screen. The
 * companion factories return private data classes. Each class's actionId names the action
 * resource, and its arguments getter builds a new Bundle on every read. The cities action packs
 * two booleans and a Location, choosing Parcelable or Serializable storage by Location's runtime
 * type. The registration action packs only the launch flag.
 */
package albedor

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.Location

class CitiesSuggestFragmentDirections private constructor() {
    private data class ActionCitiesSuggestFragmentToCitiesGraph(
        public val isFirstLaunch: Boolean,
        public val needLocationUpdate: Boolean,
        public val defaultLocation: Location
    ) : NavDirections {
        public override val actionId: Int get() = R.id.action_citiesSuggestFragment_to_cities_graph

        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isFirstLaunch", this.isFirstLaunch)
            result.putBoolean("needLocationUpdate", this.needLocationUpdate)
            // Parcelable is tested first, so a Location implementing both is stored as Parcelable.
            // If it implements neither, the exception surfaces when arguments is read, not when
            // the action is created.
            if (Parcelable::class.java.isAssignableFrom(Location::class.java)) {
                result.putParcelable("defaultLocation", this.defaultLocation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Location::class.java)) {
                result.putSerializable("defaultLocation", this.defaultLocation as Serializable?)
            } else {
                throw UnsupportedOperationException(Location::class.java.getName() +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionCitiesSuggestFragmentToRegistrationGraph(
        public val isFirstLaunch: Boolean = true
    ) : NavDirections {
        public override val actionId: Int get() = R.id.action_citiesSuggestFragment_to_registration_graph

        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isFirstLaunch", this.isFirstLaunch)
            return result
        }
    }

    public companion object {
        /**
         * Parameters are positional here in the data class's order, so callers passing them by
         * name, as CitiesSuggestActions does, are unaffected by the different ordering.
         */
        public fun actionToCitiesGraph(
            isFirstLaunch: Boolean,
            needLocationUpdate: Boolean,
            defaultLocation: Location
        ): NavDirections = ActionCitiesSuggestFragmentToCitiesGraph(isFirstLaunch, needLocationUpdate, defaultLocation)

        /**
         * Always passes isFirstLaunch explicitly, so the data class's default of true applies only
         * to direct construction.
         */
        public fun actionToRegistrationGraph(isFirstLaunch: Boolean):NavDirections =
            ActionCitiesSuggestFragmentToRegistrationGraph(isFirstLaunch)
    }
}
