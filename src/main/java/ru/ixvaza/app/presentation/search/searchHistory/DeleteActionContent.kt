/*
 * Supplies the trash-icon action for a swiped search-history item. invoke draws it inside the
 * given SwipeScope. Its onClick is a DeleteActionLauncher that receives the same scope, offset and
 * alpha animatables and onDelete callback, so a tap slides and fades the item before deletion is
 * reported.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import functions.ItemTypeMatcher
import kotlinx.coroutines.CoroutineScope
import layout.SwipeScope
import ru.ixvaza.app.R

internal class DeleteActionContent(
    private val scope: CoroutineScope,
    private val offsetX: Animatable<Float, *>,
    private val alpha: Animatable<Float, *>,
    private val onDelete: () -> Unit,
) : ItemTypeMatcher {

    @Composable
    private fun SwipeScope.drawDeleteAction() {
        SearchItemActionPublic(
            modifier = Modifier,
            icon = R.drawable.ic_trash,
            onClick = DeleteActionLauncher(
                scope = scope,
                offsetX = offsetX,
                alpha = alpha,
                onDelete = onDelete
            )
        )
    }

    @Composable
    override fun invoke(swipeScope: SwipeScope, composer: Composer?, flags: Int) {
        swipeScope.drawDeleteAction()
    }
}
