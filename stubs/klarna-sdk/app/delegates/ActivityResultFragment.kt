// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/browser/CustomTabsController, app/delegates/ActivityResultViewModel): the
// headless fragment that starts the intent it is given under "key_intent" for a result and hands
// what happens to the activity's result view model (started, the result, or a failure to start).
package app.delegates

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityResultFragment : Fragment() {
    var viewModel: ActivityResultViewModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ActivityResultViewModel::class.java)
        if (savedInstanceState != null) return
        @Suppress("DEPRECATION")
        val intent = arguments?.getParcelable<Intent>("key_intent")
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent ?: throw IllegalStateException("Missing intent"), REQUEST_CODE)
            viewModel?.publishActivityStartedEvent()
        } catch (e: Throwable) {
            viewModel?.publishActivityStartFailedEvent(e.message ?: e.toString())
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) return
        viewModel?.publishActivityResultEvent(resultCode, data)
        finish()
    }

    /** Removes the fragment from its activity. */
    fun finish() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    private companion object {
        const val REQUEST_CODE = 1
    }
}
