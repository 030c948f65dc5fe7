package h1

/** A use case that takes a [P] (which may be missing) and answers an [R]. */
interface Interactor<P, R> {
    suspend operator fun invoke(param: P?): R
}
