package app.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import app.cache.sync.ChannelController;
import app.push.ExpiryAction;
import app.chat3.CursorMappers;
import app.encoding.PayloadEncoding;
import app.eventstore.Callback;
import app.eventstore.Row;
import app.eventstore.SqliteEventStore;
import app.eventstore.StoreConfig;
import app.eventstore.StoreConfigImpl;
import app.metrics.DroppedEvent;
import app.metrics.DroppedEventGroup;
import app.metrics.LogMetrics;
import app.metrics.StorageSize;
import app.metrics.StorageStats;
import app.metrics.WindowInfo;
import app.priority.PriorityCodes;
import app.scheduling.EventScheduler;
import app.sync.SyncGuard;
import app.transport.DeliveryContext;
import app.transport.EventPayload;
import app.transport.EventRecord;
import app.transport.EventRecordImpl;
import logging.Logger;
import app.util.CoreUtilsKt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * ChatTaskRunner's Firebase datatransport kinds (3 to 7: persist an event and schedule its delivery, store an
 * event, run a statement then a query, read event rows, read dropped-event counts), split from the chat kinds:
 * library code, left out until the datatransport stand-ins it names exist.
 */
public final class ChatTransportTask implements SyncGuard.GuardedBlock, SqliteEventStore.Operation {
    public final int taskType;
    public final Object owner;
    public final Object argument;
    public final Object context;

    public ChatTransportTask(EventScheduler scheduler, DeliveryContext deliveryContext, EventRecord event) {
        this.taskType = 3;
        this.owner = scheduler;
        this.argument = deliveryContext;
        this.context = event;
    }

    public ChatTransportTask(SqliteEventStore store, String statement, String query) {
        this.taskType = 5;
        this.owner = store;
        this.argument = statement;
        this.context = query;
    }

    public ChatTransportTask(SqliteEventStore store, List rows, DeliveryContext deliveryContext) {
        this.taskType = 6;
        this.owner = store;
        this.argument = rows;
        this.context = deliveryContext;
    }

    public ChatTransportTask(SqliteEventStore store, Map droppedBySource, LogMetrics.Builder metricsBuilder) {
        this.taskType = 7;
        this.owner = store;
        this.argument = droppedBySource;
        this.context = metricsBuilder;
    }

    public ChatTransportTask(SqliteEventStore store, EventRecord event, DeliveryContext deliveryContext) {
        this.taskType = 4;
        this.owner = store;
        this.argument = event;
        this.context = deliveryContext;
    }

    /**
     * Ignores taskType and always reads the type-3 fields. The event is persisted before work is
     * scheduled for its delivery context, so the scheduled work finds it stored.
     */
    @Override // app.sync.SyncGuard.GuardedBlock
    public final Object call() {
        EventScheduler scheduler = (EventScheduler) this.owner;
        DeliveryContext deliveryContext = (DeliveryContext) this.argument;
        EventRecord eventRecord = (EventRecord) this.context;
        scheduler.eventStore.persist(deliveryContext, eventRecord);
        scheduler.workScheduler.schedule(deliveryContext, 1);
        return null;
    }

    /**
     * Each case receives obj as what its caller passes: a database for types 4 and 5, a cursor for
     * 6 and 7.
     */
    @Override // app.eventstore.SqliteEventStore.Operation
    public final Object apply(Object obj) {
        DroppedEvent.DropReason cacheFull = DroppedEvent.DropReason.CACHE_FULL;
        switch (this.taskType) {
            case 4: {
                SqliteEventStore store = (SqliteEventStore) this.owner;
                EventRecord eventRecord = (EventRecord) this.argument;
                DeliveryContext deliveryContext = (DeliveryContext) this.context;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                PayloadEncoding defaultEncoding = SqliteEventStore.DEFAULT_ENCODING;
                // The store size is page_count × page_size. With 4096-byte pages and 2560 pages
                // that is 10,485,760 bytes. Reaching the limit counts as full because the test is
                // >=. The event is then counted as one CACHE_FULL drop and -1 is returned in place
                // of an id.
                long pageCount = store.db().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.db().compileStatement("PRAGMA page_size").simpleQueryForLong();
                if (pageSize * pageCount >= store.config.maxStorageBytes()) {
                    store.recordDropped(1L, cacheFull, eventRecord.transportName());
                    return -1L;
                }
                // An existing transport_contexts row is reused. Otherwise one is inserted with
                // next_request_ms 0, and extras are Base64-encoded with the default flags only
                // when present.
                Long existingContextId = store.findTransportContextId(database, deliveryContext);
                long contextId;
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", deliveryContext.backendName());
                    contextValues.put("priority", Integer.valueOf(PriorityCodes.toValue(deliveryContext.priority())));
                    contextValues.put("next_request_ms", (Integer) 0);
                    if (deliveryContext.extras() != null) {
                        contextValues.put("extras", Base64.encodeToString(deliveryContext.extras(), 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                int maxInlineBytes = store.config.maxPayloadBytesPerRow();
                byte[] payloadBytes = eventRecord.payload().bytes;
                // A payload up to maxPayloadBytesPerRow is stored inline. A larger one leaves an
                // empty blob in the events row and goes to event_payloads.
                boolean inline = payloadBytes.length <= maxInlineBytes;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", eventRecord.transportName());
                eventValues.put("timestamp_ms", Long.valueOf(eventRecord.eventMillis()));
                eventValues.put("uptime_ms", Long.valueOf(eventRecord.uptimeMillis()));
                eventValues.put("payload_encoding", eventRecord.payload().encoding.name);
                eventValues.put("code", eventRecord.code());
                eventValues.put("num_attempts", (Integer) 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                long eventId = database.insert("events", null, eventValues);
                if (!inline) {
                    // payloads too large for one row are split into numbered chunks
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxInlineBytes);
                    // With 2500 bytes and a limit of 1000 this makes ceil(2.5) = 3 chunks:
                    // [0,1000), [1000,2000) and [2000,2500). sequence_num starts at 1, and readers
                    // rebuild the payload ordered by it.
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxInlineBytes, Math.min(sequence * maxInlineBytes, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // One event_metadata row is written per entry, so an empty map adds none.
                for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventRecord.metadata()).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", entry.getKey());
                    metadataValues.put("value", entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(eventId);
            }
            case 5: {
                SqliteEventStore store = (SqliteEventStore) this.owner;
                String statement = (String) this.argument;
                String query = (String) this.context;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                PayloadEncoding defaultEncoding = SqliteEventStore.DEFAULT_ENCODING;
                // The statement runs first, so the query sees its effect. Events with 16 or more
                // attempts are deleted only after the query's rows reach the callback.
                Objects.requireNonNull(store);
                database.compileStatement(statement).execute();
                SqliteEventStore.withCursor(database.rawQuery(query, null), new Callback(store, 2));
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            case 6: {
                SqliteEventStore store = (SqliteEventStore) this.owner;
                List<Row> rows = (List) this.argument;
                DeliveryContext deliveryContext = (DeliveryContext) this.context;
                Cursor cursor = (Cursor) obj;
                PayloadEncoding defaultEncoding = SqliteEventStore.DEFAULT_ENCODING;
                Objects.requireNonNull(store);
                // Cursor columns: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4 encoding name,
                // 5 inline payload, 6 code, 7 inline flag. A null encoding name falls back to
                // DEFAULT_ENCODING.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    EventRecord.Builder builder = EventRecord.builder();
                    builder.setTransportName(cursor.getString(1));
                    builder.setEventMillis(cursor.getLong(2));
                    builder.setUptimeMillis(cursor.getLong(3));
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        builder.setPayload(new EventPayload(encodingName == null ? SqliteEventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName), cursor.getBlob(5)));
                    } else {
                        // A chunked payload is read with a separate query on store.db() ordered by
                        // sequence_num, then combined by CursorMappers.BYTES.
                        String encodingName = cursor.getString(4);
                        builder.setPayload(new EventPayload(encodingName == null ? SqliteEventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName), (byte[]) SqliteEventStore.withCursor(store.db().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num"), CursorMappers.BYTES)));
                    }
                    // code is set only when the column is not NULL.
                    if (!cursor.isNull(6)) {
                        Integer code = cursor.getInt(6);
                        ((EventRecordImpl.Builder) builder).code = code;
                    }
                    // Results go into the caller's list, each row tagged with the given delivery
                    // context. The return value is always null.
                    rows.add(new Row(id, deliveryContext, builder.build()));
                }
                return null;
            }
            default: {
                SqliteEventStore store = (SqliteEventStore) this.owner;
                Map<String, List<DroppedEvent>> droppedBySource = (Map) this.argument;
                LogMetrics.Builder metricsBuilder = (LogMetrics.Builder) this.context;
                Cursor cursor = (Cursor) obj;
                PayloadEncoding defaultEncoding = SqliteEventStore.DEFAULT_ENCODING;
                Objects.requireNonNull(store);
                DroppedEvent.DropReason unknownReason = DroppedEvent.DropReason.REASON_UNKNOWN;
                // Cursor columns: 0 log source, 1 reason code, 2 count. Codes map as 1
                // MESSAGE_TOO_OLD, 2 CACHE_FULL, 3 PAYLOAD_TOO_BIG, 4 MAX_RETRIES_REACHED, 5
                // INVALID_PAYLOD and 6 SERVER_ERROR. Code 0 and any other value become
                // REASON_UNKNOWN, and values outside 0 to 6 are logged.
                while (cursor.moveToNext()) {
                    String logSource = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    DroppedEvent.DropReason dropReason = unknownReason;
                    if (reasonCode != 0) {
                        DroppedEvent.DropReason matchedReason = DroppedEvent.DropReason.MESSAGE_TOO_OLD;
                        if (reasonCode != 1) {
                            if (reasonCode == 2) {
                                matchedReason = cacheFull;
                            } else {
                                matchedReason = DroppedEvent.DropReason.PAYLOAD_TOO_BIG;
                                if (reasonCode != 3) {
                                    matchedReason = DroppedEvent.DropReason.MAX_RETRIES_REACHED;
                                    if (reasonCode != 4) {
                                        matchedReason = DroppedEvent.DropReason.INVALID_PAYLOD;
                                        if (reasonCode != 5) {
                                            matchedReason = DroppedEvent.DropReason.SERVER_ERROR;
                                            if (reasonCode != 6) {
                                                CoreUtilsKt.logDebug("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonCode));
                                                matchedReason = unknownReason;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        dropReason = matchedReason;
                    }
                    long droppedCount = cursor.getLong(2);
                    // Rows for the same source are collected into one list in cursor order.
                    if (!droppedBySource.containsKey(logSource)) {
                        droppedBySource.put(logSource, new ArrayList());
                    }
                    droppedBySource.get(logSource).add(new DroppedEvent(droppedCount, dropReason));
                }
                // Every entry in the map becomes a group, including entries the caller put there
                // before this call.
                for (Map.Entry<String, List<DroppedEvent>> entry : droppedBySource.entrySet()) {
                    metricsBuilder.groups.add(new DroppedEventGroup(entry.getKey(), Collections.unmodifiableList(entry.getValue())));
                }
                // The window comes from an ExpiryAction run in its own transaction at the clock's
                // current time. The storage size is measured the same way as in type 4.
                metricsBuilder.window = (WindowInfo) store.runInTransaction(new ExpiryAction(store.clock.now(), 2));
                long pageCount = store.db().compileStatement("PRAGMA page_count").simpleQueryForLong();
                StorageSize storageSize = new StorageSize(store.db().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount, ((StoreConfigImpl) StoreConfig.DEFAULT).maxStorageBytes);
                metricsBuilder.storage = new StorageStats(storageSize);
                metricsBuilder.dropCount = store.dropCount.get();
                return new LogMetrics(metricsBuilder.window, Collections.unmodifiableList(metricsBuilder.groups), metricsBuilder.storage, metricsBuilder.dropCount);
            }
        }
    }

}
