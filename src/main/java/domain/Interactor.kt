package domain

/** A use case: takes its [P] parameter and answers its [R] result. */
interface Interactor<in P, out R> {
    suspend operator fun invoke(param: P?): R
}
