package registration

import app.extensions.parseError
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn

/** Sign-in by phone against the backend stand-in: only the code sent to the phone signs in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun codeSentToThePhoneSignsInAndAnotherCodeIsRefused() = runBlocking {
        val repository = StandInApp(backend.url).authorizeRepository
        val sms = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(sms, true))
        val authId = try { repository.sendOTP("+79123456789").authId } finally { System.setOut(console) }
        val code = Regex("""code (\d{4})""").find(sms.toString())!!.groupValues[1]

        val wrong = runCatching { repository.loginViaOTP("+79123456789", authId, if (code == "1111") "2222" else "1111") }
        assertEquals("OTP_INVALID", wrong.exceptionOrNull()!!.parseError().code)
        assertFalse(repository.hasToken())

        repository.loginViaOTP("+79123456789", authId, code)
        assertTrue(repository.hasToken())
    }

    @Test
    fun blockedNumberGetsTheBlockedAccountAnswer() = runBlocking {
        val error = runCatching { StandInApp(backend.url).authorizeRepository.sendOTP("+79990000000") }.exceptionOrNull()!!
        assertEquals("ACCOUNT_BLOCKED", error.parseError().code)
    }
}
