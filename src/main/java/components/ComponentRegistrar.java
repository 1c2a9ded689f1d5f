/*
 * Implements ComponentRegistrarContract with nothing beyond a public no-argument constructor.
 */
package components;

public final class ComponentRegistrar implements ComponentRegistrarContract
{
    public ComponentRegistrar() {
    }
}
