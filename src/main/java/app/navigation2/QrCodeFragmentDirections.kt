/*
 * Builds the action from the QR code screen to the registration graph, with a navigateBack flag
 * that defaults to true.
 */
package app.navigation2

import android.os.Bundle

import androidx.navigation.NavDirections

import ru.ixvaza.app.R

class QrCodeFragmentDirections private constructor() {
  private data class ActionQrCodeFragmentToRegistrationGraph(
    val navigateBack: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_qrCodeFragment_to_registrationGraph

    /**
     * Builds a new Bundle on every read, holding navigateBack under that key.
     */
    override val arguments: Bundle get() {
      val __outArguments = Bundle()
      __outArguments.putBoolean("navigateBack", this.navigateBack)
      return __outArguments
    }
  }

  companion object {
    fun actionToRegistrationGraph(navigateBack: Boolean = true): NavDirections =
        ActionQrCodeFragmentToRegistrationGraph(navigateBack)
  }
}
