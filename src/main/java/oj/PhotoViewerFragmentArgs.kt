package oj

import android.os.Bundle
import androidx.navigation.NavArgs

/** The single photo screen's argument, as its deep link (DeepLinkFactory.photoViewerLink) carries it. */
data class PhotoViewerFragmentArgs(
    val url: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoViewerFragmentArgs = PhotoViewerFragmentArgs(
            url = requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" },
        )
    }
}
