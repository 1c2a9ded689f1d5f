/*
 * Tracks the native experiment actions and the active experiment list, and runs actions as
 * experiments are handled. initExperiments sets an empty action list and an empty active list.
 * setExperiments only replaces active entries that share a reference, and handles each
 * replacement. Every method catches failures, logs them and sends an analytics event.
 */
package experiment.model

import actions.ExperimentAction
import analytics.builder.AnalyticsEvent
import analytics2.AnalyticsLoggerDelegate
import app.device.ReferenceDelegate
import app.image.ContainerFactory as SessionContext
import com.klarna.mobile.sdk.activity.ErrorMessages
import logging.KlarnaLogger as Logger

class ExperimentManager(sessionContext: SessionContext) : ExperimentManagerApi {

    /**
     * Nullable; when it resolves to null, failures are only logged.
     */
    private val analyticsLoggerDelegate: AnalyticsLoggerDelegate?
        by ReferenceDelegate(sessionContext)

    /**
     * Holds the experiment actions available on the native side.
     */
    var availableExperiments: List<ExperimentAction>? = null

    /**
     * Holds a list of experiments where the experiments can be triggered.
     */
    var activeExperiments: ArrayList<Experiment>? = null

    /**
     * Handles an experiment by triggering the eligible native experiment actions.
     */
    fun handleExperiment(experiment: Experiment) {
        // The experiment appears only in the log text; every action that reports itself eligible
        // runs, and a null action list runs nothing.
        try {
            availableExperiments
                ?.forEach { eligibleExperiment ->
                    if (eligibleExperiment.isEligible()) {
                        eligibleExperiment.perform()
                        Logger.info(this, "Handled experiment: \"$experiment\"")
                    }
                }
        } catch (throwable: Throwable) {
            val errorMessage = ErrorMessages.build(
                throwable,
                StringBuilder("Failed to handle \"").append(experiment).append("\" experiment, exception: ")
            )
            Logger.error(this, errorMessage)
            analyticsLoggerDelegate?.handle(AnalyticsEvent.create("failedToHandleExperiment", errorMessage))
        }
    }

    override fun initExperiments() {
        // Assign these experiments to activeExperiments and handle each of them.
        this.availableExperiments = emptyList()
        try {
            val experiments = ArrayList<Experiment>(emptyList())
            experiments.forEach { experiment -> handleExperiment(experiment) }
            this.activeExperiments = experiments
        } catch (throwable: Throwable) {
            val errorMessage = ErrorMessages.build(throwable, StringBuilder("Failed to init the experiments, exception: "))
            Logger.error(this, errorMessage)
            analyticsLoggerDelegate?.handle(AnalyticsEvent.create("failedToInitExperiments", errorMessage))
        }
    }

    override fun setExperiments(activeExperiments: ArrayList<Experiment>) {
        try {
            val currentExperiments = this.activeExperiments
            // Before initExperiments the list is null, so incoming experiments are ignored and no
            // success is logged.
            if (currentExperiments != null) {
                // New references are never added. Each input with a matching reference overwrites
                // the slot and is handled, so if inputs a1 and then a2 share a's reference, both
                // run and a2 stays.
                currentExperiments.forEachIndexed { index, activeExperiment ->
                    activeExperiments
                        .filter { it.reference == activeExperiment.reference }
                        .forEach {
                            currentExperiments[index] = it
                            handleExperiment(it)
                        }
                }
                Logger.info(this, "Set experiments successfully.")
            }
        } catch (throwable: Throwable) {
            val errorMessage = ErrorMessages.build(throwable, StringBuilder("Failed to set the experiments, exception: "))
            Logger.error(this, errorMessage)
            analyticsLoggerDelegate?.handle(AnalyticsEvent.create("failedToHandleExperiment", errorMessage))
        }
    }
}
