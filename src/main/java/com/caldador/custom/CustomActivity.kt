/*
 * Base activity that is its own click listener: setTouchNClick wires a view by id, and subclasses
 * override onClick.
 */
package com.caldador.custom

import android.app.Activity
import android.view.View
import android.widget.Toast

open class CustomActivity : Activity(), View.OnClickListener {
    fun setTouchNClick(id: Int) = findViewById<View>(id)?.setOnClickListener(this)

    override fun onClick(v: View) {}

    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
