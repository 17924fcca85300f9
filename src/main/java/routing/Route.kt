package routing

/** A screen that a repository or interactor names for its caller to open. */
interface Route
