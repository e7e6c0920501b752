/*
 * Names the allowed string values for a cache status and marks the fields that hold one.
 */
package com.quadarix.bobblesdk.content.model.pojo

@Retention(AnnotationRetention.RUNTIME)
internal annotation class CacheStatus {
   companion object {
      const val NO_CACHE = "no_cache"
      const val DATA_CACHE = "data_cache"
      const val OUTPUT_CACHE = "output_cache"
   }
}
