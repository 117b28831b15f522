package app.glide

import android.database.Cursor
import android.util.Base64
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping

/** The transport contexts read from rows of (_id, backend_name, priority, extras); the cursor is closed after. */
object TransportContextRows {
    @JvmStatic
    fun read(cursor: Cursor): List<TransportContext> = cursor.use {
        val contexts = ArrayList<TransportContext>()
        while (it.moveToNext()) {
            contexts.add(TransportContext.builder()
                .setBackendName(it.getString(1))
                .setPriority(PriorityMapping.valueOf(it.getInt(2)))
                .setExtras(it.getString(3)?.let { extras -> Base64.decode(extras, Base64.DEFAULT) })
                .build())
        }
        contexts
    }
}
