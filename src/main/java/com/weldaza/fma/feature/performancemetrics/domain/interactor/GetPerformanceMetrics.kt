/*
 * Builds a performance request from the metrics request and returns the repository's metrics for
 * the given subscriber and visit.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import h1.Interactor
import h4.PerformanceRequest
import i4.MetricsResponse
import j4.MetricsRequest
import l4.MetricsRepository

class GetPerformanceMetrics(private val repository: MetricsRepository) : Interactor<MetricsRequest, MetricsResponse> {
    override suspend fun invoke(param: MetricsRequest?): MetricsResponse {
        param ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")

        val request = PerformanceRequest(param.locationId, param.clientId, true)
        // A null result from the repository throws the same IllegalArgumentException as a missing
        // param, so callers never receive null.
        return repository.fetchMetrics(param.subscriberId, param.visitId, request)
            ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
    }
}
