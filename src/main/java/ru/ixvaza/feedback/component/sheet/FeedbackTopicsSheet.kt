/*
 * Renders a bottom sheet that lists feedback topics and reports the one tapped. Each topic becomes
 * a full-width row, and tapping a row calls onTopicSelected with that topic. The row equal to the
 * optional topic argument shows a check icon. Selection is not held here: the caller keeps it and
 * passes it back in as topic.
 */
package ru.ixvaza.feedback.component.sheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import resources.Drawables
import resources.ValidationMessage
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.feedback.data.FeedbackTopic
import scroll.rememberNestedScrollConnection
import ru.ixvaza.compose.theme.AppTheme

/**
 * topic defaults to null, and then no row is marked; matching uses FeedbackTopic equality, so
 * equal duplicates in topics would all show the check.
 */
@Composable
internal fun FeedbackTopicsSheet(
    topics: List<FeedbackTopic>,
    topic: FeedbackTopic? = null,
    onTopicSelected: (FeedbackTopic) -> Unit,
) = TPBottomSheetDialog(
    title = stringResource(ValidationMessage.topicsTitle)
) {
    // verticalScroll comes before padding, so the bottom padding sits inside the scrolled content;
    // the nested scroll connection ties this column's scrolling to its parent.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = 16.dp)
            .nestedScroll(rememberNestedScrollConnection())
    ) {
        // An empty topics list leaves an empty padded column under the title; each row remembers
        // its own interaction source, and clickable comes before padding, so the whole 48 dp row
        // is the click and ripple area.
        topics.forEach { listItem ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple()
                    ) { onTopicSelected(listItem) }
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name all width left after the icon, and one line with
                // ellipsis keeps long names within the fixed row height.
                Text(
                    text = listItem.name,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body
                )

                // Mark the currently selected topic
                if (listItem == topic) {
                    // The icon is decorative, so it has a null content description and is tinted
                    // with the theme primary color.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = Drawables.checkIcon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.primary
                    )
                }
            }
        }
    }
}
