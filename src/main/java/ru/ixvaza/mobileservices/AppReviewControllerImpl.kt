/*
 * Asks Google Play for an in-app review in two steps: requestReviewFlow obtains a ReviewInfo, then
 * launchReviewFlow shows the flow on the given activity. A success, failure or cancel from either
 * step goes to the matching caller callback. The ReviewManager is created once and reused.
 */
package ru.ixvaza.mobileservices

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import services.AppReviewController

class AppReviewControllerImpl : AppReviewController() {

    @Volatile
    private var reviewManager: ReviewManager? = null

    /**
     * Возвращает экземпляр ReviewManager.
     * При первом вызове создает новый экземпляр.

     * @param context контекст приложения
     * @return экземпляр типа ReviewManager
     */
    private fun getReviewManager(context: Context): ReviewManager {
        // Returns the stored manager if there is one; otherwise it builds one from the given
        // context, keeps it in the volatile field and returns it, so later calls ignore their
        // context.
        return reviewManager ?: run {
            val newReviewManager: ReviewManager =
                ReviewManagerFactory.create(context)
            reviewManager = newReviewManager

            return newReviewManager
        }
    }

    override fun start(
        activity: Activity,
        onSuccess: () -> Unit,
        onFailed: (exception: Exception) -> Unit,
        onCanceled: () -> Unit
    ) {
        val manager = getReviewManager(context = activity)

        manager.requestReviewFlow()
            .addOnSuccessListener { reviewInfo ->
                manager.launchReviewFlow(
                    activity, reviewInfo
                )
                    .addOnSuccessListener { onSuccess() }
                    .addOnFailureListener { onFailed(it) }
                    .addOnCanceledListener { onCanceled() }
            }
            .addOnFailureListener { onFailed(it) }
            .addOnCanceledListener { onCanceled() }
    }
}
