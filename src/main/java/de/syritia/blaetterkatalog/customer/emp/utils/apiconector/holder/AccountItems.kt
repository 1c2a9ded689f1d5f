package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

/**
 * DTO-POJO for an AccountItems node
 */
data class AccountItems(
        val accountSections: List<AccountSection>
)
