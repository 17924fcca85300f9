/*
 * Renders one expandable FAQ entry: a tappable header row with the question text and a chevron,
 * and below it the answer, shown only when the question is expanded. The composable holds no
 * expansion state of its own. It reads question.expanded and passes the same question to onClick
 * on a tap, so the caller must hand back an updated question for the entry to open or close. Both
 * the chevron rotation and the answer visibility animate from that one flag.
 */
package ru.ixvaza.giftcards.faq.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import resources.Drawables
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.giftcards.model.GiftCardsFaq

@Composable
internal fun GiftCardsFaqQuestion(
    modifier: Modifier = Modifier,
    question: GiftCardsFaq.Question,
    onClick: (GiftCardsFaq.Question) -> Unit
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp)
    ) {
        // The whole row is the tap target. Indication is null, so no ripple is drawn, and the
        // interaction source is remembered so it survives recomposition.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClick(question) }
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // weight(1f) gives the text all the width left after the icon and the 16 dp gap, so a
            // long question wraps instead of pushing the chevron out of the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                text = question.question,
                style = LocalTPTypography.current.body16Regular,
                color = LocalTPColors.current.textDefault
            )

            // Animates between 0 and 180 degrees, turning the down chevron to point upward while
            // the entry is expanded.
            val iconRotation by animateFloatAsState(
                targetValue = if (question.expanded) 180f else 0f,
                label = "icon"
            )

            Icon(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .graphicsLayer { rotationZ = iconRotation },
                imageVector = ImageVector.vectorResource(Drawables.arrow_chevron_down_default),
                contentDescription = null,
                tint = LocalTPColors.current.textPrimary
            )
        }

        AnimatedVisibility(
            modifier = Modifier.fillMaxWidth(),
            visible = question.expanded
        ) {
            HtmlText(
                modifier = Modifier.padding(bottom = 8.dp),
                text = question.answer
            )
        }
    }
}
