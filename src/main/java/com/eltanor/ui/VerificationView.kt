/*
 * Numeric input capped at CODE_LENGTH characters. Every text change, deletions included, passes
 * the whole code to the listener with a completeness flag. For example, "12345" gives false and
 * "123456" gives true.
 */
package com.eltanor.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry of a verification code of CODE_LENGTH digits. The listener gets the code on every change
 * and whether all digits are in.
 */
class VerificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Null until setListener; changes made before that call reach no one.
     */
    private var listener: ((code: String, complete: Boolean) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Because the filter caps input at CODE_LENGTH, a length equal to CODE_LENGTH is the only
        // complete case.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as an empty code, which is reported as incomplete.
                val code = s?.toString() ?: ""
                listener?.invoke(code, code.length == CODE_LENGTH)
            }
        })
    }

    fun setListener(listener: (code: String, complete: Boolean) -> Unit) {
        this.listener = listener
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
