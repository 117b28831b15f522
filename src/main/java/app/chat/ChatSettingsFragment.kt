package app.chat

/** The screen the channel list's alarm button opens (next to its push badge): the push inbox. */
typealias ChatSettingsFragment = app.alarm.PushFragment
