/*
 * Renders a reviews section in one of two modes chosen by isEmpty: either a title, an explanatory
 * text and a write-review button, or a statistics card. The card places an overall rating beside
 * five per-star rows, each given its star count and the shared total from ratingTotal.getAll().
 * Below the rows comes a write-review button or an already-reviewed note. When showRecommend is
 * set, an accent strip with the recommend percentage is joined under the card, whose bottom
 * corners are then squared. The composable keeps no state and passes every click up through the
 * two callbacks.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.rating.ProductRatingTotal
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.TPTextButton
import ru.ixvaza.compose.theme.AppTheme

/**
 * Parameters are independent of each other. isEmpty and fullReviewsCount are not derived from
 * ratingTotal, and progress and overallRating are handed to the circular view unchanged.
 */
@Composable
fun ReviewsSection(
    ratingTotal: ProductRatingTotal,
    isEmpty: Boolean,
    onShowFullReviewsClick: () -> Unit,
    onWriteReviewClick: () -> Unit,
    isReviewed: Boolean,
    overallRating: String,
    progress: Float,
    showRecommend: Boolean,
    recommendPercent: Int,
    fullReviewsCount: Int
) {
    // Read once so that the plural label and all five rows count against the same total. It is
    // computed even in the empty branch, where it goes unused.
    val total = ratingTotal.getAll()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // This branch reads only onWriteReviewClick. The rating data, isReviewed,
            // showRecommend, recommendPercent and fullReviewsCount have no effect here.
            if (isEmpty) {
                Text(
                    text = stringResource(R.string.reviews_title),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.titleSmall
                )
                // A Spacer has no size of its own, so its bottom padding alone makes the 12dp
                // vertical gap. The same pattern is used for every gap below.
                Spacer(modifier = Modifier.padding(bottom = 12.dp))
                Text(
                    text = stringResource(R.string.reviews_empty_body),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.bodySmall,
                    modifier = Modifier.padding(bottom = 20.dp),
                )
                // Triggers the same callback as the write-review button in the statistics card,
                // with loading fixed off.
                primaryButton(
                    text = stringResource(R.string.reviews_empty_button),
                    isLoading = false,
                    onClick = onWriteReviewClick
                )
            } else {
                // The title's weight takes all width left over, pushing the optional button to the
                // row's end.
                Row {
                    Text(
                        text = stringResource(R.string.reviews_title),
                        style = AppTheme.typography.titleSmall,
                        color = AppTheme.colors.textPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    // Hidden when the count is zero or negative, whatever the statistics show.
                    if (fullReviewsCount > 0) {
                        TPTextButton(
                            text = stringResource(R.string.show_full),
                            onClick = onShowFullReviewsClick,
                            shouldAnimate = true,
                            textStyle = AppTheme.typography.link,
                        )
                    }
                }
                Spacer(modifier = Modifier.padding(bottom = 13.dp))

                // The background comes before the padding, so the 16dp inset lies inside the
                // coloured area. With showRecommend, the bottom corners are 0dp so that the accent
                // strip below, which rounds only its bottom, continues the same outline.
                Row(
                    modifier = Modifier
                        .background(
                            AppTheme.colors.surface,
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp,
                                bottomStart = if (showRecommend) 0.dp else 16.dp,
                                bottomEnd = if (showRecommend) 0.dp else 16.dp,
                            )
                        )
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Weights 1f and 2f split the width left after the unweighted 20dp spacer. For
                    // example, 276dp of free width gives 92dp here and 184dp to the rows column.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.reviews_statistics_title),
                            style = AppTheme.typography.caption,
                            color = AppTheme.colors.textPrimary
                        )
                        Spacer(modifier = Modifier.padding(bottom = 12.dp))
                        customCircularProgressView(
                                modifier = Modifier,
                                progress = progress,
                                content = overallRating
                            )
                        Spacer(modifier = Modifier.padding(bottom = 8.dp))
                        // total serves both as the quantity that picks the plural form and as the
                        // number inserted into it. For example, 3 selects the form for three and
                        // prints 3.
                        Text(
                            text = pluralStringResource(
                                R.plurals.rating,
                                total,
                                total
                            ),
                            style =  AppTheme.typography.bodyXSmall,
                            color = AppTheme.colors.textSecondary,
                            textAlign = TextAlign.Center
                        )
                    }
                    // An unweighted spacer is measured first, so this 20dp gap is always kept
                    // between the two columns.
                    Spacer(modifier = Modifier.padding(end = 20.dp))
                    Column(
                        modifier = Modifier.weight(2f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Rows run from five stars down to one. Each passes its own count and the
                        // shared total positionally, after the named value argument.
                        customLinearProgressView(
                                value = ratingTotal.getValue5(),
                                total,
                                title = stringResource(R.string.rate_5)
                            )
                        Spacer(modifier = Modifier.padding(bottom = 8.dp))
                        customLinearProgressView(
                                value = ratingTotal.getValue4(),
                                total,
                                title = stringResource(R.string.rate_4)
                            )
                        Spacer(modifier = Modifier.padding(bottom = 8.dp))
                        customLinearProgressView(
                                value = ratingTotal.getValue3(),
                                total,
                                title = stringResource(R.string.rate_3)
                            )
                        Spacer(modifier = Modifier.padding(bottom = 8.dp))
                        customLinearProgressView(
                                value = ratingTotal.getValue2(),
                                total,
                                title = stringResource(R.string.rate_2)
                            )
                        Spacer(modifier = Modifier.padding(bottom = 8.dp))
                        customLinearProgressView(
                                value = ratingTotal.getValue1(),
                                total,
                                title = stringResource(R.string.rate_1)
                            )
                        // Sets a 20dp gap between the last row and the action below.
                        Spacer(modifier = Modifier.padding(bottom = 20.dp))
                        // Exactly one of the two appears: the button while the user has not
                        // reviewed, otherwise the confirmation text.
                        if (isReviewed.not()) {
                            primaryButton(
                                text = stringResource(R.string.reviews_button_title),
                                onClick = onWriteReviewClick,
                                isLoading = false,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        } else {
                            Text(
                                text = stringResource(R.string.review_already_done),
                                style = AppTheme.typography.bodySmall,
                                color = AppTheme.colors.textPrimary,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // Shown only with showRecommend, which must match the squared corners of the card
                // above. Otherwise the strip sits under rounded corners.
                if (showRecommend) {
                    Row(
                        modifier = Modifier
                            .background(
                                AppTheme.colors.accent,
                                RoundedCornerShape(
                                    bottomEnd = 16.dp,
                                    bottomStart = 16.dp,
                                )
                            )
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Built by string template rather than a resource. The value is printed as
                        // given with no clamping, so 87 becomes "87%".
                        Text(
                            text = "$recommendPercent%",
                            style = AppTheme.typography.bodySmall,
                            color = AppTheme.colors.textPrimary
                        )
                        // Adds a 4dp horizontal gap between the percentage and its label.
                        Spacer(modifier = Modifier.padding(start = 4.dp))
                        Text(
                            text = stringResource(R.string.review_recommend),
                            style = AppTheme.typography.bodySmall,
                            color = AppTheme.colors.textSecondary
                        )
                    }
                }
            }
        }
}
