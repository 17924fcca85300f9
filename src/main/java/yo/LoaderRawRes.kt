/*
 * Four raw resource ids, one for each pairing of a dark or light scheme with a Russian or English
 * locale. Callers choose which one to use.
 */
package yo

import ru.ixvaza.app.R

/** Lottie animations of the Yandex Pay logo loader (YPayLogo), by colour scheme and locale. */
internal object LoaderRawRes {
    val ypayLogoLoaderDarkRu: Int = R.raw.ypay_logo_loader_dark_ru
    val ypayLogoLoaderLightRu: Int = R.raw.ypay_logo_loader_light_ru
    val ypayLogoLoaderDarkEn: Int = R.raw.ypay_logo_loader_dark_en
    val ypayLogoLoaderLightEn: Int = R.raw.ypay_logo_loader_light_en
}
