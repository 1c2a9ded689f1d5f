package wm

import androidx.appcompat.widget.AppCompatImageView

/** View binding of the welcome footer's four page dots. */
class FooterBinding(
    val footerItemFirst: AppCompatImageView,
    val footerItemFourth: AppCompatImageView,
    val footerItemSecond: AppCompatImageView,
    val footerItemThird: AppCompatImageView,
)
