package y90

/** A remote text value: its remote parameter name and the value used when none is fetched. */
interface DebugTextField {
    val key: String
    val defaultValue: String
}
