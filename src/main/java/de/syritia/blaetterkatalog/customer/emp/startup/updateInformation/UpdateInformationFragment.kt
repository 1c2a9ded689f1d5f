/*
 * Builds a ViewPager2 in code and fills it from the feature list stored as JSON in
 * DataStorePreferences. There is one FeaturePageFragment page per feature. The two navigation
 * flags from this fragment's arguments are copied into each page's arguments. pager lives only
 * between onCreateView and onDestroyView.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.updateInformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.prefs.DataStorePreferences
import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature
import updateinfo.FeaturePageFragment

/**
 * "What's new" screen: the features of the new app version (stored by AppUpdateInfoCallback), one
 * FeaturePageFragment page each, in a pager.
 */
class UpdateInformationFragment : Fragment() {

    var pager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewPager = ViewPager2(inflater.context)
        // A view id lets the pager's state be saved and restored with the hierarchy.
        viewPager.id = View.generateViewId()
        pager = viewPager
        return viewPager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Blocks the calling thread, here the main thread, until the stored value has been read.
        val json = DataStorePreferences.readValueBlocking(DataStorePreferences.currentAppVersionFeatures)
        // Gson returns null for a null or empty string, so the list falls back to empty and the
        // pager shows no pages.
        val features: List<Feature> =
            DataStorePreferences.gson.fromJson<List<Feature>>(json, object : TypeToken<List<Feature>>() {}.type) ?: emptyList()
        // Absent arguments or keys give false.
        val linkFromSettings = arguments?.getBoolean("isLinkedFromSettings") ?: false
        val showLoginAfterWizard = arguments?.getBoolean("showLoginAfterWizardDisplayed") ?: false
        pager?.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = features.size

            override fun createFragment(position: Int): Fragment {
                val page = FeaturePageFragment()
                val args = Bundle()
                // Each page gets its feature, its index and both flags through its own bundle,
                // which a re-created page finds again.
                args.putParcelable("Feature", features[position])
                args.putInt("Position", position)
                args.putBoolean("LinkFromSettings", linkFromSettings)
                args.putBoolean("showLoginAfterWizardDisplayed", showLoginAfterWizard)
                page.arguments = args
                return page
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so no view outlives onDestroyView; the next onCreateView builds a new pager.
        pager = null
    }
}
