/*
 * Builds the promo screen in code from the "featuredPromos" argument. Each promo in the group
 * becomes one row with its image and title, and the rows sit in a vertical list inside a scroll
 * view. After layout, the view scrolls to the row at the group's selected index. Tapping a row
 * passes its link to open, which navigates inside the app when the nav graph knows the link, and
 * otherwise opens it in a Custom Tab.
 */
package com.weldaza.fma.feature.home.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.imaging.loadCenterCrop
import customtabs.branded
import units.dpToPx

/** The promo screen: the group's promos, each its image and title, from the selected one; tapping one opens its link. */
class PromoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("DEPRECATION")
        val group = requireArguments().getSerializable("featuredPromos") as WapPromoGroupEntity
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        group.promos.forEach { promo ->
            list.addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(ImageView(context).apply { loadCenterCrop(promo.imageUrl, null, null) }, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(resources.displayMetrics, 180))
                addView(TextView(context).apply { text = promo.title })
                setOnClickListener { open(Uri.parse(promo.url)) }
            })
        }
        return ScrollView(context).apply {
            addView(list)
            // The scroll is posted so that it runs after the rows have been laid out and their top
            // values are set. A selected index outside the list gives null, so the view stays at
            // the top (0).
            post { scrollTo(0, list.getChildAt(group.selected)?.top ?: 0) }
        }
    }

    /** A link to a screen of the app opens it (deep link), any other in a Custom Tab. */
    private fun open(uri: Uri) {
        val navController = findNavController()
        if (navController.graph.hasDeepLink(uri)) {
            navController.navigate(uri)
        } else {
            CustomTabsIntent.Builder().branded(requireContext()).build().launchUrl(requireContext(), uri)
        }
    }
}
