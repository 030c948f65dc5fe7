/*
 * Maps a possibly missing spot reservation to a ClassStatus: null gives Unknown, otherwise
 * Reserved, which is confirmed only when its status is CONFIRMED.
 */
package app.home.mapping

import com.weldaza.fma.feature.home.presentation.ClassStatus
import com.mindbodyonline.pickaspot.domain.SpotReservation

fun SpotReservation?.toClassStatus(): ClassStatus {
    if (this == null) return ClassStatus.Unknown
    return ClassStatus.Reserved(
        code = this.code,
        id = this.id,
        membershipId = this.membershipId,
        confirmed = this.status == SpotReservation.Status.CONFIRMED
    )
}
