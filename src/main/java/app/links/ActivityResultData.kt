package app.links

/** The request and result codes of an activity result, as the web view screen receives them. */
data class ActivityResultData(val requestCode: Int, val resultCode: Int)
