/*
 * Converts a review API answer into the domain Review. Absent location, staff and rater fields
 * become zero, an empty string or an empty identity. Fields those objects need but the answer
 * lacks are filled with fixed values, such as the device time zone.
 */
package mapper

import account.UserAccount
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import domain.Address
import domain.ConnectUserProfile
import domain.Location
import domain.ResponseState
import domain.Review
import domain.ReviewResponse
import domain.UserSummary
import service.ReviewDto
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The API's review as the app's [Review]; null when the answer names no review. */
object ReviewMapper {
    /**
     * Returns null only when the answer has no id; other gaps are filled rather than rejected.
     */
    fun map(dto: ReviewDto): Review? {
        val id = dto.id ?: return null
        // Any type other than the APPOINTMENT name, including null, becomes CLASS. A response
        // object counts as Responded even when its text is null, and its date is read as epoch
        // milliseconds like the review's own. The staff display name joins only the names present,
        // so a first name alone gives just that name.
        return Review(
            id,
            dto.rating,
            if (dto.type == ReviewTypeEntity.APPOINTMENT.name) ReviewTypeEntity.APPOINTMENT else ReviewTypeEntity.CLASS,
            dto.text.orEmpty(),
            dto.response?.let { ResponseState.Responded(ReviewResponse(it.text.orEmpty(), Date(it.date))) }
                ?: ResponseState.Pending,
            Date(dto.date),
            dto.upVotes,
            dto.downVotes,
            Location(
                dto.location?.id ?: 0,
                dto.location?.siteId ?: 0,
                0L,
                dto.location?.name.orEmpty(),
                Address(dto.location?.address.orEmpty(), "", "", "", ""),
                dto.location?.phone.orEmpty(),
                "",
                ZoneId.systemDefault(),
            ),
            UserSummary(
                dto.staff?.id ?: 0L,
                dto.staff?.firstName.orEmpty(),
                dto.staff?.lastName.orEmpty(),
                listOfNotNull(dto.staff?.firstName, dto.staff?.lastName).joinToString(" "),
                dto.staff?.imageUrl.orEmpty(),
                false,
            ),
            ConnectUserProfile(
                UserAccount.blank(),
                dto.rater?.id?.toString().orEmpty(),
                dto.rater?.firstName.orEmpty(),
                dto.rater?.lastName.orEmpty(),
                dto.rater?.email.orEmpty(),
                dto.rater?.phone.orEmpty(),
                dto.rater?.imageUrl.orEmpty(),
                "",
                "",
                "",
                false,
                "",
                "",
                dto.rater?.identityUserId?.let { IdentityUserId(it) } ?: IdentityUserId.empty(),
                emptyList(),
                LocalDate.MAX,
            ),
            dto.visitId,
            dto.visitName.orEmpty(),
        )
    }
}
