/*
 * The class is sealed, so a when over it must cover every event.
 */
package events

/** The contact form's analytics events. */
internal sealed class ContactEvent {
    object Shown : ContactEvent()
    object Closed : ContactEvent()

    /**
     * Carries only whether each field is filled, never the field values.
     */
    data class ContactUpdated(val hasName: Boolean, val hasSurname: Boolean, val hasPhone: Boolean, val hasEmail: Boolean) : ContactEvent()

    /** A contact was added. */
    data class ContactId(val hasEmail: Boolean, val hasName: Boolean, val hasSurname: Boolean, val hasPhone: Boolean) : ContactEvent()
}
