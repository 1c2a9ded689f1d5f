// Stand-in for the marketing SDK's (Emarsys, not served) predict component.
package predictdi

interface PredictComponent
