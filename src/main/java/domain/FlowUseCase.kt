package domain

import kotlinx.coroutines.flow.Flow

/** A use case whose answer is a flow. */
interface FlowUseCase<in P, out R> {
    /**
     * Runs the use case for params; its answers come as the flow emits them.
     */
    operator fun invoke(params: P): Flow<R>
}
