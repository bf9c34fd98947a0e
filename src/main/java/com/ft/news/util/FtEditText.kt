package com.ft.news.util

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that checks its own content: the sign-up form enables its button and marks its
 * fields from these checks.
 */
class FtEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val content: String get() = text?.toString().orEmpty()

    fun notEmpty(): Boolean = content.isNotBlank()

    fun emailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(content.trim()).matches()

    /** The same rule the sign-up form tracks as password health: 8 to 50 characters, no spaces. */
    fun pwdValid(): Boolean = content.length in 8..50 && !content.contains(" ")
}
