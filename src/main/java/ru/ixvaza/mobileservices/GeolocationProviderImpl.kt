/*
 * Looks up the device location through the fused location client and reports the outcome through
 * three callbacks that the caller assigns before calling performRequest. Without permission it
 * reports an empty location at once. Otherwise it signals locationAsked, prefers the last known
 * location and falls back to a current-location request. When both yield nothing or fail, it
 * reports an empty location.
 */
package ru.ixvaza.mobileservices

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import services.GeolocationProvider

class GeolocationProviderImpl(context: Context) : GeolocationProvider {

    // Действия при отсутствии локации у пользователя
    override var loadEmptyLocation: () -> Unit = { }

    // Действия при успешной получении локации
    override var loadLocation: (Location) -> Unit = { }

    // Действия при запросе на получение локации
    override var locationAsked: () -> Unit = { }

    /**
     * Built on first use from the constructor's context, while the permission checks below use the
     * context passed to performRequest.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(
            context
        )
    }

    override fun performRequest(
        ctx: Context
    ) {
        // Despite its name, this is true only when neither fine nor coarse location permission is
        // granted; one granted permission is enough to continue.
        val locationIsEnabled =
            ActivityCompat
                .checkSelfPermission(
                    ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                    (
                            ActivityCompat.checkSelfPermission(
                                ctx, Manifest
                                    .permission.ACCESS_COARSE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                            )

        val isEnabled = locationIsEnabled

        if (isEnabled) {
            loadEmptyLocation()
            return
        }

        locationAsked()


        val lastLocationTask = fusedLocationClient.lastLocation

        // The current-location request starts here, before the last location is known, so it runs
        // alongside that lookup, and its result is used only when the last location is null.
        val cancellationTokenSource =
            CancellationTokenSource()

        // Запрашиваем текущую локацию
        val currentLocationTask = fusedLocationClient
            .getCurrentLocation(
                // Задаем параметры запроса локации
                CurrentLocationRequest.Builder()
                    .b(2000L)
                    .build(),
                cancellationTokenSource
                    .token
            )

        // Запрос геолокации
        lastLocationTask
            .addOnSuccessListener { location: Location? ->
                // Если возникла локация - отдаем в действие

                if (location != null) {
                    loadLocation(location)
                    return@addOnSuccessListener
                }

                // Listeners added to an already finished task still fire, so this fallback works
                // whether or not the current-location request completed first.
                currentLocationTask
                    .addOnSuccessListener { currentLocation: Location? ->
                        // Если возникла локация - отдаем в действие
                        if (currentLocation != null) {
                            loadLocation(currentLocation)
                            return@addOnSuccessListener
                        }

                        loadEmptyLocation()

                    }
                    .addOnFailureListener {
                        loadEmptyLocation()

                    }
            }
            .addOnFailureListener {
                loadEmptyLocation()
            }
    }
}
