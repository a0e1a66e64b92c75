/*
 * Sends OTP and registration requests through Retrofit and reports each result to an IApiCallback
 * on the main thread, tagged by request type.
 */
package com.caldador.network

import android.os.Handler
import android.os.Looper
import com.caldador.response.SendOtpResponse
import com.caldador.response.SignupResponse
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.*
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

class ApiCall {
    private interface Api {
        @GET fun sendOtp(@Url url: HttpUrl): Call<SendOtpResponse>

        @FormUrlEncoded @POST("register") fun register(@FieldMap params: HashMap<String, String>): Call<SignupResponse>
    }

    // Read on each call, so changing the server property redirects later OTP requests; register
    // keeps the base URL api was built with.
    private fun server() = System.getProperty("server", "http://127.0.0.1:8089/").toHttpUrl()

    private val api = Retrofit.Builder().baseUrl(server())
        .callbackExecutor(Handler(Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)

    fun sendOtp(url: String, callback: IApiCallback) =
        api.sendOtp(server().resolve(url.toHttpUrl().encodedPath)!!).enqueue(Reply("SendOtp", callback))

    fun register(params: HashMap<String, String>, callback: IApiCallback) =
        api.register(params).enqueue(Reply("Register", callback))

    private class Reply<T>(val type: String, val callback: IApiCallback) : Callback<T> {
        // Every HTTP reply, error statuses included, reaches onSuccess as the raw Response, not
        // its parsed body.
        override fun onResponse(call: Call<T>, response: Response<T>) = callback.onSuccess(type, response)
        override fun onFailure(call: Call<T>, t: Throwable) = callback.onFailure(t)
    }

    companion object {
        val instance: ApiCall? = ApiCall()
    }
}

interface IApiCallback {
    fun onSuccess(type: String, data: Any?)
    fun onFailure(data: Any?)
}
