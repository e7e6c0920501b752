@file:JvmName("a0_2")

package com.squareup.moshi

import java.lang.reflect.Type

/** Returns the Java class that represents this type. */
internal fun Type.rawType(): Class<*> {
  // Delegates to Types.getRawType. For example, List<String> gives List.
  return Types.getRawType(this)
}
