/*
 * Gives the welcome ViewPager2 four pages in fixed order: start, cookie, language and finish. Each
 * call builds a new fragment, and any position outside 0..3 falls back to StartFragment.
 */
package app.welcome

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class WelcomePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
  override fun getItemCount(): Int {
    return 4
  }

  override fun createFragment(position: Int): Fragment {
    return when (position) {
      1 -> {
        WelcomeCookieFragment()
      }
      2 -> {
        LanguageFragment()
      }
      3 -> {
        WelcomeFinishFragment()
      }
      0 -> {
        StartFragment()
      }
      else -> {
        StartFragment()
      }
    }
  }
}
