/*
 * Immutable pair of a name and an integer count, both set once at construction.
 */
package app.model;

public final class LabelCount {
    public final int count;
    public final String name;

    public LabelCount(String str, int i) {
        this.name = str;
        this.count = i;
    }
}
