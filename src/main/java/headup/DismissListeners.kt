package headup

/* MainActivity's names for the head-up views' dismiss listeners in app.ui.headup. */
typealias PushHeadUpDismissListener = app.ui.headup.PushDismissListener
typealias ChatHeadDismissListener = app.ui.headup.SneakerDismissListener
