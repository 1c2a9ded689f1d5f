package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

/**
 * DTO-POJO for the accountSection node
 */
class AccountSection(
        val title: String,
        val index: Int,
        val items: List<MyEmpListItem>
)
