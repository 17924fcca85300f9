/*
 * Focus properties that always report focusable and throw on any attempt to change them.
 */
package ui.focus

internal object DefaultFocusProperties : FocusProperties {
    override var canFocus: Boolean
        get() = true
        set(value) {
            error("Attempting to change DefaultFocusProperties")
        }
}
