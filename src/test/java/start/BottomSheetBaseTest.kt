/*
 * Hosts a minimal BaseBottomSheetDialogFragment in a bare activity. It checks that an
 * IntentCommand no installed activity can handle ends with the error_no_intent_found message
 * inside the sheet's dialog. SheetActivity supplies the injector that the base fragment uses, and
 * Sheet exposes a SheetModel whose open() issues the command. The looper is idled after showing
 * the sheet and again after the command, so each step completes before the next.
 */
package start

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.navigation3.InsetsHolder
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import navigation.NavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.BaseViewModel

/** A bottom sheet on BaseBottomSheetDialogFragment performing its view model's navigation. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetBaseTest {

    @Test
    fun anIntentNothingCanOpenEndsInTheNoAppSnackbar() {
        // With checkActivities(true), starting an intent that matches no activity throws, instead
        // of Robolectric just recording it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val activity = Robolectric.buildActivity(SheetActivity::class.java).setup().get()
        val sheet = Sheet()
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        // No activity is registered for this action, so starting the intent fails inside the base
        // class.
        sheet.model.open(Intent("ru.ixvaza.test.NO_SUCH_ACTION"))
        shadowOf(Looper.getMainLooper()).idle()

        val message = activity.getString(R.string.error_no_intent_found)
        // The message is looked for in the dialog's window, not the activity's, so it has to
        // appear over the sheet.
        assertTrue(texts(sheet.dialog!!.window!!.decorView).contains(message))
    }

    private fun texts(view: View): List<String> =
        ((view as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    class SheetModel : BaseViewModel() {
        fun open(intent: Intent) = navigate(NavigationCommand.IntentCommand(intent))
    }

    /**
     * The sheet inflates item_city, and its bind and setup steps do nothing.
     */
    class Sheet : BaseBottomSheetDialogFragment(R.layout.item_city) {
        /**
         * The model is created directly, so the test calls the same instance that viewModel
         * returns to the base class.
         */
        val model = SheetModel()
        override val viewModel: BaseViewModel get() = model
        override fun bindViews(savedInstanceState: Bundle?) = Unit
        override fun setupViews() = Unit
    }

    /** Injects sheets as BottomSheetInjector does, with an insets holder that has no insets yet. */
    class SheetActivity : AppCompatActivity(), HasAndroidInjector {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so every view created afterwards uses
            // AppTheme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        /**
         * The injector casts every target to BaseBottomSheetDialogFragment, so injecting anything
         * else throws. For a sheet it sets dialogInsetsManager to a new InsetsHolder.
         */
        override fun androidInjector() = AndroidInjector<Any> { (it as BaseBottomSheetDialogFragment).dialogInsetsManager = InsetsHolder() }
    }
}
