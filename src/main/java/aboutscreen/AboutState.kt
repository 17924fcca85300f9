package aboutscreen

import java.util.Calendar

/**
 * The about screen's state (ru.ixvaza.profile.about): the game button's animation, shown while the
 * game lists the personal account, and the year of the footer.
 */
data class AboutState(
    val name: String? = null,
    val year: Int = Calendar.getInstance().get(Calendar.YEAR),
)
