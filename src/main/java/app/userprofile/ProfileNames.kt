package app.userprofile

import app.binding.HomeState

/* The profile's views under the names its helpers use. */

val HomeState.recyclerView get() = viewRecycler
val HomeState.orderButton get() = viewTxtOrder
