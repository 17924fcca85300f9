/*
 * Hosts the QR code Compose screen and feeds gyroscope readings into its view model. The sensor
 * listener is registered on every resume and removed on pause and again when the view is
 * destroyed, so readings arrive only while the fragment is resumed. Each resume also sends the
 * Init action. Errors from the screen show as a short toast, with a default text when no message
 * is given.
 */
package ru.ixvaza.qrcode.presentation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import qrcodecore.QRCodeAction
import qrcoderes.QRCodeStrings
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

internal class QRCodeFragment : ComposeFragment(), SensorEventListener {

    override val viewModel: QRCodeViewModel by viewModels { viewModelFactory }

    override val isSheetHidden: Boolean = true

    override val screenName: ScreenName = ScreenName.QR_CODE

    /**
     * Resolved lazily on first use, which needs the fragment to be attached to an activity or
     * requireActivity throws.
     */
    private val sensorManager: SensorManager by lazy {
        requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Null on devices without a gyroscope; then no listener is registered and SensorChanged is
     * never sent.
     */
    private val gyroscope: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    }

    @Composable
    override fun Screen() {
        QRCodeScreen(
            viewModel = viewModel,
            onShowError = ::showError
        )
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // The event may be null and only gyroscope events are forwarded.
        if (event?.sensor?.type == Sensor.TYPE_GYROSCOPE) {
            // Destructuring takes values[0] and values[1], the rotation rates around the x and y
            // axes; the z rate is dropped.
            val (x, y) = event.values
            viewModel.onAction(QRCodeAction.SensorChanged(x, y))
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onResume() {
        super.onResume()
        gyroscope?.let { gyro ->
            sensorManager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_UI)
        }
        viewModel.onAction(QRCodeAction.Init)
    }

    override fun onPause() {
        // Unregistering before super.onPause stops events while the fragment is paused.
        sensorManager.unregisterListener(this)
        super.onPause()
    }

    override fun onDestroyView() {
        with(requireActivity()) {
            // The qualified this is needed because inside the with block plain this refers to the
            // activity.
            sensorManager.unregisterListener(this@QRCodeFragment)
        }
        super.onDestroyView()
    }

    private fun showError(messageRes: String?) {
        // A null message falls back to the module's default error string.
        Toast.makeText(
            requireContext(),
            messageRes ?: getString(QRCodeStrings.defaultError),
            Toast.LENGTH_SHORT
        ).show()
    }
}
