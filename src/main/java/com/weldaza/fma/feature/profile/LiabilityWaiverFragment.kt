/*
 * Shows the selected location's waiver text. When the member taps agree, it records the agreement
 * for the selected member and pops back once the server confirms it. The view model loads the text
 * once when it is created and exposes both the text and the agreement as LiveData that the
 * fragment observes.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.data.ProfileService
import kotlinx.coroutines.launch
import logging.AppLogger

/** The liability waiver's text; agreeing records it and goes back. */
class LiabilityWaiverFragment : Fragment(R.layout.fragment_liability_waiver) {
    private val viewModel by lazy {
        LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure(this), null,
        )() as LiabilityWaiverViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.text.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.waiver_text).text = it }
        // agreed starts false, so merely observing it does not leave the screen; only a confirmed
        // true does.
        viewModel.agreed.observe(viewLifecycleOwner) { if (it) findNavController().popBackStack() }
        view.findViewById<View>(R.id.waiver_agree).setOnClickListener { viewModel.agree() }
    }
}

/** The selected location's liability waiver, and the selected member's agreement to it. */
class LiabilityWaiverViewModel(
    private val service: ProfileService,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) : ViewModel() {
    val text = MutableLiveData<String>()
    val agreed = MutableLiveData(false)

    init {
        viewModelScope.launch {
            // A missing "text" key sets null. On failure the text stays unset and the error is
            // only logged.
            runCatching { text.value = service.waiver(getSelectedLocation().id)["text"] }
                .onFailure { AppLogger.error(it, "Could not load the waiver") }
        }
    }

    fun agree() {
        viewModelScope.launch {
            // The screen stays open if the returned profile still has liabilityWaiverAgreed false.
            // A null user id is left out of the request's query.
            runCatching { agreed.value = service.agreeToWaiver(getSelectedIdentityUserId()?.value).liabilityWaiverAgreed }
                .onFailure { AppLogger.error(it, "Could not record the agreement") }
        }
    }
}
