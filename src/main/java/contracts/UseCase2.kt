/*
 * Declares a suspending use case, called like a function with its parameters.
 */
package contracts

/** A use case that is run by calling it with its parameters. */
interface UseCase2<Parameters, Result> {
    suspend operator fun invoke(parameters: Parameters): Result
}
