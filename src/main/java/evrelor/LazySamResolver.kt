package evrelor

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

class LazySamResolver(
    private val samWithReceiverResolvers: Iterable<Any>,
) : SamResolver {
    /**
     * Created once when the resolver is constructed: the function type of each SAM interface.
     */
    private val resolverCache: MutableMap<KClass<*>, KType> =
        ConcurrentHashMap()
}
