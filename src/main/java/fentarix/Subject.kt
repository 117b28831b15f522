package fentarix

/** The account's info stream under the name AccountState makes it. */
typealias Subject<T> = app.util.Subject<T>
