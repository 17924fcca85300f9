/*
 * Gives the sign-in introduction its one direction, built by hand as an anonymous NavDirections.
 */
package navdirections

import android.os.Bundle
import androidx.navigation.NavDirections
import com.yandex.pay.base.presentation.features.auth.AuthStartOption
import ru.ixvaza.app.R

/** The sign-in introduction's way on: the sign-in screen, started with [AuthStartOption.AUTHORIZATION]. */
internal object LoginOnBoardingFragmentDirections {
    fun actionContinue(): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.ypay_auth_login_destination
        // The start option is stored as a Serializable under start_options, so the sign-in
        // destination must read that key with that type.
        override val arguments: Bundle = Bundle().apply { putSerializable("start_options", AuthStartOption.AUTHORIZATION) }
    }
}
