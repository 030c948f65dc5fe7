package domain

/** A suspending use case. */
interface Interactor<in P, out R> {
    suspend operator fun invoke(params: P): R
}
