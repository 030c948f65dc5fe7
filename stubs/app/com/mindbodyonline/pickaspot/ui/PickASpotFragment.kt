// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot): the spot picker's screen hands
// its choice back as a fragment result ("reservation_result_request_key").
package com.mindbodyonline.pickaspot.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mindbodyonline.pickaspot.domain.PickASpotResult

class PickASpotFragment : Fragment() {
    companion object {
        private const val KEY_RESERVATION_ID = "reservation_id"

        /** The spot the member reserved, from the picker's result. */
        fun getResult(bundle: Bundle): PickASpotResult =
            bundle.getString(KEY_RESERVATION_ID)?.let { PickASpotResult.Available(1, it) } ?: PickASpotResult.Unavailable
    }
}
