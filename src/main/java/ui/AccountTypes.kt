package ui

/* The names util.ReadPair imports from ui: the login button bar and the account screen's view model. */

typealias ButtonBarBinding = app.ui.login.ButtonBarBinding

typealias AccountViewModel = app.account.AccountState
