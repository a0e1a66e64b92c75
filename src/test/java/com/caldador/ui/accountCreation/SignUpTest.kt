/*
 * Drives the sign-up screen under Robolectric against a local Python server: phone validation, OTP
 * sending and checking, registration and the login link. Each step types into a field, taps the
 * button and polls until the progress dialog closes, letting main-looper callbacks run.
 */
package com.caldador.ui.accountCreation

import android.os.Looper.getMainLooper
import android.widget.TextView
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            val server = ProcessBuilder("python3", "stubs/server.py").start()
            Runtime.getRuntime().addShutdownHook(Thread(server::destroy))
            // Blocks until the server writes its first byte or closes its output, so tests don't
            // send requests too early.
            server.inputStream.read()
        }
    }

    private fun screen() = buildActivity(SignUp::class.java).setup().get()

    // Types, taps the enabled button and waits for the spinner to stop
    private fun SignUp.press(field: TextView?, text: String) = apply {
        field!!.setText(text)
        shadowOf(binding.signUp).checkedPerformClick()
        // Up to 100 polls of 50 ms, about 5 s; idling the main looper delivers Retrofit callbacks,
        // which are posted there.
        repeat(100) { if (getLatestDialog()?.isShowing == true) Thread.sleep(50).also { shadowOf(getMainLooper()).idle() } }
    }

    private fun otpScreen(number: String) = screen().run { press(mobile, number) }

    private fun SignUp.register(confirm: String) =
        apply { name!!.setText("Ann"); password!!.setText("pw") }.press(confirmPassword, confirm)

    private fun SignUp.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test fun sendOtp() {
        // Nine digits keep the button disabled, while the ten-character text below can be tapped
        // and fails validation instead.
        val a = screen().apply { mobile!!.setText("987654321") }
        assertFalse(a.binding.signUp.isEnabled)
        a.press(a.mobile, "98765abcde")
        assertEquals("Invalid phone number", toast())
        // Nothing is expected to listen on port 1, so the request fails; ApiCall reads this
        // property per OTP request, and clearing it restores the default server.
        System.setProperty("server", "http://127.0.0.1:1/")
        otpScreen("9876543210")
        System.clearProperty("server")
        assertEquals("Something went wrong please try again later!", toast())
        val b = otpScreen("9876543210")
        assertEquals("Verify", b.binding.signUp.text)
        assertFalse(b.mobile!!.isEnabled || b.binding.signUp.isEnabled || !b.otp!!.isShown)
    }

    @Test fun verify() {
        // Each test uses its own phone number, since the server remembers registrations, as the
        // duplicate check in signUp shows.
        val a = otpScreen("9876543211").run { press(otp, "wrong!") }
        assertEquals("Invalid OTP", toast())
        a.press(a.otp, a.otpCode)
        assertEquals("Sign up", a.binding.signUp.text)
        assertFalse(a.otp!!.isEnabled || !a.binding.detailsLayout.isShown)
    }

    @Test fun signUp() {
        val a = otpScreen("9876543212").run { press(otp, otpCode).press(name, " ") }
        assertEquals("Please enter name", a.name!!.error.toString())
        a.register("pw2")
        assertEquals("password mismatch", toast())
        a.register("pw")
        assertEquals("Registered successfully", toast())
        // Read back through the same package-named preferences that MyApplication opens.
        val stored = mapOf("isLogin" to true, "ActiveStatus" to true, "phone_number" to "9876543212", "name" to "Ann")
        assertEquals(stored, a.getSharedPreferences(a.packageName, 0).all)
        assertEquals(PinVerification::class.java.name, a.started())
        assertTrue(a.isFinishing)
        // Re-registering the same number starts nothing and reports the duplicate.
        assertNull(otpScreen("9876543212").run { press(otp, otpCode).register("pw").started() })
        assertEquals("Mobile number already registered", toast())
    }

    @Test fun login() {
        val a = screen().apply { binding.login.performClick() }
        assertEquals(Login::class.java.name, a.started())
        assertTrue(a.isFinishing)
    }
}
