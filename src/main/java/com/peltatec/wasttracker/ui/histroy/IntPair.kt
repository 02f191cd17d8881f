/*
 * Holds two mutable ints that print as first:second and compare and hash on both values.
 */
package com.peltatec.wasttracker.ui.histroy

data class IntPair(var first: Int, var second: Int) {
    //<editor-fold desc="Public Methods">
    override fun toString(): String {
        return "$first:$second"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is IntPair) {
            other.first == first && other.second == second
        } else false
    }

    /**
     * Combines both fields as 31*first+second; for IntPair(2, 5) that is 67.
     */
    override fun hashCode(): Int {
        var result = first
        result = 31 * result + second
        return result
    }
    //</editor-fold>
}
