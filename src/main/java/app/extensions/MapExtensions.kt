package app.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.PolylineBuilder
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map

/**
 * Создание изображения точки по id
 */
fun drawableToBitmap(context: Context?, @DrawableRes drawableRes: Int): Bitmap? {
    // With a null context or a missing drawable, the result is null.
    val drawable = context?.let { ContextCompat.getDrawable(it, drawableRes) }
    val canvas = Canvas()
    var bitmap: Bitmap? = null
    if (drawable != null) {
        // The bitmap size is the drawable's intrinsic size; drawables with no intrinsic size
        // report -1, and createBitmap rejects that.
        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }
    canvas.setBitmap(bitmap)
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable?.draw(canvas)
    return bitmap
}

/**
 * Переместить карту в точку [target]
 *
 * @param target координаты точки
 * @param zoom уровень зума
 */
fun Map.moveCamera(target: Point, zoom: Float = 10f, azimuth: Float = this.cameraPosition.azimuth) =
    move(
        cameraPosition.copyCameraPosition(target, zoom, azimuth),
        Animation(Animation.Type.SMOOTH, 0.5f),
        null
    )

/**
 * Расположить камеру в таком положении,
 * чтобы на экране поместились все точки, заданные в [targets]
 *
 * @param [targets] координаты точек
 */
fun Map.fitCameraToPoints(targets: List<Point>) {
    val polyline = PolylineBuilder().apply {
        targets.forEach { append(it) }
    }.build()

    // Camera position is computed from the bounding box of all target points joined as a polyline.
    val position = cameraPosition(BoundingBoxHelper.getBounds(polyline))
    // The zoom is reduced by 0.375 so edge points keep a margin, and kept at 12 at most.
    move(
        CameraPosition(
            position.target,
            (position.zoom - 0.375f).coerceAtMost(12f), // немного уменьшаем рассчитанный зум
            position.azimuth,
            position.tilt
        ),
        Animation(Animation.Type.SMOOTH, 0.5f),
        null
    )
}

/**
 * Keeps the current tilt and replaces only the target, zoom and azimuth.
 */
private fun CameraPosition.copyCameraPosition(
    target: Point,
    zoom: Float,
    azimuth: Float
): CameraPosition = CameraPosition(target, zoom, azimuth, tilt)
