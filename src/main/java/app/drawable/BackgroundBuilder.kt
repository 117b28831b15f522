package app.drawable

/** The shape background builder the review rows use (the DrawableToolbox stand-in). */
typealias BackgroundBuilder = top.defaults.drawabletoolbox.DrawableBuilder
