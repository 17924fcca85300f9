/*
 * Derives roll and pitch angles in degrees from gravity and geomagnetic sensor readings for QR
 * orientation data.
 */
package app.extensions

import android.hardware.SensorManager
import ru.ixvaza.app.data.model.qr.QROrientationData

fun computeQrOrientation(gravityArray: FloatArray, geomagneticArray: FloatArray): QROrientationData? {
    val rotationMatrix = FloatArray(9)
    val inclinationMatrix = FloatArray(9)
    // getRotationMatrix returns false when the readings cannot give a rotation, so the function
    // returns null then.
    return if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    gravityArray, geomagneticArray)) {
        val orientationMatrix = FloatArray(3)
        SensorManager.getOrientation(rotationMatrix, orientationMatrix)

        // радианы в градусы
        val rollAngle = orientationMatrix[2] * 57.2f
        val pitchAngle = orientationMatrix[1] * 57.2f
        QROrientationData(rollAngle, pitchAngle)
    } else null
}
