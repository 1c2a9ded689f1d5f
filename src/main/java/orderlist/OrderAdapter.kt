/*
 * Shows orders in a RecyclerView and adds one footer row after them, but only when there are 20 or
 * more orders. View type 21 marks order rows and 2121212121 marks the footer. onCreateViewHolder
 * inflates the layout for each type and checks that its required child views exist.
 * onBindViewHolder fills an OrderViewHolder from the order at that position, reading the
 * return-portal flag and the stored locale from DataStorePreferences; the locale drives currency,
 * number and date formatting. The footer's button sends clicks to the login listener, while order
 * rows pass clicks to the order listener through OrderViewHolder.
 */
package orderlist

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.core.ApplicationHolder
import app.prefs.DataStorePreferences
import app.prefs.CrashReporting
import app.prefs.OrderStatusLabels
import app.prefs.ReturnPortalAvailableReadJob
import app.ui.LoginClickListener
import com.google.android.material.card.MaterialCardView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout
import java.text.NumberFormat
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import shop.listener.OrderListener

internal class OrderAdapter(
    private val context: Context?,
    private val orderListener: OrderListener?,
    private val footerListener: LoginClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every count, id, type and bind call reads this list directly; nothing in this class notifies
     * the RecyclerView when the list changes.
     */
    var orders: ArrayList<Order> = ArrayList()

    init {
        // The check is on ApplicationHolder.context, not on the context parameter, which is
        // allowed to be null.
        if (ApplicationHolder.context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
        // Stable ids depend on getItemId below, which gives the footer position -1.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // Example: 20 orders give 21 items, the last being the footer; 19 orders give 19 items and
        // no footer.
        return if (orders.size >= 20) {
            orders.size + 1
        } else {
            orders.size
        }
    }

    override fun getItemId(position: Int): Long {
        // An order row's id is its order's hashCode; the footer position, equal to orders.size,
        // falls through to -1.
        return if (orders.isNotEmpty() && position < orders.size) {
            orders[position].hashCode().toLong()
        } else -1
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past orders.size is treated as the footer; getItemCount only ever
        // produces one such position, orders.size.
        return if (position < orders.size) {
            21
        } else 2121212121
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 21 is an order row; any other type falls through to the footer code below.
        if (viewType == 21) {
            val view: View =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.order_item_pager, viewGroup, false)
            // Every child view the item layout requires must be present
            val missingViewId: Int = when {
                // The when branches are tried in order and pick the first missing id. If all five
                // views exist, the else branch returns the holder from the function, so the throw
                // after this block runs only when a view is missing.
                view.findViewById<LinearLayout>(R.id.order_item_options) == null -> R.id.order_item_options
                view.findViewById<TextView>(R.id.packageActionText) == null -> R.id.packageActionText
                view.findViewById<CardView>(R.id.packageCard) == null -> R.id.packageCard
                view.findViewById<TextView>(R.id.retoureActionText) == null -> R.id.retoureActionText
                view.findViewById<CardView>(R.id.retoureCard) == null -> R.id.retoureCard
                else -> return OrderViewHolder(
                    view as SwipeRevealLayout,
                    orderListener,
                    this.context
                )
            }
            // Converts the numeric id into its full resource name so the exception message names
            // the missing view.
            val missingId: String = view.getResources().getResourceName(missingViewId)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // Footer path, used for every view type other than 21.
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.order_list_footer, viewGroup, false)
        if (view.findViewById<AppCompatButton>(R.id.allOrdersButton) == null) {
            val missingId: String = view.getResources().getResourceName(R.id.allOrdersButton)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The cast throws ClassCastException if the footer layout's root is not a
        // MaterialCardView.
        val footerView: View = view as MaterialCardView
        val footer = FooterViewHolder(footerView)
        if (ApplicationHolder.context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
        // This button is already known to exist from the check above; it is looked up again to
        // attach the footer listener.
        val allOrdersButton: View? = footerView.findViewById<AppCompatButton>(R.id.allOrdersButton)
        if (allOrdersButton != null) {
            allOrdersButton.setOnClickListener(footerListener)
        }
        return footer
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Order rows are bound from orders[position]; the only other position is the footer.
        if (getItemViewType(position) == 21) {
            val holder: OrderViewHolder = viewHolder as OrderViewHolder
            val order: Order = orders[position]

            holder.order = order
            // Swiping is allowed only for shipped orders; every other status locks the drag. This
            // flag also controls the open/close step at the end of the bind.
            holder.swipeLayout.dragLocked = order.orderStatusCode != Order.ORDER_STATE_SHIPPED

            // check for a return portal
            val hasReturnPortal: Boolean =
                runBlocking(EmptyCoroutineContext) {
                    // runBlocking holds the binding thread until the preference read finishes, and
                    // this happens again for every order row bound.
                    ReturnPortalAvailableReadJob(DataStorePreferences.hasRetourePortal, true).read()
                }

            val context: Context? = holder.context
            val returnActionText: TextView = holder.returnActionText
            val returnCard: View = holder.returnCard

            // With a return portal the card is shown and its text depends on whether the order
            // already has returns; without one the card is GONE and takes up no space.
            if (hasReturnPortal) {
                returnCard.setVisibility(View.VISIBLE)
                if (order.hasExistingReturns()) {
                    returnActionText.setText(context?.getString(R.string.app_open_return_procedure))
                } else {
                    returnActionText.setText(context?.getString(R.string.app_start_return_procedure))
                }
            } else {
                returnCard.setVisibility(View.GONE)
            }

            val context1: Context? = this.context
            val container: View = holder.itemContainer

            // The stored value is expected to be language and country joined by an underscore;
            // "de_DE" is used when nothing is stored.
            val storedLocale: String = DataStorePreferences.readLocaleOrDefault("de_DE")
            // Example: "de_DE" splits into ["de", "DE"].
            val localeParts = Regex("_").split(storedLocale, 0).toTypedArray()

            // If the stored value has no underscore, there is only one part and reading index 1
            // throws.
            val locale = Locale(localeParts[0], localeParts[1])
            // Prices get the symbol and separators of the stored locale; for de_DE, 12.5 is shown
            // as "12,50 €".
            val formatter: NumberFormat = NumberFormat.getCurrencyInstance(locale)

            // requireViewById throws IllegalArgumentException if the item container lacks any of
            // these ids.
            val statusTextView: TextView = container.requireViewById<TextView>(R.id.text_status)
            val priceTextView: TextView = container.requireViewById<TextView>(R.id.text_price)
            val articleCountTextView: TextView = container.requireViewById<TextView>(R.id.text_number_articles)
            val referenceTextView: TextView = container.requireViewById<TextView>(R.id.text_reference)
            val dateTextView: TextView = container.requireViewById<TextView>(R.id.text_date)

            val referenceNumber: String? = order.referenceNumber
            if (referenceNumber != null) {
                // Renders as "<label>: <number>"; if the adapter's context is null, %s prints
                // "null" in place of the label.
                referenceTextView.setText(
                    String.format(
                        locale,
                        "%s: %s",
                        context1?.getString(R.string.app_referencen_number),
                        referenceNumber
                    )
                )
            } else {
                // Cleared explicitly because holders are recycled, and otherwise the text from a
                // previously bound order would remain.
                referenceTextView.setText("")
            }

            val price: Double = order.orderSum
            val articleCount: Int = order.articleCount
            priceTextView.setText(formatter.format(price))

            // The singular label is used only for exactly 1; 0 and every count above 1 use the
            // plural.
            val items: String? = if (articleCount == 1) {
                context1?.getString(R.string.app_item)
            } else {
                context1?.getString(R.string.app_items)
            }
            // Example: 3 articles give " / 3 " followed by the plural label, appended visually
            // after the price.
            articleCountTextView.setText(String.format(locale, " / %d %s", articleCount, items ?: ""))

            val state: Int = order.orderStatusCode
            // The lookup key is built from the status code, so status 4 looks up
            // "ORDER_STATUS_LABEL_4". A code with no entry, or a null context, falls back to the
            // label for status 0.
            val stateLabelRes: Int? = OrderStatusLabels.labels["ORDER_STATUS_LABEL_$state"]
            val statusLabelDescription: String? = stateLabelRes?.let {
                context1?.getString(stateLabelRes)
            } ?: context1?.getString(R.string.app_order_status_label_0)
            statusTextView.setText(statusLabelDescription)

            val myDataLogoView: AppCompatImageView = container.requireViewById<AppCompatImageView>(R.id.image_arrow_mydata)

            val orderId: String? = order.orderId
            // INVISIBLE, rather than GONE, keeps the arrow's space in the layout when there is no
            // order id.
            myDataLogoView.setVisibility(if (orderId != null && !orderId.isEmpty()) View.VISIBLE else View.INVISIBLE)

            // Only status code 0 gets the green color here. Other codes get the layout's own color back.
            val defaultStatusColors: ColorStateList = (statusTextView.tag as? ColorStateList)
                ?: statusTextView.textColors.also { statusTextView.tag = it }
            // The first bind saves the view's original colors in its tag before any green is
            // applied. A recycled view that was turned green therefore still restores the original
            // colors, not green.
            if (state == 0) {
                statusTextView.setTextColor(container.getContext().getResources().getColor(R.color.green, null))
            } else {
                statusTextView.setTextColor(defaultStatusColors)
            }

            // The pattern is purely numeric, day.month.four-digit year, so the output is the same
            // for every locale.
            val formatterDate: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy").withLocale(locale)
            val orderDateHolder = order.orderDate
            // getDate can return null, and in that case the date text is cleared below.
            val systemDate: DateTime? = orderDateHolder.getDate()
            val orderDateAsStringInLocale: String? = systemDate?.let { formatterDate.print(it) }
            // A missing date clears the text view.
            if (orderDateAsStringInLocale != null) {
                dateTextView.setText(orderDateAsStringInLocale)
            } else {
                dateTextView.setText("")
            }

            // Rows with a locked drag skip this step. For unlocked rows, swipeState 0 closes the
            // row and 1 opens it; any other value leaves the layout where it is.
            if (!holder.swipeLayout.dragLocked) {
                val swipeLayoutConfigState: Int = order.swipeState
                if (swipeLayoutConfigState == 0) {
                    holder.swipeLayout.close(true)
                } else if (swipeLayoutConfigState == 1) {
                    holder.swipeLayout.open(true)
                }
            }
        } else {
            // Only footer positions reach this branch, so the cast holds.
            val footer: FooterViewHolder = viewHolder as FooterViewHolder

            // Uses the same threshold of 20 as getItemCount, which creates the footer position
            // only when this condition is true.
            if (orders.size >= 20) {
                footer.itemView.visibility = View.VISIBLE
            } else {
                footer.itemView.visibility = View.GONE
            }

            CrashReporting.loggingEnabled
        }
    }
}
