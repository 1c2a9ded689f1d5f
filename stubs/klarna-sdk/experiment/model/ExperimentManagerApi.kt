// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller `experiment/model/ExperimentManager` (called members only): what the SDK asks of its
// experiment manager.
package experiment.model

interface ExperimentManagerApi {
    fun initExperiments()

    fun setExperiments(activeExperiments: ArrayList<Experiment>)
}
