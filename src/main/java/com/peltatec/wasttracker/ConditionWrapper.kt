/*
 * Turns a Boolean lambda into a navigate-up listener that returns the lambda's result on each
 * call.
 */
package com.peltatec.wasttracker

import androidx.navigation.ui.AppBarConfiguration

internal class ConditionWrapper(private val condition: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean = condition()
}
