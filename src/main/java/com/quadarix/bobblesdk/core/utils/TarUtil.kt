/*
 * Unpacks xz-compressed tar archives into a directory. unXzip decompresses the input into a tar
 * file inside the output directory, and unTar then writes each entry under that directory,
 * refusing any entry whose path would land outside it. Both methods lock on the interned absolute
 * path of their input file, so calls on the same file in this process run one after another. By
 * default each deletes its input after success. The String overload of unXzipAndTar creates the
 * output directory, logs any failure and returns a Boolean instead of throwing.
 */
package com.quadarix.bobblesdk.core.utils

import org.apache.commons.compress.compressors.xz.XZCompressorInputStream
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import org.apache.commons.compress.archivers.ArchiveException
import org.apache.commons.compress.archivers.ArchiveStreamFactory
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

object TarUtil {

    private const val TAG = "TarUtil"

    /**
     * Canonical paths resolve ".." segments and symlinks before comparing. The separator suffix
     * stops "/data/out" from matching "/data/outside/a", because the prefix becomes "/data/out/".
     */
    private fun isInsideDirectory(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val targetPath = file.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unTar(inputFile: File, outputDir: File, deleteOriginal:Boolean = true): List<File> {
        // The interned string is one shared lock object per path, so different archives don't
        // block each other.
        synchronized(inputFile.absolutePath.intern()) {
            val untaredFiles: MutableList<File> = LinkedList<File>()
            val inputStream = FileInputStream(inputFile)
            var tais: TarArchiveInputStream? = null
            try {
                tais = ArchiveStreamFactory().createArchiveInputStream(
                    "tar",
                    inputStream
                ) as TarArchiveInputStream
                while (true) {
                    // nextEntry returns null at the end of the archive, which ends the loop.
                    val entry = tais.nextEntry as TarArchiveEntry? ?: break
                    val outputFile = File(outputDir, entry.name)
                    // A name such as "../x" fails this check. The throw aborts the whole
                    // extraction, leaving files already written in place and keeping the input
                    // file.
                    if (!isInsideDirectory(outputDir, outputFile)) {
                        throw IOException("Entry ${entry.name} is outside of the target directory.")
                    }
                    // A directory that already exists is accepted as is.
                    if (entry.isDirectory) {
                        if (!outputFile.exists()) {
                            if (!outputFile.mkdirs()) {
                                throw IllegalStateException("Couldn't create directory ${outputFile.absolutePath}.")
                            }
                        }
                    } else {
                        val parentDirectory = outputFile.parentFile
                        if (parentDirectory != null) {
                            if (!parentDirectory.exists()) {
                                if (!parentDirectory.mkdirs()) {
                                    throw IOException("Couldn't create directory ${parentDirectory.absolutePath}.")
                                }
                            }
                        }
                        // An existing file is overwritten. copyTo stops at the end of the current
                        // entry, because the tar stream reports end of data per entry.
                        val fileInputStream = FileOutputStream(outputFile)
                        fileInputStream.use {
                            tais.copyTo(it)
                        }
                    }
                    // Directories are recorded too, so the list holds directories and files in
                    // archive order.
                    untaredFiles.add(outputFile)
                }
            } catch (e: ArchiveException) {
                // Callers only need to handle IOException.
                throw IOException(e)
            } finally {
                tais?.close()
                inputStream.close()
            }
            // This is reached only after every entry was extracted, since any exception skips it.
            if (deleteOriginal) {
                FileUtil.delete(inputFile)
            }
            return untaredFiles
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unXzip(inputFile: File, outputDir: File, deleteOriginal:Boolean = true): File {
        synchronized(inputFile.absolutePath.intern()) {

            // drops the three-character extension of the compressed file
            val tarFileName = inputFile.name.substring(0, inputFile.name.length - 3)
            // The tar file is written into outputDir, not beside the input; "pack.tar.xz" gives
            // outputDir/pack.tar. A name shorter than three characters makes substring throw.
            val tarFile = File(outputDir, tarFileName)

            var xzIn: XZCompressorInputStream? = null
            var fileOut: FileOutputStream? = null
            try {
                val fileIn = FileInputStream(inputFile)
                // If the constructor throws, for example on a bad xz header, xzIn stays null and
                // the finally block couldn't close fileIn, so it is closed here.
                xzIn = try { XZCompressorInputStream(fileIn) } catch (e: Throwable) { fileIn.close(); throw e }
                fileOut = FileOutputStream(tarFile)
                xzIn.copyTo(fileOut)
            } finally {
                xzIn?.close()
                fileOut?.close()
            }

            if (deleteOriginal) {
                FileUtil.delete(inputFile)
            }

            return tarFile
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun unXzipAndTar(inputFile: File, outputDir: File) {
        // Both steps use the default deleteOriginal, so the .xz file and the intermediate tar are
        // both removed and only the extracted contents remain.
        val unzipped = unXzip(inputFile, outputDir)
        unTar(unzipped, outputDir)
    }

    @JvmStatic
    fun unXzipAndTar(inputFilePath: String, outputDirPath: String): Boolean {
        // Any throwable, including failures inside FileUtil, is caught and becomes false.
        return runCatching {
            if (!FileUtil.exists(outputDirPath)) {
                FileUtil.mkdirs(outputDirPath)
            }
            unXzipAndTar(File(inputFilePath), File(outputDirPath))
        }.onFailure {
            BobbleCoreSDK.appController.logException(TAG, it)
        }.isSuccess
    }
}
