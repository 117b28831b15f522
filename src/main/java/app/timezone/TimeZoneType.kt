/*
 * Lets app.timezone code use ZoneSettings.TimeZoneType directly by this name.
 */
package app.timezone

typealias TimeZoneType = app.zone.ZoneSettings.TimeZoneType
