@file:JvmName("JsonObjectsKt")

package app.util

import app.response.ApiResponse
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable

/** The Kotlin call form of ApiResponsesKt.toJsonObjects: each answer's response object. */
fun Observable<ApiResponse>.toJsonObjects(): Observable<JsonObject> = ApiResponsesKt.toJsonObjects(this)
