package app.api

/**
 * The deal API (bearer header). Its calls are written from their callers by the area that uses them.
 */
interface DealApi
