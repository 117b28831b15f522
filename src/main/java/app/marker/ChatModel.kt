package app.marker

/** Marks the values the app's list adapters and caches carry (chat rows, pushes, reviews ...). */
interface ChatModel
