package accessories

/**
 * The cart's block of recommended accessories (CartState.upsale). Its members come with the
 * callers that read them (CartUpsale, UpsaleState), which are still out of the build.
 */
class AccessoriesBlock
