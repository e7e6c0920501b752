package com.quadarix.bobblesdk.core.interfaces

import java.io.File

/**
 * Failures can come back as a failed Result. The success type is Any, so callers must cast the
 * value.
 */
interface EncryptionManager {
    fun encrypt(filePath: File): Result<Any>
    fun encrypt(data: String): Result<Any>
    fun encrypt(byteArray: ByteArray): Result<Any>
}
