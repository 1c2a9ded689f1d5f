/*
 * Builds and shows a themed dialog. Its title, message, header bar, icon, buttons and size come
 * from an arguments Bundle that the nested Builder fills. Builder.build stores plain values in the
 * Bundle and puts the optional content fragment or RecyclerView and the listeners straight into
 * the new instance's fields. onAttach queues the content fragment into the child fragment manager.
 * onCreateView inflates the layout, fills the binding from the arguments and converts the size to
 * pixels, and onStart then applies that size to the window and stacks the buttons. onDestroyView
 * and onDetach release the content, the listeners and the binding.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.core.ApplicationHolder
import app.prefs.DataStorePreferences
import app.ui.binding.ProductCardBinding
import app.ui.rating.RatingDismissListener

import de.syritia.blaetterkatalog.customer.emp.R

class CustomDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that span.
     */
    private var binding: ProductCardBinding? = null
    /**
     * Public, so it can be replaced after build; the button's click handler reads it only at click
     * time.
     */
    var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    private var dismissListener: RatingDismissListener? = null
    private var contentHolder: ContentHolder? = null
    /**
     * Set only by Builder.build when a content fragment is given: key holds this same fragment and
     * source holds the content fragment. onDetach clears it.
     */
    private var contentFragmentHolder: StringMapLookup? = null
    /**
     * Starts at -1, the value of MATCH_PARENT. onCreateView replaces it with the argument,
     * converted to pixels unless it is MATCH_PARENT.
     */
    private var maxWidth: Int = -1
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var contentLayout: ConstraintLayout? = null
    private var stackedButtons: Boolean = false
    private var leftButton: AppCompatButton? = null
    private var rightButton: AppCompatButton? = null
    /**
     * Set by build when either a content fragment or a RecyclerView is given. When it is false,
     * onCreateView removes the content frame and may make the message bold.
     */
    private var hasContentFragment: Boolean = false

    /**
     * The theme is chosen once, at construction, from the dark mode preference, so changing the
     * preference later does not restyle an existing instance.
     */
    init {
        if (DataStorePreferences.instance.isDarkModeEnabled()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.EmpDialogFragmentTheme_Dark)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.EmpDialogFragmentTheme_Light)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreateView, so maxWidth and height already hold pixel or LayoutParams
        // values.
        dialog?.window?.setLayout(maxWidth, height)
        // Stacking needs both buttons and the root layout, which exist only after onCreateView,
        // and also needs the customStackedButtons argument.
        if (leftButton != null && rightButton != null && contentLayout != null && stackedButtons) {
            val leftButtonId: Int = leftButton!!.id
            val rightButtonId: Int = rightButton!!.id

            val contentFlow = ConstraintSet()
            contentFlow.clone(contentLayout)

            // The side-by-side links are cleared first so the old bottom, start and end
            // constraints do not conflict with the new ones; afterwards the left button sits above
            // the right one, aligned at their end edges.
            contentFlow.clear(leftButton!!.id, ConstraintSet.BOTTOM)
            contentFlow.clear(leftButton!!.id, ConstraintSet.END)
            contentFlow.clear(rightButton!!.id, ConstraintSet.BOTTOM)
            contentFlow.clear(rightButton!!.id, ConstraintSet.START)

            // attach the left button's constraints to the right button: its bottom to the right
            // button's top and its end to the right button's end, without margin
            contentFlow.connect(leftButtonId, ConstraintSet.BOTTOM, rightButtonId, ConstraintSet.TOP)
            contentFlow.connect(leftButtonId, ConstraintSet.END, rightButtonId, ConstraintSet.END, 0)

            // applyTo writes the constraints to the children; the stored ConstraintSet is then
            // dropped and a layout pass is requested so the change shows at once.
            contentFlow.applyTo(contentLayout)
            contentLayout?.setConstraintSet(null)
            contentLayout?.requestLayout()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing commits a fragment transaction, which throws once the manager's state is saved,
        // so the call is silently skipped then and also when the manager is destroyed.
        if (manager.isDestroyed || manager.isStateSaved()) {
            return
        }
        super.show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Null when build had no listener or after onDestroyView cleared it.
        dismissListener?.onDismiss(dialog)
    }

    /**
     * With a content fragment, it is added into customDialogContent through the child fragment manager
     * on the key. With none set, nothing is added.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The key is this same fragment, set by build, so contentManager below is this fragment's
        // own child manager.
        val wrapper: StringMapLookup? = contentFragmentHolder
        if (wrapper == null) run {
            return
        }
        val contentManager: FragmentManager = (wrapper.key as CustomDialogFragment).childFragmentManager
        val ft = contentManager.beginTransaction()
        ft.add(R.id.customDialogContent, wrapper.source as Fragment, "contentCustomFragment")
        // commit only schedules the transaction; the child's view goes into customDialogContent
        // once this fragment's view contains that frame.
        ft.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.fragment_custom_dialog, container, false)

        // fails with the resource name of a missing required view
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The barrier is only checked for presence; the result is not kept.
        ViewBindings.findChildViewById<Barrier>(view, R.id.barrierButtons)
            ?: missingView(R.id.barrierButtons)
        val contentFrame: FrameLayout =
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.customDialogContent)
                ?: missingView(R.id.customDialogContent)
        val messageView: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.customMessage)
                ?: missingView(R.id.customMessage)
        val titleView: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.customTitle)
                ?: missingView(R.id.customTitle)
        val headerTitleView: AppCompatTextView =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.dialogHeaderTitle)
                ?: missingView(R.id.dialogHeaderTitle)
        val iconView: AppCompatImageView =
            ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.dialogTypeIcon)
                ?: missingView(R.id.dialogTypeIcon)
        val headerLayout: ConstraintLayout =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header_layout)
                ?: missingView(R.id.header_layout)
        val leftButtonView: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(view, R.id.leftButton)
                ?: missingView(R.id.leftButton)
        val rightButtonView: AppCompatButton =
            ViewBindings.findChildViewById<AppCompatButton>(view, R.id.rightButton)
                ?: missingView(R.id.rightButton)

        // The layout's root must be a ConstraintLayout, and it is also the layout that onStart
        // changes.
        val root: ConstraintLayout = view as ConstraintLayout
        val binding = ProductCardBinding(
            root, contentFrame, messageView, titleView, headerTitleView,
            iconView, headerLayout, leftButtonView, rightButtonView
        )
        this.binding = binding
        this.contentLayout = root
        this.leftButton = leftButtonView
        this.rightButton = rightButtonView
        // it.dialog is the holder's own field, which build sets to this instance, and
        // contentLayout was assigned just above, so the RecyclerView is added each time a view is
        // created while the holder is set.
        contentHolder?.let {
            if (it.dialog.contentLayout != null) {
                val rootC = it.dialog.binding!!

                // add the content view
                val content: FrameLayout = rootC.contentFrame
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER
                content.setLayoutParams(params)
                // addView throws if the RecyclerView still has a parent; onDestroyView prevents
                // that by emptying the frame.
                content.addView(it.recyclerView, params)
            }
        }
        val args: Bundle? = arguments
        // With no arguments the layout is returned as inflated, with no texts, size or button
        // setup, and maxWidth stays -1.
        if (args == null) {
            return root
        }
        // The defaults apply only when a key is absent; build always writes both keys.
        this.isCancelable = args.getBoolean("customIsCancelable", true)
        this.stackedButtons = args.getBoolean("customStackedButtons", false)

        // add the title
        args.getString("customTitle")?.let {
            // A null string leaves the view as inflated, and an empty one hides the view so it
            // takes no space.
            binding.subtitleText.text = it
            binding.subtitleText.setVisibility(if (it.isNotEmpty()) View.VISIBLE else View.GONE)
        }

        // header title
        args.getString("customHeaderTitle")?.let {
            binding.priceText.text = it
            binding.priceText.setVisibility(if (it.isNotEmpty()) View.VISIBLE else View.GONE)
        }

        // header bar
        val headerType: Int = args.getInt("customDialogHeader")
        // -1 is the Builder's default and hides the bar. 0 paints it green with the OK icon, 1
        // paints it red with the exclamation icon, and any other value shows the bar without
        // changing its color or icon.
        if (headerType != -1) {
            binding.rootLayout.let { v ->
                binding.iconImage.let { ico ->
                    when (headerType) {
                        0 -> {
                            v.setBackgroundColor(ico.context.resources.getColor(R.color.green, null))
                            ico.setImageDrawable(
                                resources.getDrawable(
                                    R.drawable.ic_circle_ok,
                                    null
                                )
                            )
                        }
                        1 -> {
                            v.setBackgroundColor(ico.context.resources.getColor(R.color.red, null))
                            ico.setImageDrawable(
                                resources.getDrawable(
                                R.drawable.ic_circle_exclamation_mark,
                                null
                            )
                            )

                        }
                    }
                }
            }
            binding.rootLayout.visibility = View.VISIBLE
        } else {
            binding.rootLayout.visibility = View.GONE
        }

        // icon
        val iconRes: Int = args.getInt("customHeaderIcon")
        // A positive resource id overrides the header icon. Without one, header types 0 and 1 keep
        // the icon set above and every other type hides it; for example, the Builder defaults of
        // -1 and -1 hide the icon.
        if (iconRes > 0) {
            binding.iconImage.setImageResource(iconRes)
            binding.iconImage.visibility = View.VISIBLE
        } else if (headerType != 0 && headerType != 1) {
            binding.iconImage.visibility = View.GONE
        }

        // add the message
        args.getString("customMessage")?.let {
            binding.titleText.text = it
            binding.titleText.setVisibility(if (it.isNotEmpty()) View.VISIBLE else View.GONE)
        }
        // Without content and with the subtitle hidden, the message is the only main text, so it
        // is drawn bold.
        if (!hasContentFragment && binding.subtitleText.visibility == View.GONE) {
            binding.titleText.let {
                it.setTypeface(it.typeface, Typeface.BOLD)
            }
        }
        if (!hasContentFragment) {
            // Only a dialog with a fragment or a RecyclerView keeps the content frame; otherwise
            // the frame is taken out of the root layout.
            contentLayout?.removeView(binding.contentFrame)
        }
        this.maxWidth = args.getInt("customMaxWidth")
        // MATCH_PARENT passes through unchanged. Any other value is read as dp, converted to
        // pixels and reduced by the activity_margin_large dimension; for example, 400 dp at
        // density 2.0 becomes 800 px minus that margin in pixels.
        if(maxWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
            maxWidth = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidth.toFloat(), resources.displayMetrics)
            )
            maxWidth -= resources.getDimension(R.dimen.activity_margin_large)
            .toInt()
        }
        this.height = args.getInt("customHeight")
        // build always stores WRAP_CONTENT, so this conversion runs only when the arguments hold a
        // dp height, and it then follows the same rule as the width.
        if(height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), resources.displayMetrics)
            )
            height -= resources.getDimension(R.dimen.activity_margin_large).toInt()
        }
        // left button title
        args.getString("customLeftButtonTitle", "").run {
            if (length > 0) {
                leftButton?.text = this
                leftButton?.setOnClickListener { leftClickListener?.onClick(it) }
            } else {
                leftButton?.visibility = View.GONE
            }
        }

        // right button title
        args.getString("customRightButtonTitle", "").run {
            // Same rule as for the left button, but using rightClickListener.
            if (this.isNotEmpty()) {
                rightButton?.text = this
                rightButton?.setOnClickListener { rightClickListener?.onClick(it) }
            } else {
                rightButton?.visibility = View.GONE
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (childFragmentManager.findFragmentByTag("contentCustomFragment"))?.let {
            val manager : FragmentManager = childFragmentManager
            val ft = manager.beginTransaction()
            ft.remove(it)
            ft.commitAllowingStateLoss()

        }
        // Emptying the frame detaches the RecyclerView, so it has no parent if it is added to a
        // view again.
        if (contentHolder != null) {
            (binding?.contentFrame as ViewGroup).removeAllViews()
        }
        // After these lines a recreated view gets no RecyclerView content, no listeners and no
        // dismiss callback; contentFragmentHolder stays until onDetach.
        contentHolder = null
        dismissListener = null
        leftClickListener = null
        rightClickListener = null
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // With the holder gone, a later attach does not add the content fragment again.
        contentFragmentHolder = null
    }

    /**
     * Collects dialog settings. build turns the texts, header, icon, width, stacking and
     * cancelability into arguments and hands the content and listeners to the fragment directly.
     */
    class Builder {
        var headerType: Int = -1
        var headerTitle: String? = null
        var leftButtonTitle: String? = null
        var rightButtonTitle: String? = null
        var leftClickListener: View.OnClickListener? = null
        var rightClickListener: View.OnClickListener? = null
        var dismissListener: RatingDismissListener? = null
        var headerIcon: Int = -1
        var title: String? = null
        var message: String? = null
        var contentRecycler: RecyclerView? = null
        var contentFragment: Fragment? = null
        var stackedButtons: Boolean = false
        var maxWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
        var cancelable: Boolean = true

        /**
         * Creating a Builder fails with a RuntimeException when ApplicationHolder has no context.
         */
        init {
            if (ApplicationHolder.context == null) {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }
        }

        fun build(): CustomDialogFragment {
            val fragment = CustomDialogFragment()
            val b = Bundle()
            b.putInt("customDialogHeader", headerType)
            b.putString("customHeaderTitle", headerTitle)
            b.putInt("customHeaderIcon", headerIcon)
            b.putString("customTitle", title)
            b.putString("customMessage", message)
            b.putBoolean("customStackedButtons", stackedButtons)
            b.putString("customLeftButtonTitle", leftButtonTitle)
            b.putString("customRightButtonTitle", rightButtonTitle)
            b.putInt("customMaxWidth", maxWidth)
            // The height is always WRAP_CONTENT, because no Builder property sets it.
            b.putInt("customHeight", ViewGroup.LayoutParams.WRAP_CONTENT)
            b.putBoolean("customIsCancelable", cancelable)
            fragment.arguments = b
            // A content fragment takes precedence; the RecyclerView is used only when no fragment
            // is set, and either one marks the dialog as having content.
            if(contentFragment != null) {
                fragment.hasContentFragment = true;
                val lookup = StringMapLookup()
                lookup.key = fragment
                lookup.source = contentFragment!!
                fragment.contentFragmentHolder = lookup
            } else if (contentRecycler != null) {
                fragment.hasContentFragment = true;
                fragment.contentHolder = ContentHolder(fragment, contentRecycler!!)
            }
            // A listener is passed on only when its button title is non-null; a null title means
            // the button is hidden anyway.
            if (leftButtonTitle != null && leftClickListener != null) {
                fragment.leftClickListener = leftClickListener
            }

            if (rightButtonTitle != null && rightClickListener != null) {
                fragment.rightClickListener = rightClickListener
            }
            if (dismissListener != null) {
                fragment.dismissListener = dismissListener
            }
            return fragment
        }
    }
}
