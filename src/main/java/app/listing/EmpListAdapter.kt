/*
 * Shows the names of a nullable list of MyEmpListItem as single TextView rows, where a null list
 * gives zero rows. Each holder gets its click listener once, when it is created. Binding then sets
 * empListItem, which that listener reads at tap time. A holder must therefore be bound before its
 * row can be clicked.
 */
package app.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ListitemMyEmpBinding
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.MyEmpListItem

class EmpListAdapter(val items: java.util.ArrayList<MyEmpListItem>?, val fragment: MyEmpFragment, val customerService: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Reuse of a holder for another position only swaps empListItem, so the one listener always
     * acts on the latest bound item.
     */
    inner class EmpItemViewHolder(binding: ListitemMyEmpBinding) : RecyclerView.ViewHolder(binding.rootView as TextView) {

        lateinit var empListItem: MyEmpListItem
        val label: TextView = (binding.nameText as TextView).also {

            it.setOnClickListener(EmpItemClickListener(this@EmpListAdapter,this))

        }


    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EmpItemViewHolder).apply {
            // A null element leaves the holder's previous item and text in place.
            items?.get(position)?.let {
                empListItem=it
                label.text = it.name

            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The layout root must be a TextView. It serves as both the root and the name view.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_my_emp, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as TextView
        return EmpItemViewHolder(
            ListitemMyEmpBinding(textView, textView)
        )
    }






}
