package com.weldaza.fma.core.domain

/** The signed-in member's vote on a review. */
enum class UserRelationToReviewEntity { UpVote, DownVote, None }
