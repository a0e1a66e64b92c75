/*
 * Keeps app-wide helpers: a private preferences store opened in onCreate and one shared progress
 * dialog.
 */
package com.caldador.utils

import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        prefs = getSharedPreferences(packageName, MODE_PRIVATE)
    }

    companion object {
        /**
         * Set only in onCreate; using any preference helper before then throws because the
         * property is uninitialized.
         */
        private lateinit var prefs: SharedPreferences
        private var spinner: ProgressDialog? = null

        fun spinnerStart(context: Context) {
            spinner = ProgressDialog.show(context, null, null)
        }

        fun spinnerStop() = spinner?.dismiss()

        fun setStatus(key: String, value: Boolean) = setSharedPrefBoolean(key, value)

        fun setSharedPrefString(key: String, value: String) = prefs.edit().putString(key, value).apply()

        /**
         * apply writes to disk asynchronously, while the in-memory value changes at once.
         */
        fun setSharedPrefBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }
}
