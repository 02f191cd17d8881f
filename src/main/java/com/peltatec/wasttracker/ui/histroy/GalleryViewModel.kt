/*
 * Keeps a private LiveData text, preset to a fixed gallery label on construction.
 */
package com.peltatec.wasttracker.ui.histroy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is gallery Fragment"
    }
}
