// Stand-in for the Mindbox SDK's push button model (cloud.mindbox:mobile-sdk is not served): the app
// only names it as the element type of a Gson list.
package cloud.mindbox.mobile_sdk.pushes

data class PushAction(val uniqueKey: String? = null, val text: String? = null, val url: String? = null)
