/*
 * Holds hour, date and day text as nullable strings, grouped under a private name that alone
 * decides identity.
 */
package cn.lorvetro.fairy.service

data class Time(private var name: String?=null){
        var hours:String?=null
        var dates:String?=null
        var today:String?=null

    override fun toString(): String {
        return "Time(hours=$hours, dates=$dates, today=$today)"
    }

    /**
     * Only name is compared, so two Times with different hours, dates or today are still equal;
     * hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else (other is Time && name == other.name)
    }

    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }


}
