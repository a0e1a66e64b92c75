// Stand-in for Material's TextInputEditText (its POM doesn't resolve here): a plain EditText
package com.google.android.material.textfield

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class TextInputEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
