/*
 * Keeps a private LiveData text, preset to a fixed home label on construction.
 */
package com.peltatec.wasttracker.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
}
