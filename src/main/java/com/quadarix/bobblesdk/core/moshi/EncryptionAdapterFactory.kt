/*
 * Supplies a write-only adapter for values marked EncryptedBase64. The value is first serialized
 * by the adapter Moshi would use without that qualifier. It is then encrypted by the app's
 * encryption manager and written as a Base64 string. Reading such a field throws.
 */
package com.quadarix.bobblesdk.core.moshi

import android.util.Base64
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import java.lang.reflect.Type

class EncryptionAdapterFactory : JsonAdapter.Factory {
  override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
    // This is null unless EncryptedBase64 is present. Otherwise it holds the remaining qualifiers,
    // so the delegate lookup skips this factory and cannot recurse.
    val nextAnnotations = Types.nextAnnotations(annotations, EncryptedBase64::class.java)

    return if (null == nextAnnotations) {
      null
    } else {
      val delegateAdapter = moshi.adapter<Any>(type, nextAnnotations)
      val nonNullStringAdapter = moshi.adapter(String::class.java)
      return EncryptionAdapter(delegateAdapter, nonNullStringAdapter)
    }
  }

  internal class EncryptionAdapter(
    private val delegateAdapter: JsonAdapter<Any>,
    private val nonNullStringAdapter: JsonAdapter<String>,
  ) : JsonAdapter<Any>() {

    override fun fromJson(reader: JsonReader): Any {
      throw UnsupportedOperationException()
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
      val encodedString = delegateAdapter.toJson(value)
      // getOrThrow makes an encryption failure abort serialization.
      val encryptedBlob = BobbleCoreSDK.appController.encryptionManager.encrypt(encodedString).getOrThrow()
      val base64EncodedEncryptedBlob = String(Base64.encode(encryptedBlob, 0))
      nonNullStringAdapter.toJson(writer, base64EncodedEncryptedBlob)
    }
  }
}
