/*
 * Wraps an optional Intent, which may be null, in a data class.
 */
package app.navigation3

import android.content.Intent

data class DeepLinkData(val intent: Intent?)
