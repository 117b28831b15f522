package app.refresh

/** The refresh listener's host constant that DispatchTask's do-nothing refresh listener reads (no flags). */
object RefreshHost {
    const val FLAGS = 0
}
