package launcher

import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.yandex.pay.OrderId
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.YPayResult
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.presentation.main.YPayActivity
import er.SessionKeyHolder
import er.StartTrxUseCase
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import pr.FinishHandler
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.presentation.main.MainActivity
import standin.BackendStandIn
import standin.ypay.YandexIdStandIn
import testing.FakeAndroidKeyStore
import tinkoff.TinkoffPartnerAuth

/**
 * Runs the app under Robolectric against the backend stand-in: MainActivity through the real
 * IxvazaApp, an optional deep link (-Dlaunch.link) and steps (-Dlaunch.steps="tap:Text;type:Hint=value;code:Hint=phone;back;link:URI";
 * tap also takes a content description, an empty field's hint or a view's id, tap:@id, or tap:@a/b for id b inside id a; restart starts the app again), on a Russian device (ru-rRU) with a network connection,
 * its animations off, and the screen of -Dlaunch.qualifiers if given (e.g. w360dp-h1400dp), then prints the texts of
 * every window on screen (the top one last) and writes target/screen.png. -Dlaunch.pay=ARTICLE,... starts the payment
 * sheet (YPayActivity) in place of MainActivity, as a host does for those products, and prints the result it hands back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "ru-rRU")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartLauncher {

    /**
     * Started in launch() and used by the "code:" step to read the code it sent.
     */
    private lateinit var backend: BackendStandIn
    /**
     * Holds either activity type, and the "restart" step replaces it with a new MainActivity.
     */
    private lateinit var controller: ActivityController<out ComponentActivity>

    @Test
    fun launch() {
        backend = BackendStandIn.start()
        pointEndpointsAt(backend.url)
        // The "+" prefix adds the given qualifiers on top of the class's ru-rRU instead of
        // replacing them.
        System.getProperty("launch.qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers("+$it") }
        val app = RuntimeEnvironment.getApplication()
        // The device's animations are off, as in the tests: a screen that keeps animating its loading still ends the run.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // The package manager then reports WebView as available to screens that check for it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        online(app)
        val intent = Intent(app, MainActivity::class.java)
        // A blank link is ignored; a set one turns the launch into a VIEW intent, as an outside
        // link would.
        System.getProperty("launch.link")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        val pay = System.getProperty("launch.pay")?.takeIf { it.isNotBlank() }
        // For example, "-Dlaunch.pay=A,B" gives the articles [A, B] for the payment intent.
        controller = if (pay == null) Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            else Robolectric.buildActivity(YPayActivity::class.java, payIntent(pay.split(','))).setup()
        idle()
        // Steps are separated by ';', blank ones are skipped, each is trimmed, and the looper is
        // idled after every step.
        System.getProperty("launch.steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
            println("step: $step")
            perform(controller.get(), step.trim())
            idle()
        }
        val activity = controller.get()
        // The bitmap takes the size of the activity's decor view, and the other windows are drawn
        // onto it.
        writePng(activity.window.decorView, File("target/screen.png"))
        windows().flatMap { texts(it) }.forEach { println("screen: $it") }
        // The result is read only when the activity is finishing. Cancelled is printed by name and
        // any other result by its toString.
        if (activity.isFinishing) shadowOf(activity).resultIntent?.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT)
            ?.let { println("result: ${if (it == YPayResult.Cancelled) "Cancelled" else it}") }
        backend.stop()
    }

    /** Six seconds of the app's clock, with real time between for answers on background threads. */
    private fun idle() = repeat(30) {
        // 30 rounds of 200 ms give 6000 ms of the app's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The 100 ms real sleep in each round, 3 s in all, lets background threads deliver their
        // answers.
        Thread.sleep(100)
    }

    /** The intent a host starts the payment sheet with (as ypay.YPayActivityTest builds it): the products of those articles, in roubles. */
    private fun payIntent(articles: List<String>): Intent {
        val products = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject.getAsJsonArray("products")
            .map { it.asJsonObject }
        val cart = articles.map { article ->
            val product = products.first { it.get("article").asString == article }
            // The product's name serves as the id and its price string as the total, with a
            // quantity of one.
            Product(id = product.get("name").asString, total = product.get("price").asString, quantity = Quantity("1"))
        }
        val data = PaymentData.CartFlowData(PaymentCart(cart), PaymentType.Classic(OrderId("order-1")), CurrencyCode.RUB, null)
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /** The windows on screen, the top one last: the activity's, then its dialogs and sheets. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        .filter { it.isShown }

    private fun perform(activity: ComponentActivity, step: String) {
        // What a finger reaches: the top window's views first.
        val roots = windows().reversed()
        when {
            // The last shown window is the top one.
            step == "back" -> windows().last().let { top ->
                // The back key, which the top window takes: a sheet closes, the activity's screen goes back.
                top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            // A later start of the app: the activity goes, a new one starts from the launcher on the same stand-in and storage.
            step == "restart" -> {
                controller.pause().stop().destroy()
                controller = Robolectric.buildActivity(MainActivity::class.java, Intent.makeMainActivity(ComponentName(activity, MainActivity::class.java))).setup()
            }
            // The link goes to the current activity as a new intent rather than starting a new
            // one.
            step.startsWith("link:") -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(step.removePrefix("link:"))))
            step.startsWith("tap:") -> {
                val text = step.removePrefix("tap:")
                // @a/b: the view of id b inside the first shown view of id a (ids may chain).
                val ids = if (text.startsWith("@")) text.drop(1).split('/').map { activity.resources.getIdentifier(it, "id", activity.packageName) } else emptyList()
                // For "@a/b", the fold starts from the roots, keeps the first shown view of id a,
                // then the first shown view of id b within it. views() includes the start view
                // itself.
                val view = if (ids.isNotEmpty() && 0 !in ids) ids.fold(roots) { within, id -> views(within).filter { it.isShown && it.id == id }.take(1) }.firstOrNull()
                    else views(roots).firstOrNull { it.isShown && ((it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text) }
                // An empty field's hint is tapped where it shows, as a finger does: the view on top there takes the tap.
                val field = views(roots).firstOrNull { it.isShown && it is EditText && it.text.isEmpty() && it.hint?.toString() == text }
                if (view != null) {
                    // Climbs from the view to the nearest clickable ancestor, or the view itself.
                    // It throws if there is none.
                    generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
                } else if (field != null) {
                    // The touch lands at the field's centre in window coordinates and is
                    // dispatched to the root view, so whichever view lies on top there receives
                    // it.
                    val at = IntArray(2).also { field.getLocationInWindow(it) }
                    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                        MotionEvent.obtain(0, 0, action, at[0] + field.width / 2f, at[1] + field.height / 2f, 0).apply { field.rootView.dispatchTouchEvent(this); recycle() }
                    }
                } else {
                    // The Compose tree used here is merged, so a button's text sits on the
                    // clickable node itself. first() fails the step when nothing matches.
                    val node = nodes(roots).first {
                        (nodeTexts(it) + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).contains(text) &&
                            SemanticsActions.OnClick in it.config
                    }
                    node.config[SemanticsActions.OnClick].action?.invoke()
                }
            }
            step.startsWith("code:") -> {
                // The code the stand-in sent to that phone (printed on its console in place of an SMS).
                val (hint, phone) = step.removePrefix("code:").split('=', limit = 2)
                // The code is typed through the "type:" step, into the field with that hint.
                perform(activity, "type:$hint=${backend.sentCode(phone)}")
            }
            step.startsWith("type:") -> {
                val (hint, value) = step.removePrefix("type:").split('=', limit = 2)
                // Classic views are tried first. Only the first shown EditText whose hint equals
                // the step's hint is used.
                val field = views(roots).firstOrNull { it is EditText && it.hint?.toString() == hint && it.isShown } as EditText?
                if (field != null) {
                    // The field takes focus before its text is set, as a user's typing would.
                    field.requestFocus()
                    field.setText(value)
                } else {
                    // A Compose field is matched by its placeholder text or current text, since
                    // nodeTexts includes both.
                    val node = nodes(roots).first { nodeTexts(it).contains(hint) && SemanticsActions.SetText in it.config }
                    node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                }
            }
            step.startsWith("yandex:") -> {
                // Yandex ID's login screen, which the app started, answers: signed in as that login, or cancelled when none is given.
                val login = step.removePrefix("yandex:")
                // Takes the start-for-result that the app recorded. Without one, the call on
                // started below fails.
                val started = shadowOf(activity).nextStartedActivityForResult
                if (login.isEmpty()) {
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
                } else {
                    YandexIdStandIn.signIn("y0_$login")
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, YandexIdStandIn.loginResult())
                }
            }
            step.startsWith("tbank:") -> {
                // The T-Bank app, which the app opened, redirects back: "tbank:agree" signs in, anything else cancels.
                val started = shadowOf(activity).nextStartedActivity
                // answer() builds the redirect from the started intent, and it reaches the app as
                // a new VIEW intent.
                controller.newIntent(Intent(Intent.ACTION_VIEW, TinkoffPartnerAuth.answer(started, agree = step == "tbank:agree")))
            }
            else -> error("unknown step: $step")
        }
    }

    private fun views(roots: List<View>): List<View> = roots.flatMap { views(it) }

    private fun nodes(roots: List<View>): List<SemanticsNode> = roots.flatMap { nodes(it) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(root: View): List<SemanticsNode> = views(root).filterIsInstance<ViewRootForTest>()
        .filter { (it as View).isShown }
        .flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * EditableText adds a field's current value to its placeholder and label texts.
     */
    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /**
     * Classic view texts come first, then the Compose texts of the same window, with blank ones
     * left out.
     */
    private fun texts(root: View): List<String> =
        views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() } +
            nodes(root).flatMap { nodeTexts(it) }.filter { it.isNotBlank() }

    /** Draws every window where it stands on the screen, the top one last (drawing lays out a Compose screen's content). */
    private fun writePng(root: View, file: File) {
        // createBitmap rejects a width or height of zero, so a view not yet laid out still gives a
        // 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows().forEach { window ->
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        // Creates the target folder when it is missing.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** The device has a network with internet access, as on a phone (network.InternetStatus checks it). */
    private fun online(app: Context) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The shadow's active network gets internet capability, so a capability check sees a
        // connection.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    companion object {
        /**
         * Writes the app's endpoint setting (app/config/Endpoints.kt) before the app is created, and
         * puts in the keystore stand-in that the app's encrypted preferences need.
         */
        fun pointEndpointsAt(url: String) {
            FakeAndroidKeyStore.install()
            // The file must be written where Robolectric keeps the app's data directory, so the
            // app reads it as its endpoint_prefs shared preferences.
            val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("ru.ixvaza.app-dataDir")
            val prefs = dataDir.resolve("shared_prefs").toFile().apply { mkdirs() }
            // The url should end in a slash: the GraphQL endpoint appends "graphql/" straight to
            // it, so a base ending in "/" gives ".../graphql/".
            File(prefs, "endpoint_prefs.xml").writeText(
                "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" +
                    "<string name=\"key_endpoint\">$url</string>\n" +
                    "<string name=\"key_api_endpoint\">$url</string>\n" +
                    "<string name=\"key_apollo_endpoint\">${url}graphql/</string>\n</map>\n",
            )
        }
    }
}
