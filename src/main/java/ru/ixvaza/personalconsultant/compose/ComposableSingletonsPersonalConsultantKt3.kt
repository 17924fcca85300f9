/*
 * Defines the error slot, shown when the consultant image fails to load; it replaces the image
 * with a centred vector icon from this module's resources.
 */
package ru.ixvaza.personalconsultant.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.personalconsultant.R

/**
 * Unlike the loading and success slots, this one does not clip to a circle; the Box fills the slot
 * only so it can centre the fixed-size icon.
 */
internal val iconContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The icon stays at 24 dp whatever the slot size, and it is tinted with iconPrimary from
        // the theme colours currently provided through LocalTPColors.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_personal_consultant),
            contentDescription = "personal_consultant",
            modifier = Modifier.size(24.dp),
            tint = LocalTPColors.current.iconPrimary
        )
    }
}
