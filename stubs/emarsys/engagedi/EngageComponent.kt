// Stand-in for the marketing SDK's (Emarsys, not served) engage component.
package engagedi

interface EngageComponent
