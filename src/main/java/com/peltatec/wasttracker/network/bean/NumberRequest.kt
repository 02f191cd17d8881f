/*
 * Bundles number, cc, nick_name and avatar as required strings, none nullable.
 */
package com.peltatec.wasttracker.network.bean

data class NumberRequest(
    var number:String,
    var cc:String,
    var nick_name:String,
    var avatar:String,
)
