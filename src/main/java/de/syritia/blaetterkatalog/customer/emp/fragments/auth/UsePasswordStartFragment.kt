/*
 * Builds the start screen for signing in with a password. onCreateView reads the required "email"
 * argument and inflates the layout. It then checks that seven views exist, builds the binding from
 * the root and the send button, and wires that button to AuthClickListener with code 2.
 * onViewCreated then fetches the NavController, so navController can only be used once the view
 * exists.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import app.core.ApplicationHolder
import databinding.UsePasswordStartBinding
import de.syritia.blaetterkatalog.customer.emp.R
import app.ui.AuthClickListener
import app.ui.MasterFragment

class UsePasswordStartFragment() : MasterFragment() {

  lateinit var navController: NavController
  /**
   * Null until onCreateView has found every required view.
   */
  var binding: UsePasswordStartBinding? = null
  var email: String = ""

  init {
    // Construction fails when no application is held and no context is attached; a fragment has no
    // context yet during construction, so in practice ApplicationHolder.application must already
    // be set.
    if ((ApplicationHolder.application == null) && (context == null)) {
      throw RuntimeException(
        "You must pass a context to create a new instance!!"
      )
    }
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val email = arguments?.getString("email")
    // A missing "email" argument makes this throw before anything is inflated.
    this.email = email!!
    val view = inflater.inflate(R.layout.fragment_use_password_start, container, false)
    // Every view of the layout must be present; the id of the first missing one is reported
    var missingId = R.id.button_send_email
    val sendEmail = ViewBindings.findChildViewById<Button>(view, R.id.button_send_email)
    if (sendEmail != null) {
      missingId = R.id.input_email
      if (ViewBindings.findChildViewById<TextInputEditText>(view, R.id.input_email) != null) {
        missingId = R.id.passkey_email
        if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.passkey_email) != null) {
          missingId = R.id.passkey_recovery_fragment_header
          if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.passkey_recovery_fragment_header) != null) {
            missingId = R.id.text_passkey_password_switch
            if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_passkey_password_switch) != null) {
              missingId = R.id.text_passkey_problems
              if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_passkey_problems) != null) {
                missingId = R.id.text_send_security_code
                if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_send_security_code) != null) {
                  // Only the root ScrollView and the send button go into the binding; the other
                  // views are checked but not kept, and the cast throws if the layout root is not
                  // a ScrollView.
                  binding =
                    UsePasswordStartBinding(view as ScrollView, sendEmail)
                  sendEmail.setOnClickListener(AuthClickListener(this, 2))

                  return binding?.root
                }
              }
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    // This is reached only after a lookup returned null, and the message carries the resource name
    // of that view's id.
    throw NullPointerException("Missing required view with ID: " + resourceName)

  }

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    navController =
      NavHostFragment.findNavController(this)

  }

  override fun initContent(
  ) {
  }

}
