/*
 * Sorts PrioritizedHandler items in ascending order of priority() plus level().value; items of any
 * other type make the cast throw.
 */
package activity

class PriorityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val p1 = o1 as PrioritizedHandler
        // For example, priority 2 with a level value of 10 gives 12, which sorts after an item
        // that sums to 11.
        val priority1: Int = p1.priority() + p1.level().value
        val p2 = o2 as PrioritizedHandler
        val priority2 = p2.priority() + p2.level().value
        return priority1.compareTo(priority2)
    }
}
