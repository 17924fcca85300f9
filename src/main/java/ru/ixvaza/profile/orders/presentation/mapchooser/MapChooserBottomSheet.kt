/*
 * Opens a given point in an external map app chosen from a bottom sheet. The coordinates come from
 * the navigation arguments. They go to the view model in onCreate and are read again on every row
 * click. There they are formatted into an app-specific URI and sent as an ACTION_VIEW intent
 * limited to that app's package. If no activity resolves, the package name is reported to the view
 * model instead.
 */
package ru.ixvaza.profile.orders.presentation.mapchooser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import config.isGoogleHidden
import mapchooser.MapChooserArgs
import mapchooser.MapChooserViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName

/**
 * Модальное окно выбора приложения навигации: 2GIS, Yandex Maps или Google Maps.
 *
 * Аргументы (latitude, longitude) передаются через [MapChooserArgs].
 */
internal class MapChooserBottomSheet : ComposeBottomSheetDialogFragment() {

    override val screenName: ScreenName get() = ScreenName.UNDEFINED

    /**
     * Resolved lazily through the base class's viewModelFactory and kept for the fragment's
     * lifetime.
     */
    override val viewModel: MapChooserViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )
    private val navArgs: MapChooserArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including recreation from saved state, and hands over
        // the raw String coordinates unparsed.
        viewModel.setLocation(navArgs.latitude, navArgs.longitude)
    }

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            // The Google call swaps its two arguments. With latitude 55.75 and longitude 37.61 it
            // yields geo:0,0?q=55.75,37.61&z=14, while Yandex and 2GIS yield pt=37.61,55.75 and
            // geo/37.61,55.75.
            MapChooserScreen(
                hideGoogle = isGoogleHidden(),
                yandexClick = { launchMapIntent("ru.yandex.yandexmaps", "yandexmaps://maps.yandex.ru/?pt=%s,%s&z=15", navArgs.latitude, navArgs.longitude) },
                _2GisClick = { launchMapIntent("ru.dublgis.dgismobile", "dgis://2gis.ru/geo/%s,%s", navArgs.latitude, navArgs.longitude) },
                googleClick = { launchMapIntent("com.google.android.apps.maps", "geo:0,0?q=%s,%s&z=14", navArgs.longitude, navArgs.latitude) }
            )
        }
    }

    /**
     * Callers choose the final coordinate order by which value they pass in which slot.
     */
    private fun launchMapIntent(packageName: String, uriTemplate: String, latitude: String, longitude: String) {
        // В шаблон подставляется сначала longitude, затем latitude
        val uri = Uri.parse(String.format(uriTemplate, longitude, latitude))
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(packageName)
        // resolveActivity returns null when no activity in that package handles the URI, so
        // startActivity is not reached when the app is absent.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            // Only the package name reaches the view model; the built URI is dropped.
            viewModel.onMapAppMissing(packageName)
        }
    }

    private companion object
}
