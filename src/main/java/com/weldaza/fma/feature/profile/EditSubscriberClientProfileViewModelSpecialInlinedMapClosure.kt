/*
 * Exposes a flow of profile view states as a cold flow of province autocomplete item lists: each
 * collect call subscribes to the source and relays one list per state, so order and timing follow
 * the source.
 */
package com.weldaza.fma.feature.profile

import com.weldaza.fma.core.functional.AutoCompleteAdapter
import com.weldaza.fma.feature.profile.presentation.EditSubscriberClientProfileViewState
import h1.Province
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each view state to its province suggestions, or an empty list when there are none.
class EditSubscriberClientProfileViewModelSpecialInlinedMapClosure(
    private val flow: Flow<EditSubscriberClientProfileViewState>
) : Flow<List<AutoCompleteAdapter.Item<Province>>> {
    override suspend fun collect(collector: FlowCollector<List<AutoCompleteAdapter.Item<Province>>>) {
        // A fresh Collector per collect call keeps separate subscriptions independent.
        flow.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<List<AutoCompleteAdapter.Item<Province>>>
    ) : FlowCollector<EditSubscriberClientProfileViewState> {
        override suspend fun emit(value: EditSubscriberClientProfileViewState) {
            // A null address, options or items gives an empty list, so downstream never sees null
            // and still gets one emission per state.
            collector.emit(value.address?.options?.items.orEmpty())
        }
    }
}
