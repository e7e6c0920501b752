/*
 * Wraps an enum-keyed map of qualifiers, looking one up by key or returning that same map.
 */
package qualifiers

import java.util.EnumMap

class DefaultQualifiers(defaultQualifiers: EnumMap<QualifierKey, Qualifier>) {

    private val defaults = defaultQualifiers

    fun getQualifier(key: QualifierKey?): Qualifier? {
        return defaults[key]
    }

    fun getQualifiers(): EnumMap<QualifierKey, Qualifier> {
        return defaults
    }
}
