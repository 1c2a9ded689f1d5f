/*
 * Shows the first welcome page: onCreateView inflates the layout, confirms that the next button
 * and two images exist and keeps only the button in a StartBinding, and onViewCreated then gives
 * that button a RequestCallback.
 */
package app.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import de.syritia.blaetterkatalog.customer.emp.welcome.R
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.Fragment
import wm.StartBinding

class StartFragment : Fragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // This runs after onCreateView has set binding; the safe calls make it a no-op if binding is
    // null.
    binding?.btnNext?.setOnClickListener(RequestCallback(this))
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
                           ): View {
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.layout_welcome_start, container, false)
    // each required child view must exist; the first missing one is reported
    var missingId = R.id.startNextButton
    val nextButton = ViewBindings.findChildViewById<View>(view, R.id.startNextButton) as AppCompatButton?
    if (nextButton != null) {
      missingId = R.id.welcomeStartEmpLogo
      // The logo and header image are checked but not stored.
      if ((ViewBindings.findChildViewById<View>(view, R.id.welcomeStartEmpLogo) as AppCompatImageView?) != null) {
        missingId = R.id.welcomeStartHeaderImage
        if ((ViewBindings.findChildViewById<View>(view, R.id.welcomeStartHeaderImage) as AppCompatImageView?) != null) {
          val root = view as ConstraintLayout
          this.binding = StartBinding(root, nextButton)
          return root
        }
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, so the binding is cleared to stop it holding the
    // destroyed views.
    this.binding = null
  }

  private var binding: StartBinding? = null
}
