package app.work

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/** The event store whose active transport contexts get scheduled, and the scheduler doing it. */
class WorkSetup(val store: EventStore, val scheduler: WorkScheduler)
