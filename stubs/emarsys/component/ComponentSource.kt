// Stand-in for the marketing SDK's (Emarsys, not served) component types that ContainerProvider's provider
// form wraps.
package component

interface ComponentSource

class ComponentWrapper(val source: ComponentSource)
