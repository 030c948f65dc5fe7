package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.centralymca.R

/** The liability waiver's text; agreeing records it and goes back. */
class LiabilityWaiverFragment : Fragment(R.layout.fragment_liability_waiver) {
    private val viewModel by lazy {
        LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, LiabilityWaiverFragmentSpecialInlinedViewModelDefaultClosure(this), null,
        )() as LiabilityWaiverViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.text.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.waiver_text).text = it }
        viewModel.agreed.observe(viewLifecycleOwner) { if (it) findNavController().popBackStack() }
        view.findViewById<View>(R.id.waiver_agree).setOnClickListener { viewModel.agree() }
    }
}
