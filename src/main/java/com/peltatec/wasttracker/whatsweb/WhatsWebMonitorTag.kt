package com.peltatec.wasttracker.whatsweb

import android.os.Environment
import java.io.File

object WhatsWebMonitorTag {
    val tag: String
        get() = "WhatsWebMonitor"

    /** Writes a downloaded data URL's bytes as a new file, named by its type, in the [tag] folder inside the public Downloads folder. */
    fun save(dataUri: String, data: ByteArray): File {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), tag)
        folder.mkdirs()
        val type = dataUri.removePrefix("data:").substringBefore(';')
        val file = File(folder, "${type.substringBefore('/')}_${System.currentTimeMillis()}.${type.substringAfter('/')}")
        file.writeBytes(data)
        return file
    }
}
