/*
 * Makes Loader's nested LoaderUtil type nameable directly from package app.store.
 */
package app.store

typealias LoaderUtil = Loader.LoaderUtil
