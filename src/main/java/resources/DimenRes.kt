/*
 * Names dimension resource ids for the screens; each is only an id, so callers resolve it to
 * pixels against a context, where the value can vary by configuration.
 */
package resources

import ru.ixvaza.app.R

/** Dimension resources under the names the screens use. */
object DimenRes {
    val anchorHeightOffset: Int = R.dimen.anchor_height_offset
    val bottomSheetMaxWidth: Int = R.dimen.bottom_sheet_max_width
    val bottomSheetTopOffset: Int = R.dimen.bottom_sheet_top_offset
    /**
     * Card list items: height, horizontal margin and protection icon size.
     */
    val card_item_height: Int = R.dimen.card_item_height
    val card_item_horizontal_margin: Int = R.dimen.card_item_horizontal_margin
    val card_protection_icon_size: Int = R.dimen.card_protection_icon_size
    val contactItemHorizontalMargin: Int = R.dimen.contact_item_horizontal_margin
    val contactItemVerticalPadding: Int = R.dimen.contact_item_vertical_padding
    val defaultCornerRadius: Int = R.dimen.default_corner_radius
    val errorSpace: Int = R.dimen.error_space
    val iconPadding: Int = R.dimen.icon_padding
    /**
     * The width limit used in landscape.
     */
    val landscapeMaxWidth: Int = R.dimen.landscape_max_width
    val legalTextHeight: Int = R.dimen.legal_text_height
    val main_button_corner_radius: Int = R.dimen.main_button_corner_radius
    val minButtonWidth: Int = R.dimen.min_button_width
    /**
     * The plus points badge: corner radius, elevation, and horizontal and vertical padding.
     */
    val plusPointsCornerRadius: Int = R.dimen.plus_points_corner_radius
    val plusPointsElevation: Int = R.dimen.plus_points_elevation
    val plusPointsPaddingHorizontal: Int = R.dimen.plus_points_padding_horizontal
    val plusPointsPaddingVertical: Int = R.dimen.plus_points_padding_vertical
    /**
     * Result screen spacing for its blocks and for its footer.
     */
    val resultBlockSpace: Int = R.dimen.result_block_space
    val resultFooterSpace: Int = R.dimen.result_footer_space
    val snippet_padding: Int = R.dimen.snippet_padding
    val summary_item_padding: Int = R.dimen.summary_item_padding
    val supportSpace: Int = R.dimen.support_space
}
