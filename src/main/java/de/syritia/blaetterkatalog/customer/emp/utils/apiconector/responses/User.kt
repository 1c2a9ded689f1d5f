package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import nh.b_2

/**
 * All three fields are non-null and all take part in data-class equality.
 */
data class User(
    @b_2("id")
    val id: String,
    @b_2("name")
    val name: String,
    @b_2("displayName")
    val displayName: String
)
