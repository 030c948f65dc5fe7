/*
 * Shows a dialog that lists locations from QuickPickerViewModel in a RecyclerView. A pick calls
 * LocationPickerViewModel.selectGym, and that view model's state LiveData feeds onSelected.
 * onSelected turns the ApiResult into a UseCaseResult, passes it to the listener, posts a Result
 * bundle under the request key, then dismisses the dialog. Result goes through a Bundle as a
 * string tag plus a payload: toBundle writes it and fromBundle reads it back. newInstance sets
 * only the location data, so a request key has to be added to the arguments separately before
 * fragment results are posted.
 */
package com.weldaza.fma.feature.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.centralymca.R
import com.weldaza.fma.core.functional.Result as UseCaseResult
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerViewModel
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import kotlinx.coroutines.launch
import model.GymLocation
import navigation.LocationPickerResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.ApiResult

/**
 * The older quick picker: a dialog listing the selected location, favourites and the nearest ones, each
 * with a star. Picking one switches the app to it ([LocationPickerViewModel]); the outcome goes to
 * [listener] and, when the dialog was opened with a request key, to the fragment result of that key.
 */
class QuickPickerDialogFragment : DialogFragment(), QuickPickerItemArrayAdapter.ItemListener {

    /** What the dialog ended with. */
    sealed class Result {
        /**
         * fromBundle returns this for a missing or unknown tag; nothing shown here delivers it.
         */
        object None : Result()
        data class Location(val value: LocationPickerResult) : Result()
        /** "View other locations": the caller opens the full location picker. */
        object Closed : Result()
        data class Error(val error: Throwable) : Result()

        /**
         * Each case writes a string tag under KEY_RESULT plus its payload. Example: Selected(42)
         * becomes {result: "selected", client: 42}.
         */
        fun toBundle(): Bundle = when (this) {
            None -> bundleOf(KEY_RESULT to "none")
            Closed -> bundleOf(KEY_RESULT to "closed")
            is Error -> bundleOf(KEY_RESULT to "error", KEY_ERROR to error)
            is Location -> when (value) {
                is LocationPickerResult.ReauthRequested ->
                    bundleOf(KEY_RESULT to "reauth", KEY_EXPLAIN to value.displayDialogExplanation)
                // Cases that carry no data write only their tag.
                LocationPickerResult.NoSubscriberClient -> bundleOf(KEY_RESULT to "no_client")
                LocationPickerResult.RequiredInfoMissing -> bundleOf(KEY_RESULT to "info_missing")
                LocationPickerResult.Inactive -> bundleOf(KEY_RESULT to "inactive")
                is LocationPickerResult.Selected -> bundleOf(KEY_RESULT to "selected", KEY_CLIENT to value.subscriberClientId)
            }
        }

        companion object {
            /**
             * The inverse of toBundle. Missing payload keys fall back to the Bundle defaults: 0
             * for the client id and false for the explanation flag.
             */
            fun fromBundle(bundle: Bundle): Result = when (bundle.getString(KEY_RESULT)) {
                "closed" -> Closed
                "error" -> Error(bundle.getSerializable(KEY_ERROR) as Throwable)
                "reauth" -> Location(LocationPickerResult.ReauthRequested(bundle.getBoolean(KEY_EXPLAIN)))
                "no_client" -> Location(LocationPickerResult.NoSubscriberClient)
                "info_missing" -> Location(LocationPickerResult.RequiredInfoMissing)
                "inactive" -> Location(LocationPickerResult.Inactive)
                "selected" -> Location(LocationPickerResult.Selected(bundle.getLong(KEY_CLIENT)))
                else -> None
            }
        }
    }

    /** Told the outcome of picking, or that the member asked for the other locations. */
    interface QuickPickerResultListener {
        /**
         * Receives either a success carrying the LocationPickerResult or a failure carrying the
         * error.
         */
        fun onResult(result: UseCaseResult<LocationPickerResult>)
        /**
         * The default body is empty, so implementers may leave this out.
         */
        fun onDismissed() {}
    }

    /**
     * This is a plain field, so it is not restored when the system recreates the fragment.
     */
    var listener: QuickPickerResultListener? = null

    private val quickPickerViewModel: QuickPickerViewModel by viewModel()
    /**
     * Both view models come from Koin and are scoped to this dialog.
     */
    private val locationPickerViewModel: LocationPickerViewModel by viewModel()
    /**
     * The dialog is passed as the ItemListener, so taps and star toggles come back to
     * onItemSelected and onItemChecked.
     */
    private val adapter = QuickPickerItemArrayAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_quick_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val progress = view.findViewById<ProgressBar>(R.id.quick_picker_progress)
        view.findViewById<RecyclerView>(R.id.quick_picker_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@QuickPickerDialogFragment.adapter
        }
        // The order is: post Closed, notify the listener, then dismiss.
        view.findViewById<Button>(R.id.quick_picker_other_locations).setOnClickListener {
            deliver(Result.Closed)
            listener?.onDismissed()
            dismiss()
        }
        // The first list of items hides the spinner; a pick shows it again.
        quickPickerViewModel.items.observe(viewLifecycleOwner) { items ->
            progress.isVisible = false
            adapter.replaceItems(items)
        }
        // A null error is ignored; any other error shows a toast.
        quickPickerViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) Toast.makeText(requireContext(), R.string.location_picker_error, Toast.LENGTH_SHORT).show()
        }
        // Every state goes to onSelected, which ignores Loading.
        locationPickerViewModel.state.observe(viewLifecycleOwner) { state -> onSelected(state) }
        // load runs after the observers are attached.
        quickPickerViewModel.load()
    }

    override fun onItemSelected(selectedItem: GymLocation) {
        // The view may already be gone, in which case the spinner update is skipped but the
        // selection still starts.
        view?.findViewById<ProgressBar>(R.id.quick_picker_progress)?.isVisible = true
        locationPickerViewModel.selectGym(selectedItem.id)
    }

    /**
     * Toggles the favourite flag of the adapter item at that position.
     */
    override fun onItemChecked(adapter: QuickPickerItemArrayAdapter, position: Int, checked: Boolean) {
        quickPickerViewModel.setFavorite(adapter.getItem(position), checked)
    }

    private fun onSelected(state: ApiResult) {
        // This runs in lifecycleScope, so it is cancelled if the dialog is destroyed before it
        // finishes.
        lifecycleScope.launch {
            // Success asks QuickPickerViewModel for the picker result. Reauth always asks for the
            // explanation dialog. Failure wraps the exception.
            val result = when (state) {
                is ApiResult.Success -> quickPickerViewModel.pickerResult()
                is ApiResult.Reauth -> UseCaseResult.success(LocationPickerResult.ReauthRequested(displayDialogExplanation = true))
                is ApiResult.Failure -> UseCaseResult.failure(state.exception)
                is ApiResult.Loading -> return@launch
            }
            // The listener is told first, then the fragment result is posted, then the dialog is
            // dismissed.
            listener?.onResult(result)
            deliver(
                when (result) {
                    is UseCaseResult.Success -> Result.Location(result.value)
                    is UseCaseResult.Failure -> Result.Error(result.error)
                },
            )
            dismiss()
        }
    }

    private fun deliver(result: Result) {
        // Without a request key in the arguments, nothing is posted.
        val requestKey = arguments?.getString(ARG_REQUEST_KEY) ?: return
        parentFragmentManager.setFragmentResult(requestKey, result.toBundle())
    }

    companion object {
        const val ARG_REQUEST_KEY = "requestKey"
        const val ARG_LOCATION_DATA = "locationData"
        /**
         * These keys are used only inside the result Bundle that toBundle and fromBundle share.
         */
        private const val KEY_RESULT = "quickPicker.result"
        private const val KEY_ERROR = "quickPicker.error"
        private const val KEY_EXPLAIN = "quickPicker.displayDialogExplanation"
        private const val KEY_CLIENT = "quickPicker.subscriberClientId"

        /** The dialog for the breadcrumb region [locationData]; its outcome goes to [QuickPickerDialogFragment.listener]. */
        fun newInstance(locationData: String): QuickPickerDialogFragment =
            QuickPickerDialogFragment().apply { arguments = bundleOf(ARG_LOCATION_DATA to locationData) }
    }
}
