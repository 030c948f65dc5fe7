package com.weldaza.fma.core.functional

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** The outcome of a use case: its [Success.value], or the [Failure.error] that stopped it. */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val error: Throwable) : Result<Nothing>()

    fun onSuccess(block: (T) -> Unit): Result<T> = also { if (it is Success) block(it.value) }

    fun onError(block: (Throwable) -> Unit): Result<T> = also { if (it is Failure) block(it.error) }

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)
        fun failure(error: Throwable): Result<Nothing> = Failure(error)
    }
}

/** Runs a suspending block and wraps what it returns, or what it throws, in a [Result]. */
object SuspendComposeResult {
    suspend operator fun <T> invoke(block: suspend () -> T): Result<T> =
        try {
            Result.Success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
}

/** Each value of this flow as a [Result.Success]; an error ends it with a [Result.Failure]. */
fun <T> Flow<T>.composeResult(): Flow<Result<T>> =
    map<T, Result<T>> { Result.Success(it) }.catch { emit(Result.Failure(it)) }
