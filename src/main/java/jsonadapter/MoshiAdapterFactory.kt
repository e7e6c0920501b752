package jsonadapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Hands out the generated adapters of a module's models: for a class Foo it uses FooJsonAdapter,
 * built with the Moshi instance (and the type arguments for a generic model). Types without such
 * an adapter, and annotated requests, are left to the other factories.
 */
class MoshiAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        val rawType = Types.getRawType(type)
        if (rawType.isPrimitive || rawType.isArray || rawType.name.startsWith("java")) return null
        val adapterClass = try {
            Class.forName(rawType.name + "JsonAdapter", true, rawType.classLoader)
        } catch (e: ClassNotFoundException) {
            return null
        }
        return try {
            // null-safe, as Moshi hands out generated adapters: a model's nullable field may be null
            (if (type is ParameterizedType) {
                adapterClass.getDeclaredConstructor(Moshi::class.java, Array<Type>::class.java).run {
                    isAccessible = true
                    newInstance(moshi, type.actualTypeArguments)
                }
            } else {
                adapterClass.getDeclaredConstructor(Moshi::class.java).run {
                    isAccessible = true
                    newInstance(moshi)
                }
            } as JsonAdapter<*>).nullSafe()
        } catch (e: NoSuchMethodException) {
            null
        }
    }
}
