/*
 * Shows a text button labeled with the retry string resource, centered in a box, and calls onClick
 * when tapped; the caller's modifier sizes and places that box.
 */
package ru.ixvaza.compose.components.paging

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.components.buttons.TPTextButton

@Composable
fun PagingRetry(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The button gets its own modifier with horizontal padding rather than the caller's, which
        // stays on the surrounding Box.
        TPTextButton(
            text = stringResource(R.string.retry),
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 8.dp)
        )
    }
}
