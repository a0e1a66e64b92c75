/*
 * Holds the sign-up screen's views, looked up once by id in the given root when the object is
 * built, so the layout must already be inflated into root.
 */
package com.caldador.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.caldador.R
import com.google.android.material.textfield.TextInputEditText

class ActivitySignUpBinding(val root: View) {
    /**
     * A missing id throws here, during construction.
     */
    private fun <T : View> view(id: Int): T = root.findViewById(id)!!

    private fun field(id: Int) = view<TextInputEditText>(id)

    val mobile = field(R.id.mobile)
    val otp = field(R.id.otp)
    val detailsLayout: View = view(R.id.detailsLayout)
    val name = field(R.id.name)
    val email = field(R.id.email)
    val password = field(R.id.password)
    val confirmPassword = field(R.id.confirmPassword)
    val phonePay = field(R.id.phonePay)
    val googlePay = field(R.id.googlePay)
    val paytm = field(R.id.paytm)
    val signUp: Button = view(R.id.signUp)
    val login: TextView = view(R.id.login)
}
