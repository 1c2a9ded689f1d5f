/*
 * Reformats the birthday field on each edit through BirthdayFormatter, storing the result here and
 * in the fragment's birthDate and writing it back into the field.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import app.model.LabelCount

class RegistrationTextWatcher(val fragment: RegistrationFragment): TextWatcher {
  var formatResult: LabelCount? = null
  var text: String = ""
  override fun beforeTextChanged(
    charSequence: CharSequence, start: Int, count: Int,
    after: Int
  ) {
  }

  @SuppressLint("DefaultLocale")
  override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    val input = charSequence.toString()
    // setText below fires this method again, but text already equals the new value by then, so
    // that second call is skipped.
    if (input != text && fragment.ready) {
      formatResult = try {
        RegistrationFragment.BirthdayFormatter.format(fragment.birthdayHint!!, charSequence, text)
      } catch (e: Exception) {
        //Werte restoren bei Absturz
        LabelCount("", 0)
      }

      val result = formatResult!!.name
      text = result
      fragment.birthDate = result
      fragment.binding?.inputBirthday?.setText(formatResult!!.name)
      // The cursor goes to the formatter's count, clamped to the text length; a failed format
      // gives empty text and cursor 0.
      fragment.binding?.inputBirthday?.setSelection(formatResult!!.count.coerceAtMost(formatResult!!.name.length))
    }
  }

  override fun afterTextChanged(editable: Editable) {
  }
}
