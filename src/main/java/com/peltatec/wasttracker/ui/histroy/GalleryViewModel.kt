package com.peltatec.wasttracker.ui.histroy

import androidx.lifecycle.s
import androidx.lifecycle.z

class GalleryViewModel : z() {

    private val _text = s<String>().apply {
        l("This is gallery Fragment")
    }
}
