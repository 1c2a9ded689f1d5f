package app.welcome

import w1.i_2

internal class WelcomePagerAdapter(fragment: i_2) : p3.a_2(fragment) {
  override fun getItemCount(): Int {
    return 4
  }

  /**
   * Four pages that line up with WelcomeFragment's four footer dots; any position outside 0..3
   * yields StartFragment.
   */
  override fun d(position: Int): i_2 {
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
