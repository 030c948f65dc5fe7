package domain

import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.feature.profile.presentation.VisitUiState
import entities.VisitKind

/** A member's visit (a class or an appointment), and whether its review is shown. */
data class VisitItem(
    val programType: ProgramType,
    val name: String,
    val subtitle: String,
    val classScheduleId: Long,
    val time: VisitTime,
    val location: Location,
    val provider: ProviderInfo,
    val isLivestream: Boolean,
    val details: VisitDetails,
    var uiState: VisitUiState,
    val id: Long = 0L,
    val kind: VisitKind = VisitKind.Standard,
    val cancellability: CancellationPolicy = CancellationPolicy.NotCancellable,
    val durationMinutes: Int = 0,
    val livestreamUrl: String? = null,
)
