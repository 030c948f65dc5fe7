package domain

<<<<<<< HEAD
/** A use case: takes its [P] parameter and answers its [R] result. */
interface Interactor<in P, out R> {
    suspend operator fun invoke(param: P?): R
=======
/** A suspending use case. */
interface Interactor<in P, out R> {
    suspend operator fun invoke(params: P): R
>>>>>>> i12
}
