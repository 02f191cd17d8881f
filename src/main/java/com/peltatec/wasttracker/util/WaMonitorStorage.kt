package com.peltatec.wasttracker.util

import com.peltatec.wasttracker.MainApplication
import java.io.File

/**
 * The pattern recovery file on external storage, where the user can look the pattern up.
 */
object WaMonitorStorage {
    val pwdFile: File?
        get() = MainApplication.getInstance().getExternalFilesDir(null)?.let { File(it, "pattern_lock.txt") }

    fun writePassword(password: String) {
        val file = pwdFile ?: return
        file.parentFile?.mkdirs()
        file.writeText(password)
    }
}
