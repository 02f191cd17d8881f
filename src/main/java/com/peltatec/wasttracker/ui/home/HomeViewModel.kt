package com.peltatec.wasttracker.ui.home

import androidx.lifecycle.s
import androidx.lifecycle.z

class HomeViewModel : z() {

    private val _text = s<String>().apply {
        l("This is home Fragment")
    }
}
