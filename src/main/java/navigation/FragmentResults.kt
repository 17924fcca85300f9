package navigation

import android.os.Bundle
import androidx.core.os.bundleOf

/** The bundle of a fragment result that only reports success: its listeners read the request key alone. */
fun resultSuccess(): Bundle = bundleOf()
