/*
 * Hosts the welcome flow: a ViewPager2 fed by WelcomePagerAdapter, a footer of four dot images and
 * a progress indicator. onCreateView checks the nested layout and builds a WelcomeBinding.
 * onViewCreated attaches the adapter and a page callback that whitens the selected page's dot and
 * greys the rest. The same callback keeps swiping locked on page 1 until page 2 or 3 has been
 * shown, tracked in swipeUnlocked. onAttach keeps the host as AppStarter, and onActivityCreated
 * asks for portrait orientation.
 */
package app.welcome

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import de.syritia.blaetterkatalog.customer.emp.welcome.R
import app.prefs.CrashReporting
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.Fragment
import wm.FooterBinding
import wm.WelcomeBinding

class WelcomeFragment : Fragment() {
  var pager: ViewPager2? = null
  var binding: WelcomeBinding? = null

  /**
   * Set on reaching page 2 or 3 and never reset, so from then on page 1 no longer blocks swiping
   * for this instance.
   */
  private var swipeUnlocked = false

  lateinit var appStarterInterface: AppStarter

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // set up view pager with fragments
    pager = binding?.welcomeViewPager
    // Passing this fragment means the four pages are managed by its child FragmentManager and
    // follow its lifecycle.
    pager?.adapter = WelcomePagerAdapter(this)

    pager?.let { viewPager ->
      viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        // The adapter supplies four pages, so positions stay within 0..3; any other value would
        // match no branch and change nothing.
        override fun onPageSelected(position: Int) {
          val firstSlide = binding?.includeFooter?.footerItemFirst
          val secondSlide = binding?.includeFooter?.footerItemSecond
          val thirdSlide = binding?.includeFooter?.footerItemThird
          val fourthSlide = binding?.includeFooter?.footerItemFourth

          when (position) {
            // Page 0 leaves isUserInputEnabled alone, so coming back here from a locked page 1
            // keeps swiping off.
            0 -> {
              firstSlide?.setImageResource(R.drawable.welcome_footer_circle_white)
              secondSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              thirdSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              fourthSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
            }
            // Example: the first move from 0 to 1 turns input off because swipeUnlocked is false,
            // so leaving page 1 then takes a page change made from code; after page 2 has been
            // shown, input stays on here.
            1 -> {
              firstSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              secondSlide?.setImageResource(R.drawable.welcome_footer_circle_white)
              thirdSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              fourthSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)

              // swiping stays locked here until a later page has been reached
              pager?.isUserInputEnabled = swipeUnlocked
            }
            2 -> {
              firstSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              secondSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              thirdSlide?.setImageResource(R.drawable.welcome_footer_circle_white)
              fourthSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)

              // swiping is unlocked from this page on
              swipeUnlocked = true
              pager?.isUserInputEnabled = true
            }
            3 -> {
              firstSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              secondSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              thirdSlide?.setImageResource(R.drawable.welcome_footer_circle_grey)
              fourthSlide?.setImageResource(R.drawable.welcome_footer_circle_white)
              swipeUnlocked = true
              pager?.isUserInputEnabled = true
            }
          }
        }
      })
    }

    // SRC_IN recolours the indicator's drawable with the red colour resource while keeping its
    // shape.
    binding?.progressIndicator?.indeterminateDrawable?.setColorFilter(
        resources.getColor(de.syritia.blaetterkatalog.customer.emp.R.color.red),
        PorterDuff.Mode.SRC_IN,
    )
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Portrait is requested only while activity is non-null.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    try {
      // appStarterInterface stays uninitialized when the context is not an AppStarter.
      appStarterInterface = context as AppStarter
    } catch (e: ClassCastException) {
      // a host without AppStarter is tolerated
      if (CrashReporting.loggingEnabled) {
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.layout_welcome_root, container, false)
    // each required child view must exist; the first missing one is reported
    var missingId = R.id.includeFooter
    val footerView = ViewBindings.findChildViewById<View>(view, R.id.includeFooter)
    if (footerView != null) {
      // Footer children are looked up inside the included footer and tracked in missingFooterId,
      // in the order first, fourth, second, third.
      var missingFooterId = R.id.footerItemFirst
      val firstItem = ViewBindings.findChildViewById<View>(footerView, R.id.footerItemFirst) as AppCompatImageView?
      if (firstItem != null) {
        missingFooterId = R.id.footerItemFourth
        val fourthItem = ViewBindings.findChildViewById<View>(footerView, R.id.footerItemFourth) as AppCompatImageView?
        if (fourthItem != null) {
          missingFooterId = R.id.footerItemSecond
          val secondItem = ViewBindings.findChildViewById<View>(footerView, R.id.footerItemSecond) as AppCompatImageView?
          if (secondItem != null) {
            missingFooterId = R.id.footerItemThird
            val thirdItem = ViewBindings.findChildViewById<View>(footerView, R.id.footerItemThird) as AppCompatImageView?
            if (thirdItem != null) {
              val footerRoot = footerView as LinearLayout
              // The items are passed in that same first, fourth, second, third order.
              val footer = FooterBinding(firstItem, fourthItem, secondItem, thirdItem)
              missingId = R.id.progress_view
              val progressBar = ViewBindings.findChildViewById<View>(view, R.id.progress_view) as ProgressBar?
              if (progressBar != null) {
                missingId = R.id.tint_view
                val tintView = ViewBindings.findChildViewById<View>(view, R.id.tint_view)
                if (tintView != null) {
                  missingId = R.id.welcomeViewPager
                  val viewPager = ViewBindings.findChildViewById<View>(view, R.id.welcomeViewPager) as ViewPager2?
                  if (viewPager != null) {
                    val root = view as ConstraintLayout
                    binding = WelcomeBinding(root, footer, progressBar, tintView, viewPager)
                    return root
                  }
                }
              }
              // Reached when the progress bar, tint view or pager is missing; missingId names the
              // first absent one.
              throw NullPointerException(
                  "Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
          }
        }
      }
      // Reached when any footer dot is missing; the footer's resources resolve its name.
      throw NullPointerException(
          "Missing required view with ID: " + footerView.resources.getResourceName(missingFooterId))
    }
    // Reached only when the included footer itself is missing.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  companion object WelcomeFragmentFactory {
    /**
     * Returns a new instance with no arguments bundle.
     */
    fun create(): WelcomeFragment {
      return WelcomeFragment()
    }
  }
}
