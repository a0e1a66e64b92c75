/*
 * Runs a three-step phone sign-up on one screen, with a single button whose label decides the
 * step: send an OTP to a ten-digit mobile number, check the six-digit code the user types, then
 * validate the detail fields and register. Button taps go through onClick to sendOtp, matchOtp or
 * fieldValidationCheck. Network calls pass this activity as the IApiCallback, and onSuccess tells
 * the replies apart by the type string, "SendOtp" or "Register". The OTP taken from the send reply
 * is kept in otpCode for matchOtp to compare. After a successful registration, login state is
 * saved through MyApplication and the task is replaced by PinVerification.
 */
package com.caldador.ui.accountCreation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.android.material.textfield.TextInputEditText
import com.caldador.R
import com.caldador.custom.CustomActivity
import com.caldador.databinding.ActivitySignUpBinding
import com.caldador.network.ApiCall
import com.caldador.network.IApiCallback
import com.caldador.response.SendOtpResponse
import com.caldador.response.SignupResponse
import com.caldador.utils.MyApplication
import retrofit2.Response

class SignUp : CustomActivity(),IApiCallback {
    lateinit var binding: ActivitySignUpBinding
    var name: TextInputEditText? = null
    var mobile: TextInputEditText? = null
    var email: TextInputEditText? = null
    var otp: TextInputEditText? = null
    var password: TextInputEditText? = null
    var confirmPassword: TextInputEditText? = null
    var phonePay: TextInputEditText? = null
    var googlePay: TextInputEditText? = null
    var paytm: TextInputEditText? = null
    /**
     * Empty until a "SendOtp" reply with status "Success" arrives, and matchOtp compares the typed
     * code with this value.
     */
    var otpCode :String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up)
        inIt()
    }
    private fun inIt() {
        this.name = binding.name
        this.mobile = binding.mobile
        this.otp = binding.otp
        this.email = binding.email
        this.password = binding.password
        this.confirmPassword = binding.confirmPassword
        this.phonePay = binding.phonePay
        this.googlePay = binding.googlePay
        this.paytm = binding.paytm
        // onClick reads the label as the step marker, so these exact strings must match the ones
        // there. The button stays disabled until the mobile watcher counts ten characters.
        binding.signUp.text = "Send OTP"
        binding.signUp.isEnabled = false
    }

    override fun onStart() {
        super.onStart()
        setTouchNClick(binding.signUp.id)
        setTouchNClick(binding.login.id)
        // Both watchers set the same button's enabled state. Once a sent OTP disables the mobile
        // field, only edits to the OTP field change it.
        this.mobile?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // trim only strips the ends, so "98765 43210" counts as 11 characters and keeps
                // the button off.
                binding.signUp.isEnabled = s.trim().length == 10
            }
            override fun afterTextChanged(s: Editable) {}
        })
        this.otp?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Exactly six trimmed characters enable Verify, and typing a seventh disables it
                // again.
                binding.signUp.isEnabled = s.trim().length == 6
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == binding.signUp) {
            // The button label tracks the current step of the sign-up flow
            when(binding.signUp.text){
                "Send OTP" -> {
                   sendOtp()
                }
                "Verify" -> {
                    matchOtp()
                }
                else -> {
                    // Reached when the label is neither "Send OTP" nor "Verify", which after a
                    // matched OTP means "Sign up".
                    fieldValidationCheck()
                }
            }
        } else if (v == binding.login) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Login is started after the default back handling and this activity is finished, so back
        // from here goes to the login screen.
        startActivity(Intent(this, Login::class.java))
        finish()
    }
    private fun sendOtp(){
        // The URL joins a fixed base, the app key string resource and the mobile text with no
        // trimming, so the number is sent exactly as typed.
        val otpUrl = StringBuilder().append("https://2factor.in/API/V1/")
            .append(getString(R.string.otp_app_key)).append("/SMS/")
        otpUrl.append(mobile?.text).append("/AUTOGEN2")
        MyApplication.spinnerStart(this)
        ApiCall.instance?.sendOtp(otpUrl.toString(),this)
    }
    private fun matchOtp(){
        // The input is compared untrimmed. On a match the OTP field is locked, the details layout
        // is shown and the label moves to the final step.
        if(otp?.text.toString()== otpCode) {
            otp?.isEnabled=false
            binding.signUp.text= "Sign up"
            binding.detailsLayout.visibility= View.VISIBLE
        }else{
            showToast("Invalid OTP")
        }
    }
    /**
     * Checks name, password and confirm password in that order and stops at the first failure,
     * setting an error on that field. Email and the payment fields are not checked. The match
     * compares trimmed values, so "abc " equals "abc".
     */
    private fun fieldValidationCheck() {
        if (name?.text.toString().trim().isNotEmpty()) {
            if (password?.text.toString().trim().isNotEmpty()) {
                if (confirmPassword?.text.toString().trim().isNotEmpty()) {
                    if (password?.text.toString().trim() ==
                        confirmPassword?.text.toString().trim()
                    ) {
                        callRegisterApi()
                    } else showToast("password mismatch")
                } else confirmPassword?.error = "Please enter confirm password"
            } else password?.error = "Please enter password"
        } else name?.error = "Please enter name"
    }
    /**
     * Every value is trimmed, and an empty optional field is sent as an empty string.
     */
    private fun callRegisterApi() {
        val params = HashMap<String, String>()
        params["user_name"] = name?.text.toString().trim()
        params["user_email"] = email?.text.toString().trim()
        params["user_phone"] = mobile?.text.toString().trim()
        params["user_password"] = password?.text.toString().trim()
        params["ppay"] = phonePay?.text.toString().trim()
        params["gpay"] = googlePay?.text.toString().trim()
        params["paytm"] = paytm?.text.toString().trim()
        MyApplication.spinnerStart(this)
        ApiCall.instance?.register(params, this@SignUp)
    }
    override fun onSuccess(type: String, data: Any?) {
        // The spinner started by sendOtp or callRegisterApi is stopped before any branch, so each
        // reply ends it.
        MyApplication.spinnerStop()
        // For both types, a non-2xx HTTP reply is passed to onFailure and shows its generic toast.
        if (type == "SendOtp") {
            val otpResponse = data as Response<SendOtpResponse>
            if (otpResponse.isSuccessful) {
                val response= otpResponse.body()!!
                if (response.status == "Success"){
                    otpCode=response.getOTP()
                    mobile?.isEnabled = false
                    otp?.visibility = View.VISIBLE
                    binding.signUp.text="Verify"
                    // The label is now "Verify", but the button stays disabled until the OTP
                    // watcher sees six characters.
                    binding.signUp.isEnabled=false
                    otp?.requestFocus()
                }else{
                    showToast(response.details)
                }
            } else onFailure(data)
        }
        else if (type == "Register") {
            val registerResponse = data as Response<SignupResponse>
            if (registerResponse.isSuccessful) {
                val signupResponse = registerResponse.body()!!
                showToast(signupResponse.msg)
                // Only "1" counts as success. For any other value the toast above is all the user
                // sees, and the form stays open for another try.
                if (signupResponse.success == "1") {
                    MyApplication.setStatus("isLogin", true)
                    MyApplication.setSharedPrefString(
                        "phone_number",
                        binding.mobile.text.toString()
                    )
                    MyApplication.setSharedPrefString("name", binding.name.text.toString())
                    MyApplication.setSharedPrefBoolean("ActiveStatus", true)
                    startActivity(Intent(this@SignUp, PinVerification::class.java))
                    // finishAffinity closes this task's activities, so back from PinVerification
                    // does not return to sign-up or login.
                    finishAffinity()
                }

            } else onFailure(data)
        }
    }

    override fun onFailure(data: Any?) {
        MyApplication.spinnerStop()
        showToast("Something went wrong please try again later!")
    }
}
