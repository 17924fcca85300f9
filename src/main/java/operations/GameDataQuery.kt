/*
 * Reads the game's settings for a user and a mindboxUuid, with publicUserId as the @access token
 * and cityCode as the @city value. The settings cover the entry point and combo promo section, the
 * texts and the screens. Data, Game and Settings mirror the query's selection level by level.
 */
package operations

import com.apollographql.apollo3.api.Query
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.GameEntryPointScreensEnum

data class GameDataQuery(
    val publicUserId: String,
    val mindboxUuid: String,
    val cityCode: String,
) : GsonOperation<GameDataQuery.Data>(
    Data::class.java,
    "query gameData(\$publicUserId: String!, \$mindboxUuid: String!, \$cityCode: ID!) @access(token: \$publicUserId) @city(id: \$cityCode) { " +
        "game(mindboxUuid: \$mindboxUuid) { settings { showInEntryPointScreen showInComboPromoSection titleChip title " +
        "textSwitch description accessibilityText screens } } }"
), Query<GameDataQuery.Data> {

    data class Data(val game: Game?) : Query.Data

    data class Game(val settings: Settings?)

    /**
     * Field names and nesting must match the selection in the query text, because the server
     * returns only selected fields; a field added here stays unfilled until it is also selected
     * there.
     */
    data class Settings(
        val showInEntryPointScreen: Int,
        val showInComboPromoSection: Boolean,
        val titleChip: String,
        val title: String,
        val textSwitch: String,
        val description: String,
        val accessibilityText: String,
        val screens: List<GameEntryPointScreensEnum>,
    )
}
