/*
 * Drives RegistrationViewModel over the repository from StandInApp against a BackendStandIn server
 * and checks phone sign-in end to end. The one-time code is read from standard output, captured
 * while the code request runs. A wrong code and then the real one are sent in turn. The await
 * extension steps the Robolectric main looper until the LiveData holds a result newer than the one
 * it had on entry, so the same LiveData can be awaited twice in one test.
 */
package registration

import android.os.Looper
import androidx.lifecycle.LiveData
import app.core.result.Result2
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.presentation.registration.RegistrationViewModel
import standin.BackendStandIn

/** Sign-in by phone against the backend stand-in: only the code sent to the phone signs in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own server, and
     * stopBackend closes it.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun codeSentToThePhoneSignsInAndAnotherCodeIsRefused() {
        val repository = StandInApp(backend.url).authorizeRepository
        val registration = RegistrationViewModel(repository)
        registration.setPhone("+79123456789")
        val sms = ByteArrayOutputStream()
        val console = System.out
        // Standard output is swapped only for the request and its await, and the finally block
        // restores it even if they throw.
        System.setOut(PrintStream(sms, true))
        val authId = try {
            registration.generateOtpCode()
            registration.authIdResult.await().getOrNull()!!.authId
        } finally { System.setOut(console) }
        // The output must contain "code" followed by four digits; if there is no match, the !!
        // fails the test.
        val code = Regex("""code (\d{4})""").find(sms.toString())!!.groupValues[1]

        // Picks a code sure to differ from the sent one: if the sent code is 1111 the wrong one is
        // 2222, otherwise it is 1111.
        registration.setCode(if (code == "1111") "2222" else "1111")
        registration.authorizeWithOtpCode(authId)
        assertEquals("OTP_INVALID", (registration.authorizationResult.await() as Result2.Error).cause.code)
        assertFalse(repository.hasToken())

        registration.setCode(code)
        registration.authorizeWithOtpCode(authId)
        // authorizationResult still holds the earlier Error, and await skips it by identity and
        // waits for the new result.
        assertTrue(registration.authorizationResult.await() is Result2.Success)
        assertTrue(repository.hasToken())
    }

    @Test
    fun aCodeBeginningWithZeroIsSentAsTyped() {
        val registration = RegistrationViewModel(StandInApp(backend.url).authorizeRepository)
        registration.setCode("0123")
        // Comparing as a string catches any numeric conversion, which would turn 0123 into 123.
        assertEquals("0123", registration.currentUser()!!.otp)
    }

    @Test
    fun blockedNumberGetsTheBlockedAccountAnswer() {
        val registration = RegistrationViewModel(StandInApp(backend.url).authorizeRepository)
        registration.setPhone("+79990000000")
        registration.generateOtpCode()
        assertEquals("ACCOUNT_BLOCKED", (registration.authIdResult.await() as Result2.Error).cause.code)
    }
}

/** Runs the main looper until the live data holds a finished result that was not there before. */
fun <T> LiveData<Result2<T>>.await(): Result2<T> {
    // Captured so that a value already present, such as an earlier result, is not taken as the
    // answer.
    val before = value
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs the main-looper work due within 50 ms of simulated time, while the sleep below
        // gives network threads real time to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        value?.takeIf { it !== before && it !is Result2.Loading }?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no answer from the backend stand-in" }
        Thread.sleep(20)
    }
}
