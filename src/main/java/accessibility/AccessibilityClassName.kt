/*
 * Extension and plain-function forms of one role setter.
 */
package accessibility

import android.view.View

/** Accessibility services announce the view as a [role] (a Button, say). */
fun View.setAccessibilityClassName(role: Class<*>) = updateAccessibilityNodeInfo(this) { it.className = role.name }

/**
 * Without this JVM name both functions would compile to the same static signature and clash.
 */
@JvmName("setAccessibilityClassNameOf")
fun setAccessibilityClassName(view: View, role: Class<*>) = view.setAccessibilityClassName(role)
