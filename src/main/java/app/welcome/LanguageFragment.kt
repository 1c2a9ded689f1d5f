/*
 * Shows a language wheel on one welcome page and saves the chosen locale code through the host's
 * AppStarter. onCreateView checks the layout and builds the binding. onViewCreated fills the
 * NumberPicker from two parallel string arrays, preselects the stored or system locale and saves
 * it at once. onActivityCreated then adds the vibrator and the scroll listener. Wheel position i
 * is saved as locales[i], so both arrays need the same order and length.
 */
package app.welcome

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.syritia.blaetterkatalog.customer.emp.welcome.R
import java.util.Locale
import app.prefs.DataStorePreferences
import app.prefs.CrashReporting
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.Fragment
import wm.LanguageBinding

class LanguageFragment : Fragment() {

  companion object {
    /**
     * Vibrates only while the scroll state is 1, which NumberPicker uses for touch scrolling, and
     * only on API 26 or later, where VibrationEffect exists; before the vibrator is fetched
     * nothing happens. The four timings pair with four amplitudes, and -1 plays the waveform once
     * without repeating.
     */
    fun vibrate(languages: LanguageFragment, scroll_state: Int) {
      val vibrator = languages.vibrator
      if (vibrator != null && scroll_state == 1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          vibrator.vibrate(
              VibrationEffect.createWaveform(longArrayOf(0, 1, 2, 1), intArrayOf(0, 25, 50, 25), -1))
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding?.btnNext?.setOnClickListener(StartClickListener(this))
    binding?.skipLink?.setOnClickListener(LogoutCallback(this))
    locales = resources.getStringArray(R.array.locales_locale)
    languagePicker = binding?.languagePicker
    val localeLabels = resources.getStringArray(R.array.locales_language_name)
    languagePicker?.minValue = 0
    // The range 0..size-1 makes the picker value a direct index into both arrays; with three
    // labels the wheel spans 0 to 2 and stops at the ends because wrapping is off.
    languagePicker?.maxValue = localeLabels.size - 1
    languagePicker?.displayedValues = localeLabels
    languagePicker?.wrapSelectorWheel = false
    var defaultLocale = DataStorePreferences.readLocaleOrDefault("")
    if (defaultLocale.isEmpty()) {
      defaultLocale = Locale.getDefault().toString()
    }
    // Locale.toString appends script data after "_#", so "en_US_#Latn" reduces to "en_US" before
    // matching.
    val localeBits = defaultLocale.split("_#")
    var defaultLocaleReduced: String = if (localeBits.isNotEmpty()) localeBits[0] else "en_XX"
    // both Norwegian variants share one entry
    if ("nb_NO".lowercase() == defaultLocaleReduced.lowercase()) {
      defaultLocaleReduced = "no_NO"
    } else if ("nn_NO".lowercase() == defaultLocaleReduced.lowercase()) {
      defaultLocaleReduced = "no_NO"
    }
    // entry 5 is used when the locale is not listed
    var currentLocaleIndex = 5
    // Matching ignores case and stops at the first hit, so a stored "de_de" would match a listed
    // "de_DE".
    for (i in locales.indices) {
      if (locales[i].lowercase() == defaultLocaleReduced.lowercase()) {
        currentLocaleIndex = i
        break
      }
    }
    // Saving here means a locale is stored even if the user never turns the wheel.
    applyLocale(currentLocaleIndex)
    languagePicker?.value = currentLocaleIndex
    languagePicker?.setOnValueChangedListener(LogoutErrorCallback(this))
  }

  /**
   * index must lie within locales. Nothing is saved while context is null. appStarterInterface is
   * assigned in onAttach, and reading it before that assignment throws.
   */
  fun applyLocale(index: Int) {
    val act = context
    if (act != null) {
      appStarterInterface.saveLocale(requireContext(), locales[index])
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (activity != null) {
      vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    // The !! relies on onViewCreated having set languagePicker, which the lifecycle runs before
    // this callback; without a binding this line throws.
    languagePicker!!.setOnScrollListener(LanguageScrollListener(this))
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    try {
      appStarterInterface = context as AppStarter
    } catch (e: ClassCastException) {
      // a host without AppStarter is tolerated
      if (CrashReporting.loggingEnabled) {
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.layout_welcome_language, container, false)
    // each required child view must exist; the first missing one is reported
    var missingId = R.id.languageNextButton
    val nextButton = ViewBindings.findChildViewById<View>(view, R.id.languageNextButton) as AppCompatButton?
    if (nextButton != null) {
      missingId = R.id.languagePicker
      val picker = ViewBindings.findChildViewById<View>(view, R.id.languagePicker) as NumberPicker?
      if (picker != null) {
        missingId = R.id.languageSkipLink
        val skipLink = ViewBindings.findChildViewById<View>(view, R.id.languageSkipLink) as AppCompatTextView?
        if (skipLink != null) {
          missingId = R.id.welcomeLanguageHeaderImage
          // The header image and text are only checked for presence and are not kept in the
          // binding.
          if ((ViewBindings.findChildViewById<View>(view, R.id.welcomeLanguageHeaderImage) as AppCompatImageView?) != null) {
            missingId = R.id.welcomeLanguageText
            if ((ViewBindings.findChildViewById<View>(view, R.id.welcomeLanguageText) as AppCompatTextView?) != null) {
              // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
              val root = view as ConstraintLayout
              this.binding = LanguageBinding(root, nextButton, picker, skipLink)
              return root
            }
          }
        }
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, so the binding is dropped to stop it holding destroyed
    // views.
    this.binding = null
  }

  internal lateinit var locales: Array<String>
  private var languagePicker: NumberPicker? = null
  private var binding: LanguageBinding? = null
  /**
   * Stays null until onActivityCreated fetches it, so vibrate does nothing before then.
   */
  private var vibrator: Vibrator? = null
  private lateinit var appStarterInterface: AppStarter
}
