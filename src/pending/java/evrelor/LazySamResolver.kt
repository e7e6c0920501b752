package evrelor

import el.b_2
import el.n_2
import fl.m0_2
import oj.e_2

class LazySamResolver(
    storageManager: n_2,
    private val samWithReceiverResolvers: Iterable<Any>,
) : SamResolver {
    /**
     * Created once from the storage manager when the resolver is constructed.
     */
    private val resolverCache: b_2<e_2, m0_2> =
        storageManager.c()
}
