package mapper

import com.weldaza.fma.core.domain.UserRelationToReviewEntity
import service.UserRelationDto

/** The API's answer about the member's vote as a [UserRelationToReviewEntity]; null when it names none. */
object UserRelationMapper {
    fun map(dto: UserRelationDto): UserRelationToReviewEntity? = when (dto.relation) {
        "UP" -> UserRelationToReviewEntity.UpVote
        "DOWN" -> UserRelationToReviewEntity.DownVote
        "NONE" -> UserRelationToReviewEntity.None
        else -> null
    }
}
