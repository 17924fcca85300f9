/*
 * Chooses between the platform's multiple and single photo pickers by maxItems and returns a list
 * either way.
 */
package mediapicker

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The system photo picker for up to [maxItems] images; the result is the picked images (none when
 * cancelled). The platform's multiple picker takes at least two, so one image left uses the single one.
 */
class PickImagesContract(private val maxItems: Int) : ActivityResultContract<PickVisualMediaRequest, List<Uri>>() {
    /**
     * With maxItems of 1 or less, multiple is null, so both methods fall through to the single
     * picker.
     */
    private val multiple = if (maxItems > 1) ActivityResultContracts.PickMultipleVisualMedia(maxItems) else null
    private val single = ActivityResultContracts.PickVisualMedia()

    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent =
        multiple?.createIntent(context, input) ?: single.createIntent(context, input)

    /**
     * A cancelled single pick parses to null, which listOfNotNull turns into an empty list. A
     * successful single pick becomes a one-element list.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        multiple?.parseResult(resultCode, intent) ?: listOfNotNull(single.parseResult(resultCode, intent))
}
