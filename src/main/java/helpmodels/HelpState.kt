package helpmodels

/** The help screen's state: the game button's animation, while the game lists the personal account (null: no button). */
data class HelpState(val url: String? = null)
