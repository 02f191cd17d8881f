/*
 * Holds one tracked contact's number and display details. Identity is the number alone, so two
 * beans with the same number but different nicknames count as one in sets and maps.
 */
package com.peltatec.wasttracker.adapter

data class WaFriendBean(
    var number: String,
    var nickName: String = "",
    var avatar: String = "",
    var status: String = "",
    var lastSeen: String = "",
    var notification: Boolean = false,
    var isActive: Boolean = true,
    var addNumberTime: String = "",
) {

    /**
     * Every field other than number is ignored. Since number is a var, changing it after inserting
     * the bean into a hash-based collection hides the bean from lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (other is WaFriendBean) {
            return (number == other.number)
        }
        return false
    }

    override fun hashCode(): Int {
        // Only the number, the one field that equality compares, so equal beans hash alike.
        return number.hashCode()
    }


    override fun toString(): String {
        return "WaFriendBean(number=$number, nickName=$nickName, avatar=$avatar, status=$status, lastSeen=$lastSeen, notification=$notification, isActive=$isActive, addNumberTime=$addNumberTime)"
    }

}
