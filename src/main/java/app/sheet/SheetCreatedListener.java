/*
 * Callback that receives a SheetDialog right after SheetFactory.create fills its content.
 */
package app.sheet;

public interface SheetCreatedListener {
    void onCreated(SheetDialog dialog);
}
