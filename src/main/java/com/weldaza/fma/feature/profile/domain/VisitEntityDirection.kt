/*
 * Which side of now a visit list covers.
 */
package com.weldaza.fma.feature.profile.domain

enum class VisitEntityDirection { UPCOMING, PREVIOUS }
