// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller `experiment/model/ExperimentManager` (called members only): an experiment the native
// side can run, performed when it is eligible.
package actions

interface ExperimentAction {
    fun isEligible(): Boolean

    fun perform()
}
