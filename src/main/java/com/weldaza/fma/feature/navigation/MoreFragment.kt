/*
 * Draws the More tab in Compose inside a fragment, with a scrolling column of rows built from
 * MoreViewModel's items and an error line when loading failed. Each row maps to a navigation
 * destination, a bottom-tab switch, the location picker or logging out. The quick picker's view
 * model is shared with the activity, so a location picked in its sheet refreshes these rows
 * through its Done or Reauth event. Rows are reloaded each time the fragment starts.
 */
package com.weldaza.fma.feature.navigation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import breadcrumbs.Locations
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppColors
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.imaging.loadBarcodeBitmap
import navigationtabs.NavigationTabItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.LocationPickerEvent
import profiletab.ProfileTabModel

/** The More tab: the member's header, then gift cards, promos, membership, location, bookings, schedule, settings, log out. */
class MoreFragment : Fragment() {

    /**
     * Scoped to this fragment; it supplies the rows and the last load error.
     */
    private val viewModel: MoreViewModel by viewModel()
    /**
     * Activity-scoped, so the sheet opened from here and this observer see the same events.
     */
    private val locationQuickPickerViewModel: LocationQuickPickerViewModel by sharedViewModel()
    private val locationInteractor: LocationInteractor by inject()

    /**
     * The ComposeView has no layout file; all content comes from setContent below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Rows are empty until the first refresh succeeds.
                    val items by viewModel.items.observeAsState(emptyList())
                    val error by viewModel.error.observeAsState()
                    // A short menu: a plain scrolling column, every row composed
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                        // The error line is shown above whatever rows are still present, because a
                        // failed refresh keeps the old items.
                        if (error != null) Text(stringResource(R.string.more_error), modifier = Modifier.padding(16.dp))
                        items.forEach { item -> MoreRow(item) }
                    }
                }
            }
        }

    /**
     * Observing with viewLifecycleOwner stops delivery when the view is destroyed, and delivery
     * starts again on a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        locationQuickPickerViewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == LocationPickerEvent.Done || event == LocationPickerEvent.Reauth) viewModel.refresh()
        }
    }

    /**
     * Refreshing on every start picks up sign-in and gym changes made on other screens.
     */
    override fun onStart() {
        super.onStart()
        viewModel.refresh()
    }

    @Composable
    private fun MoreRow(item: NavigationTabItem) {
        // Each NavigationTabItem kind draws one row; Profile and Divider are the only kinds that
        // are not plain text rows.
        when (item) {
            is NavigationTabItem.Profile -> ProfileHeader(item)
            // A thick spacer between groups, unlike the thin divider drawn under each Row.
            NavigationTabItem.Divider -> Divider(thickness = 8.dp)
            // Gift cards and Membership both open the same wallet destination.
            NavigationTabItem.GiftCards -> Row(stringResource(R.string.more_gift_cards)) { navigate(R.id.profileWallet) }
            is NavigationTabItem.PromoGroup -> Row(item.group.promos[item.group.selected].title) {
                // The whole group is passed to the promo screen, and the row's title comes from
                // the group's selected index; for example, selected = 1 shows the second promo's
                // title.
                findNavController().navigate(R.id.promo, bundleOf("featuredPromos" to item.group, "locationData" to Locations.more()))
            }
            NavigationTabItem.Membership -> Row(stringResource(R.string.more_membership)) { navigate(R.id.profileWallet) }
            NavigationTabItem.Location -> Row(stringResource(R.string.more_location)) { openLocationPicker() }
            NavigationTabItem.Bookings -> Row(stringResource(R.string.more_bookings)) { navigate(R.id.profileSchedule) }
            // Schedule switches the bottom navigation to the Book tab by setting the selected
            // item, rather than pushing a destination from this tab.
            NavigationTabItem.Schedule -> Row(stringResource(R.string.more_schedule)) {
                requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.book_nav
            }
            NavigationTabItem.Settings -> Row(stringResource(R.string.more_settings)) { navigate(R.id.settings) }
            NavigationTabItem.Logout -> Row(stringResource(R.string.more_log_out)) { viewModel.logOut() }
        }
    }

    /**
     * The header row with name, subtitle and an optional check-in barcode; tapping it opens the
     * profile.
     */
    @Composable
    private fun ProfileHeader(item: NavigationTabItem.Profile) {
        // The cast expects the Profile item's model to be a Header.
        val header = item.model as ProfileTabModel.Header
        Column(modifier = Modifier.fillMaxWidth().clickable { navigate(R.id.profile) }.padding(16.dp)) {
            Text(header.state.name, fontSize = 20.sp, fontWeight = FontWeight.Medium, color = MaterialTheme.colors.onSurface)
            Text(item.name, color = AppColors.secondaryText())
            // The check-in line and barcode appear only when a primary check-in id exists.
            header.primarySubscriberCheckInId?.let { id ->
                Text(stringResource(R.string.more_check_in_id, id), color = AppColors.secondaryText())
                // The bitmap starts as null and is produced off composition, keyed on id. A new id
                // restarts the work, and nothing is drawn until a bitmap is ready.
                val barcode by produceState<Bitmap?>(null, id) { value = loadBarcodeBitmap(600, 150, id, BarcodeFormat.CODE_128) }
                // The ImageView is created once with a fixed id; the update block sets each new
                // bitmap on it.
                barcode?.let { bitmap ->
                    AndroidView({ ImageView(it).apply { this.id = R.id.check_in_barcode } }, Modifier.padding(top = 8.dp)) { it.setImageBitmap(bitmap) }
                }
            }
        }
        // Drawn under the header's column, outside its clickable area.
        Divider()
    }

    /**
     * Compose's layout Row is not imported, so every Row call in this class resolves to this text
     * row.
     */
    @Composable
    private fun Row(label: String, onClick: () -> Unit) {
        // The clickable area spans the full width, and padding is applied inside the click
        // modifier, so the padding is tappable too.
        Text(
            label,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
            fontSize = 16.sp,
            color = MaterialTheme.colors.onSurface,
        )
        Divider()
    }

    /**
     * Navigates on this fragment's NavController with no arguments.
     */
    private fun navigate(destination: Int) = findNavController().navigate(destination)

    /** Front-desk gyms pick from the quick picker's sheet; the others from the location picker. */
    private fun openLocationPicker() {
        if (locationInteractor()) showLocationQuickPicker(locationQuickPickerViewModel) else navigate(R.id.locationPicker)
    }
}
