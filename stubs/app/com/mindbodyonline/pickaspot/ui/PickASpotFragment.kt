// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot): the spot picker. It lists the
// class's spots (taken ones disabled), reserves the one tapped and hands the outcome back as a fragment result
// ("reservation_result_request_key").
package com.mindbodyonline.pickaspot.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.mindbodyonline.pickaspot.domain.IsPickASpotClass
import com.mindbodyonline.pickaspot.domain.PickASpotResult
import com.mindbodyonline.pickaspot.ui.param.ClassConfigurationAndroid
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

class PickASpotFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val classId = args.getParcelable<ClassConfigurationAndroid>("class_configuration")!!.classInstanceId
        val picker = KoinJavaComponent.get<IsPickASpotClass>(IsPickASpotClass::class.java)
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        lifecycleScope.launch {
            runCatching { picker.spots(classId) }.getOrDefault(emptyList()).forEach { spot ->
                list.addView(Button(requireContext()).apply {
                    text = if (spot.taken) "${spot.name} (taken)" else spot.name
                    isEnabled = !spot.taken
                    setOnClickListener {
                        lifecycleScope.launch {
                            val result = picker.reserve(classId, spot.name)
                            parentFragmentManager.setFragmentResult("reservation_result_request_key",
                                bundleOf(KEY_RESERVATION_ID to (result as? PickASpotResult.Available)?.reservationId,
                                    KEY_ERROR to (result as? PickASpotResult.Error)?.message))
                        }
                    }
                })
            }
        }
        return AlertDialog.Builder(requireContext()).setTitle(args.getString("toolbar_title")).setView(list).create()
    }

    companion object {
        private const val KEY_RESERVATION_ID = "reservation_id"
        private const val KEY_ERROR = "error"

        /** The spot the member reserved, or why none was, from the picker's result. */
        fun getResult(bundle: Bundle): PickASpotResult =
            bundle.getString(KEY_RESERVATION_ID)?.let { PickASpotResult.Available(1, it) }
                ?: bundle.getString(KEY_ERROR)?.let { PickASpotResult.Error(it) } ?: PickASpotResult.Unavailable
    }
}
