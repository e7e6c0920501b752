/*
 * Qualifier that makes EncryptionAdapterFactory encrypt and Base64-encode a value on write.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class EncryptedBase64
