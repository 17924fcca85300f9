package metrics

/** Analytics: whether the device has NFC hardware. */
internal data class NfcSupportedEvent(val supported: Boolean)

/** Analytics: whether the session's experiment offers the NFC scanner. */
internal data class NfcExperimentEvent(val enabled: Boolean)
