/*
 * Holds one card's binding and its current coupon; the two button listeners are attached once at
 * creation and read the coupon when clicked.
 */
package dravevan

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import databinding.CouponItemBinding
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import app.ui.LoginClickListener

class CouponViewHolder(val binding: CouponItemBinding, listener: DraveVanFragment, val context: Context?) :
    RecyclerView.ViewHolder(
        binding.getRoot()
    ) {
    /**
     * Must be set by onBindViewHolder before any click, or reading it throws.
     */
    lateinit var inAppCoupon: Coupon

    fun interface OnCouponSelectedListener {
        fun onCouponSelected(inAppCoupon: Coupon)
    }

    init {
        binding.reloadButton.setOnClickListener(LoginClickListener(this, 4))
        binding.detailsButton.setOnClickListener(CouponClickListener(listener, this))
    }
}
