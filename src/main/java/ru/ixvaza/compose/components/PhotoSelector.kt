/*
 * Renders a photos section: a heading, a divider, one row per photo and, while fewer than maxCount
 * photos are shown, an add tile. PhotoSelector holds no state of its own. It maps each PhotoItem
 * to a Photo row and passes pick and delete clicks up to the caller. The section changes only when
 * the caller recomposes it with a new list. While an item's compressing flag is set, its row shows
 * a blurred thumbnail with a dots loader on top.
 */
package ru.ixvaza.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.ixvaza.compose.components.loader.DotsLoading
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.AppTheme
import model.PhotoItem
import resources.R
import java.io.File

/**
 * Every item in photos gets a row, even when the list is longer than maxCount. The limit only
 * decides whether the add tile appears. The 16dp spacing applies between all children, including
 * between the heading and the divider.
 */
@Composable
fun PhotoSelector(
    modifier: Modifier,
    photos: List<PhotoItem> = listOf(),
    maxCount: Int = 3,
    pickPhotoClick: () -> Unit,
    onDeletePhotoClick: (PhotoItem) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.photos),
            style = AppTheme.typography.subtitle1,
            color = AppTheme.colors.onSurface
        )
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.divider,
            thickness = 1.dp
        )
        // Each row's delete lambda captures its own photo, so onDeletePhotoClick receives that
        // exact item rather than an index.
        photos.forEach { photo ->
            Photo(
                modifier = Modifier.fillMaxWidth(),
                title = photo.name,
                file = photo.file,
                isLoading = photo.compressing,
                onDeleteClick = { onDeletePhotoClick(photo) }
            )
        }
        // With maxCount 3, two photos still show the add tile, while three or more hide it. With
        // maxCount 0 the tile never appears.
        if (photos.size < maxCount) PickPhotoIcon(onClick = pickPhotoClick)
    }
}

/**
 * Draws one fixed 48dp-high row: a square thumbnail, a title and a delete icon, all centred
 * vertically.
 */
@Composable
private fun Photo(
    modifier: Modifier = Modifier,
    title: String,
    file: File,
    isLoading: Boolean,
    onDeleteClick: () -> Unit
) {
    Row(
        modifier = modifier.height(48.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip comes before the background and the content, so both the image and the loader
        // are cut to the 12dp rounded corners.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.colors.surface)
        ) {
            // The preview is blurred while the photo is still loading
            AsyncImage(
                model = imagePainter(file),
                contentDescription = "image",
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (isLoading) Modifier.blur(2.dp)
                        else Modifier
                    ),
                contentScale = ContentScale.Crop
            )
            // The Box draws the loader after the image, so it sits on top of the blurred preview,
            // centred in it.
            if (isLoading) DotsLoading(
                size = 6.dp,
                spacing = 8.dp,
                color = AppTheme.colors.primary,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // With weight(1f), the title takes whatever width is left after the thumbnail and the
        // icon, so the icon stays at the row's right edge. Long names are cut to one line with an
        // ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTheme.typography.caption,
            color = AppTheme.colors.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Remembering the source keeps the same instance across recompositions. Because the
        // indication is null, a tap on the delete icon shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete),
            contentDescription = "delete photo",
            modifier = Modifier
                .fillMaxHeight()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDeleteClick
                )
                .size(16.dp),
            tint = AppTheme.colors.error
        )
    }
}

/**
 * Modifier order matters here: clip, background and clickable act on the full 48dp tile, so the
 * ripple and the touch area cover the rounded square. The padding that follows only shrinks the
 * drawn glyph to 24dp (48 minus 2 × 12).
 */
@Composable
private fun PickPhotoIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_add_photo),
        contentDescription = "",
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .padding(12.dp),
        tint = AppTheme.colors.onSurface
    )
}
