package recycler

/* The list adapter and row holder under the names the offer list imports them by (see app.list). */

typealias BaseListAdapter = app.list.BaseListAdapter

typealias ListViewHolder = app.list.ListViewHolder
