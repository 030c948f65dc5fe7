/*
 * Inflates fragment_book and looks up the toolbar, tab layout, view pager and empty-state
 * container once, exposing them as typed fields. The empty state is a nested holder for its
 * container and the message inside it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.weldaza.centralymca.R

/** View binding of fragment_book (the Book tab). */
class BookFragmentBinding private constructor(
    val root: View,
    val toolbar: Toolbar,
    val tabLayout: TabLayout,
    val tabViewPager: ViewPager2,
    val emptyViewContainer: EmptyView,
) {
    /** The Book tab's message when there is nothing to show. */
    class EmptyView(val root: View, val message: TextView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookFragmentBinding {
            // With attachToParent true, LayoutInflater returns the parent rather than the layout's
            // root, so the lookups below search the parent.
            val root = inflater.inflate(R.layout.fragment_book, parent, attachToParent)
            // empty_message is searched for only inside this container, not the whole root.
            val empty = root.findViewById<View>(R.id.empty_view_container)
            return BookFragmentBinding(
                root,
                root.findViewById(R.id.book_toolbar),
                root.findViewById(R.id.tab_layout),
                root.findViewById(R.id.tab_view_pager),
                EmptyView(empty, empty.findViewById(R.id.empty_message)),
            )
        }
    }
}
