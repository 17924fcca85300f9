/*
 * Holds two required arguments with no defaults. fromBundle throws IllegalArgumentException if
 * either key is missing, or if videoUrl is present but null. equals and hashCode go by both
 * values.
 */
package app.video.ui

import android.os.Bundle
import androidx.navigation.NavArgs

class VideoPlayerFragmentArgs(
  val videoUrl: String,
  val sliderPosition: Int
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is VideoPlayerFragmentArgs) {
      return false
    }
    if (this.videoUrl != other.videoUrl) {
      return false
    }
    return this.sliderPosition == other.sliderPosition
  }

  override fun hashCode(): Int {
    var result = videoUrl.hashCode()
    // With videoUrl hashing to h and sliderPosition 2, the result is 31*h + 2.
    result = 31 * result + sliderPosition
    return result
  }

  override fun toString(): String =
      "VideoPlayerFragmentArgs(videoUrl=$videoUrl, sliderPosition=$sliderPosition)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
      // Sets the class loader first, so values in the Bundle unparcel with this app's classes.
      bundle.setClassLoader(VideoPlayerFragmentArgs::class.java.classLoader)

      val videoUrl : String?
      if (bundle.containsKey("videoUrl")) {
        videoUrl = bundle.getString("videoUrl")
        if (videoUrl == null) {
          throw IllegalArgumentException("Argument \"videoUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoUrl\" is missing and does not have an android:defaultValue")
      }

      val sliderPosition : Int?
      if (bundle.containsKey("sliderPosition")) {
        // The key's presence is checked, but not the stored type; Bundle.getInt returns 0 when the
        // value under this key is not an Int.
        sliderPosition = bundle.getInt("sliderPosition")
      } else {
        throw IllegalArgumentException("Required argument \"sliderPosition\" is missing and does not have an android:defaultValue")
      }

      return VideoPlayerFragmentArgs(videoUrl, sliderPosition)
    }
  }
}
