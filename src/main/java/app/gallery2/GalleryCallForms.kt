package app.gallery2

import top.defaults.drawabletoolbox.DrawableBuilder
import top.defaults.drawabletoolbox.DrawableProperties

/** The gallery cells' name for a drawable builder's properties. */
internal val DrawableBuilder.config: DrawableProperties get() = properties
