/*
 * Shows a staff member's name and bio, fetched with GetStaff for the ids passed in the intent.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.weldaza.centralymca.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.staff.domain.interactor.GetStaff
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import staff.StaffRequest

/** A staff member's page (name and bio), opened from a class's or an appointment's detail with "staff_id" and "site_id". */
class StaffActivity : BmaAppCompatActivity() {
    private val getStaff: GetStaff by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff)
        // Missing extras fall back to staff id 0 and an empty site id.
        val request = StaffRequest(intent.getLongExtra("staff_id", 0), intent.getStringExtra("site_id").orEmpty())
        // Runs in lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            // Any failure becomes null, so the name shows the generic error and the bio is
            // cleared.
            val staff = runCatching { getStaff(request) }.getOrNull()
            findViewById<TextView>(R.id.staff_name).text = staff?.name ?: getString(R.string.generic_error_message)
            findViewById<TextView>(R.id.staff_bio).text = staff?.bio
        }
    }
}
