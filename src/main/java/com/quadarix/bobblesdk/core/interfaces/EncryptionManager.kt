package com.quadarix.bobblesdk.core.interfaces

import java.io.File

/**
 * Failures can come back as a failed Result; a success holds the encrypted bytes.
 */
interface EncryptionManager {
    fun encrypt(filePath: File): Result<ByteArray>
    fun encrypt(data: String): Result<ByteArray>
    fun encrypt(byteArray: ByteArray): Result<ByteArray>
}
