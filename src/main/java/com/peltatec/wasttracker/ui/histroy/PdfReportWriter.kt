package com.peltatec.wasttracker.ui.histroy

import java.io.File

/**
 * Writes lines of text as a plain PDF (Helvetica, A4 pages of up to 48 lines).
 */
object PdfReportWriter {
    private const val LINES_PER_PAGE = 48

    fun write(file: File, title: String, lines: List<String>) {
        val pages = (listOf(title, "") + lines).chunked(LINES_PER_PAGE)
        val objects = mutableListOf<String>()
        val pageIds = pages.indices.map { 4 + it * 2 }
        objects += "<< /Type /Catalog /Pages 2 0 R >>"
        objects += "<< /Type /Pages /Kids [" + pageIds.joinToString(" ") { "$it 0 R" } + "] /Count ${pages.size} >>"
        objects += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        pages.forEachIndexed { index, page ->
            val text = page.joinToString(" T*\n") { "(" + escape(it) + ") Tj" }
            val stream = "BT /F1 11 Tf 50 800 Td 16 TL\n$text\nET"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${pageIds[index] + 1} 0 R >>"
            objects += "<< /Length ${stream.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$stream\nendstream"
        }
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            val offset = out.toString().toByteArray(Charsets.ISO_8859_1).size
            out.append("${i + 1} 0 obj\n$body\nendobj\n")
            offset
        }
        val xref = out.toString().toByteArray(Charsets.ISO_8859_1).size
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        file.parentFile?.mkdirs()
        file.writeBytes(out.toString().toByteArray(Charsets.ISO_8859_1))
    }

    private fun escape(text: String) = text.map { if (it.code > 255) '?' else it }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
