/*
 * Gson reads OTP and signup replies into these fields, mapping capitalized JSON keys via
 * SerializedName.
 */
package com.caldador.response

import com.google.gson.annotations.SerializedName

class SendOtpResponse {
    @SerializedName("Status") var status = ""
    @SerializedName("Details") var details = ""
    @SerializedName("OTP") private var otp = ""

    fun getOTP() = otp
}

class SignupResponse {
    var success = ""
    var msg = ""
}
