/*
 * Draws one selectable chip as a clipped, rounded box. Its background and text colours come from
 * TPChipDefaults for the given colors and selected flag, and a ripple click forwards to onClick.
 */
package ru.ixvaza.compose.components.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import ru.ixvaza.compose.theme.LocalTPTypography
import androidx.compose.ui.Alignment

/**
 * The chip keeps no state of its own: selected is only read to pick colours, and onClick does not
 * change it, so the caller must pass the new value.
 */
@Composable
fun TPChip(
    modifier: Modifier = Modifier,
    colors: TPChipDefaults.Colors = TPChipDefaults.colors(),
    shape: RoundedCornerShape = TPChipDefaults.shape,
    text: AnnotatedString,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here. Clip comes first so the background and the ripple are cut to
    // the shape, and padding comes last so the padded area is inside the clickable region.
    Box(
        modifier = modifier
            .clip(shape)
            .background(
                color = TPChipDefaults.backgroundColor(
                    colors,
                    selected,
                )
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text is held to one line, so longer text is cut off rather than wrapped onto a
        // second line.
        Text(
            text = text,
            color = TPChipDefaults.textColor(
                colors,
                selected,
            ),
            maxLines = 1,
            style = LocalTPTypography.current.caption1Bold,
        )
    }
}
