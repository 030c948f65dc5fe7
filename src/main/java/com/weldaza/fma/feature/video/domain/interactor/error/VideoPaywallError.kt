package com.weldaza.fma.feature.video.domain.interactor.error

/** The selected location's memberships don't include the video library: the member has to buy access. */
class VideoPaywallError(val locationId: Long) : Exception("The video library is not included at location $locationId")
