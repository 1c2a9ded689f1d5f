/*
 * A list item model holding an index, name, type, target and tracking key. Equality and hashing
 * use all five fields, so two separate instances with the same values count as equal.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import java.util.Objects

/**
 * DTO-model for list items.
 */
class MyEmpListItem(
        val index: Int,
        val name: String,
        val type: String,
        val target: String,
        val trackingKey: String
) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        val other = obj as? MyEmpListItem ?: return false
        return (other.index == index && name == other.name && type == other.type && target == other.target &&
                trackingKey == other.trackingKey)
    }

    override fun hashCode(): Int {
        return Objects.hash(index, name, type, target, trackingKey)
    }
}
