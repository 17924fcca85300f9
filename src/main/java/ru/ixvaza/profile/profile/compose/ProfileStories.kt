/*
 * Shows a horizontal, lazily composed strip of circular story avatars. Each avatar reports taps
 * through a callback and swaps in a shimmering placeholder while loading. The single isLoading
 * flag passed to the strip applies to every item, so all avatars show placeholders together and
 * drop their highlight rings together.
 */
package ru.ixvaza.profile.profile.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import ru.ixvaza.compose.components.shimmer.shimmerEffect
import storymodel.Story
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun ProfileStories(
    stories: List<Story>,
    isLoading: Boolean,
    onStoryClicked: (Story) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Items are created by index over the list size and looked up with stories[it], so the
        // list must not change length between composition and item lookup.
        items(stories.size) {
            ProfileStory(
                story = stories[it],
                isLoading = isLoading,
                onStoryClicked = onStoryClicked,
            )
        }
    }
}

/**
 * A story gets its highlight colour only when it is new and loading has finished. During loading,
 * every item uses the plain colours, whatever its isNew value.
 */
@Composable
fun ProfileStory(
    story: Story,
    isLoading: Boolean,
    onStoryClicked: (Story) -> Unit,
) {
    // The interaction source is remembered so it survives recomposition. Passing it with a null
    // indication, below, means taps show no ripple.
    val interaction = remember { MutableInteractionSource() }
    val border = if (story.isNew && !isLoading) {
        AppTheme.colors.primary
    } else AppTheme.colors.surface
    val border2 = if (story.isNew && !isLoading) {
        AppTheme.colors.primary
    } else AppTheme.colors.outline

    // The 2dp border comes earlier in the chain, so it draws on top of the 6dp one. This gives an
    // outer 2dp band in border and an inner 4dp band in border2. For a new, loaded story, both are
    // primary and form a single solid 6dp ring.
    Box(
        modifier = Modifier
            .clickable(interaction, indication = null) {
                onStoryClicked(story)
            }
            .size(84.dp)
            .border(2.dp, border, CircleShape)
            .border(6.dp, border2, CircleShape)
            .clip(CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, no image request is made and only the skeleton is drawn.
        if (isLoading) {
            ProfileStorySkeleton(Modifier)
        } else {
            // The loading slot shows the same 80dp skeleton while Coil fetches the URL, so the
            // placeholder looks the same before and during the download.
            SubcomposeAsyncImage(
                model = story.imageUrl,
                contentDescription = "Item Image",
                modifier = Modifier
                    .clip(CircleShape),
                loading = { ProfileStorySkeleton(modifier = Modifier) },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * An 80dp shimmering box that fits inside the 84dp avatar container, which centres and
 * circle-clips it.
 */
@Composable
fun ProfileStorySkeleton(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(80.dp)
            .shimmerEffect(),
    )
}
