package views

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

/**
 * View binding of layout/fragment_search_navigation.
 */
class SearchNavigationBinding(
    val root: ConstraintLayout,
    val button: MaterialButton,
    val favListBtn: FloatingActionButton,
    val recyclerView: RecyclerView,
    val tabLayout: TabLayout
)
