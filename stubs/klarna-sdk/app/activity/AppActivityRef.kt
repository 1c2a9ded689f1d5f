// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog): the mark of the SDK's own activities,
// in which the separate fullscreen is hosted by app.dialog.WebDialogActivity. No activity of the
// app carries it.
package app.activity

interface AppActivityRef
