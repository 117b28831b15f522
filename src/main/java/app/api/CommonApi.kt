package app.api

/**
 * The common API (bearer header). Its calls are written from their callers by the area that uses them.
 */
interface CommonApi
