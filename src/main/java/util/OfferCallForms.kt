package util

import app.adapter.ItemDelegate

/* The list call form the offer list imports from util. */

/** The one delegate of a list adapter, as the collection delegates() answers. */
fun ItemDelegate.singletonList2(): MutableCollection<ItemDelegate> = mutableListOf(this)
