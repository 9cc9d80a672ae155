/*
 * Computes a file's MD5 as a 32-character lowercase hex string. It returns an empty string for a
 * null or missing file and for any digest or read failure.
 */
package com.peldebex.mobile.upgrade.utils

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * <pre>
 *     desc   : 文件辅助类
</pre> *
 */
internal object FileUtils {

    fun fileToMD5(file: File?): String {
        // Reads in 10 MB chunks, so large files are hashed without being loaded whole.
        val buffer = ByteArray(1024 * 1024 * 10)
        var len: Int
        var raf: RandomAccessFile? = null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            if (null == file) return ""
            if (!file.exists()) return ""
            raf = RandomAccessFile(file, "r")
            while (raf.read(buffer).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            // Signum 1 keeps the digest positive, but toString drops leading zeros. For example, a
            // digest starting with 0x0a gives 31 digits, which the loop pads back to 32.
            var md5 = BigInteger(1, digest.digest()).toString(16)
            while (md5.length < 32) {
                md5 = "0$md5"
            }
            md5
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        } finally {
            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
