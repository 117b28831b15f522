package app.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.cache.sync.ChannelController;
import app.media.MediaImageQuery;
import app.mime.MimeTypes;
import app.push.ExpiryAction;
import app.chat3.CursorMappers;
import app.collect.ParamMap;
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
import com.sendbird.android.e3_2;
import com.sendbird.android.g5_2;
import com.sendbird.android.i2_2;
import com.sendbird.android.o4_2;
import com.sendbird.android.UserMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.v4_2;
import app.rx.Emitter;
import app.rx.Provider;
import app.rx.Task;
import logging.Logger;
import app.lang.Intrinsics;
import app.rx.create.ObservableCreator;
import app.json.JsonFields;
import app.json.JsonItem;
import app.json.JsonItemList;
import app.json.JsonTextParser;
import app.report.CrashReporter;
import app.util.CoreUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One class holds several unrelated tasks; taskType picks the behaviour, and the meaning of owner,
 * argument and context depends on which constructor set them. Types 0 and 1 run through dispatch,
 * 2 through onMessageListLoaded, 3 through call, and 4 to 7 through apply. Calling a method with
 * the wrong type fails with a ClassCastException.
 */
public final class ChatTaskRunner implements Task, SyncGuard.GuardedBlock, SqliteEventStore.Operation {
    public final int taskType;
    public final Object owner;
    public final Object argument;
    public final Object context;

    public ChatTaskRunner(GroupChannel channel, String message, ChatManager chatManager) {
        this.taskType = 0;
        this.owner = channel;
        this.argument = message;
        this.context = chatManager;
    }

    public ChatTaskRunner(EventScheduler scheduler, DeliveryContext deliveryContext, EventRecord event) {
        this.taskType = 3;
        this.owner = scheduler;
        this.argument = deliveryContext;
        this.context = event;
    }

    public ChatTaskRunner(SqliteEventStore store, String statement, String query) {
        this.taskType = 5;
        this.owner = store;
        this.argument = statement;
        this.context = query;
    }

    public ChatTaskRunner(SqliteEventStore store, List rows, DeliveryContext deliveryContext) {
        this.taskType = 6;
        this.owner = store;
        this.argument = rows;
        this.context = deliveryContext;
    }

    public ChatTaskRunner(SqliteEventStore store, Map droppedBySource, LogMetrics.Builder metricsBuilder) {
        this.taskType = 7;
        this.owner = store;
        this.argument = droppedBySource;
        this.context = metricsBuilder;
    }

    public ChatTaskRunner(SqliteEventStore store, EventRecord event, DeliveryContext deliveryContext) {
        this.taskType = 4;
        this.owner = store;
        this.argument = event;
        this.context = deliveryContext;
    }

    /**
     * Type 0 sends text. Every other type falls into the image branch, so only instances built
     * with type 0 or 1 may be dispatched.
     */
    @Override // app.rx.Task
    public final void dispatch(Provider provider) {
        switch (taskType) {
            case 0: {
                GroupChannel channel = (GroupChannel) this.owner;
                String message = (String) this.argument;
                ChatManager chatManager = (ChatManager) this.context;
                Intrinsics.checkNotNullParameter(channel, "$channel");
                Intrinsics.checkNotNullParameter(message, "$message");
                Intrinsics.checkNotNullParameter(chatManager, "this$0");
                // The message returned by m is appended at once, without waiting for
                // SendMessageCallback. If chatManager.channel is null, the message is still sent
                // but not appended.
                UserMessage sentMessage = channel.sendUserMessage(message, null, null, null, new SendMessageCallback(chatManager, provider, 1));
                ChannelController channelController = chatManager.channel;
                if (channelController != null) {
                    channelController.appendMessage(sentMessage);
                    break;
                }
                break;
            }
            default: {
                MediaImageQuery.ImageItem item = (MediaImageQuery.ImageItem) this.argument;
                GroupChannel channel = (GroupChannel) this.owner;
                ChatManager chatManager = (ChatManager) this.context;
                com.sendbird.android.j0_2 recipientType = com.sendbird.android.j0_2.USERS;
                Intrinsics.checkNotNullParameter(item, "$image");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                Intrinsics.checkNotNullParameter(chatManager, "this$0");
                File file = new File(item.path);
                String name = item.displayName;
                String path = item.path;
                Intrinsics.checkNotNullParameter(path, "path");
                // The URI is used only for the MIME lookup. If MimeTypes finds nothing, the
                // extension of the absolute path is tried through MimeTypeMap, so "photo.jpg"
                // gives "jpg" and then "image/jpeg". If both fail, type becomes "" and is never
                // null.
                Uri uri = Uri.parse(path);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(path)");
                String mimeType = MimeTypes.getMimeType(uri);
                SendImageListener listener = new SendImageListener(chatManager, provider);
                com.sendbird.android.i0_2.a_2 pending = com.sendbird.android.i0_2.a_2.PENDING;
                boolean isUrl = (Object) file instanceof String;
                Integer size = 0;
                String url;
                Future future;
                String type;
                if (isUrl) {
                    url = (String) (Object) file;
                    name = name == null || name.length() == 0 ? "" : name;
                    type = mimeType != null && mimeType.length() != 0 ? mimeType : "";
                    future = null;
                } else {
                    // A missing or empty display name falls back to the file's own name.
                    if (name == null || name.length() == 0) {
                        name = file.getName();
                    }
                    if (TextUtils.isEmpty(mimeType)) {
                        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                        if (fileExtension != null) {
                            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                        } else {
                            type = mimeType;
                        }
                        if (type == null) {
                            type = "";
                        }
                    } else {
                        type = mimeType;
                    }
                    // the file size is computed in the background and read below
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    // shutdown lets the already submitted size job finish but accepts no more
                    // work, so the executor's thread ends once the job is done.
                    future = executorService.submit(new com.sendbird.android.q_2(channel, file));
                    executorService.shutdown();
                    size = null;
                    url = "";
                }
                // The request id and thumbnail list are prepared while the size job runs, before
                // the blocking future.get below.
                ParamMap paramMap = new ParamMap<>();
                JsonItem thumbnails = new JsonItemList();
                paramMap.put("thumbnails", thumbnails);
                String requestId = com.sendbird.android.a1_2.c();
                if (future != null) {
                    // future.get blocks the dispatching thread until the size is known. A failure
                    // is reported to CrashReporter and not rethrown.
                    try {
                        size = (Integer) future.get();
                    } catch (Exception e) {
                        CrashReporter.logException(e);
                    }
                }
                v4_2 sender = v4_2.d(o4_2.e(), channel.N);
                String channelUrl = channel.a;
                com.sendbird.android.v_2.d_2 channelType = channel.d();
                int fileSize = size;
                String thumbnailsJson = thumbnails.toString();
                long currentTimeMillis = System.currentTimeMillis();
                g5_2 options = new g5_2();
                boolean isOperator = channel.N == e3_2.c_2.OPERATOR;
                JsonFields messageJson = com.sendbird.android.i0_2.e(requestId, 0L, 0L, sender, channelUrl, channelType,
                        null, null, currentTimeMillis, recipientType, null, null, null, options, isOperator);
                messageJson.members.put("require_auth", messageJson.wrap(Boolean.FALSE));
                // For a local file, url is "", and the "file" object carries the name, type and
                // size found above.
                JsonFields fileJson = new JsonFields();
                fileJson.members.put("url", fileJson.wrap(url));
                fileJson.members.put("name", fileJson.wrap(name));
                fileJson.members.put("type", fileJson.wrap(type));
                fileJson.members.put("size", fileJson.wrap(fileSize));
                messageJson.members.put("file", fileJson);
                if (thumbnailsJson != null) {
                    messageJson.members.put("thumbnails", new JsonTextParser().parse(thumbnailsJson));
                }
                i2_2 fileMessage = new i2_2(messageJson);
                // When o4_2.e() is null, the send goes to o4_2.p instead. The queueing below runs
                // only when it is non-null. In both cases the message is marked PENDING and
                // appended locally.
                if (o4_2.e() == null) {
                    o4_2.p(new com.sendbird.android.r_2(channel, fileMessage, listener));
                }
                fileMessage.u = pending;
                if (o4_2.e() != null) {
                    if (isUrl) {
                        String fileUrl = (String) (Object) file;
                        com.sendbird.android.v_2.j_2 sendTask = new com.sendbird.android.v_2.j_2(fileMessage, null, null,
                                recipientType, null, null, null, listener, null);
                        sendTask.j = new com.sendbird.android.v_2.j_2.a_2(fileUrl, null, false, -1);
                        synchronized (channel.j) {
                            channel.j.add(sendTask);
                        }
                        channel.j();
                    } else {
                        com.sendbird.android.v_2.j_2 sendTask = new com.sendbird.android.v_2.j_2(fileMessage, null, null,
                                recipientType, null, null, null, listener, null);
                        // The task is added to channel.j while holding that list's monitor, and
                        // this happens before the upload through f_2.a starts.
                        synchronized (channel.j) {
                            channel.j.add(sendTask);
                        }
                        com.sendbird.android.f_2.a(new com.sendbird.android.u_2(channel, file, mimeType, null, fileMessage,
                                null, listener, null, sendTask));
                    }
                }
                ChannelController channelController = chatManager.channel;
                if (channelController != null) {
                    channelController.appendMessage(fileMessage);
                    break;
                }
                break;
            }
        }
    }

    public ChatTaskRunner(MediaImageQuery.ImageItem imageItem, GroupChannel groupChannel, ChatManager chatManager) {
        this.taskType = 1;
        this.argument = imageItem;
        this.owner = groupChannel;
        this.context = chatManager;
    }

    public ChatTaskRunner(ChatManager chatManager, GroupChannel groupChannel, Emitter emitter) {
        this.taskType = 2;
        this.context = chatManager;
        this.owner = groupChannel;
        this.argument = emitter;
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
                                                CoreUtilsKt.logDebug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(reasonCode));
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

    /**
     * Type 2 callback. The old controller is disposed and loses its listener before the new one is
     * installed, so it no longer reports to pendingMessageListener. The error is only logged. A
     * null collection is replaced by a new controller for the channel starting at Long.MAX_VALUE.
     * The emitter completes right after loading starts and does not wait for it.
     */
    public final void onMessageListLoaded(ChannelController collection, SendBirdException error) {
        ChatManager chatManager = (ChatManager) this.context;
        GroupChannel channel = (GroupChannel) this.owner;
        Emitter emitter = (Emitter) this.argument;
        Intrinsics.checkNotNullParameter(chatManager, "this$0");
        Intrinsics.checkNotNullParameter(channel, "$channel");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Logger.forTag("ChatManager").debug(Intrinsics.stringPlus("loadChannelMessageList => collection:", collection));
        Logger.forTag("ChatManager").debug(Intrinsics.stringPlus("loadChannelMessageList => error:", error));
        ChannelController current = chatManager.channel;
        if (current != null) {
            current.dispose();
        }
        ChannelController stillCurrent = chatManager.channel;
        if (stillCurrent != null) {
            stillCurrent.listener = null;
        }
        if (collection == null) {
            collection = new ChannelController(channel, chatManager.listQuery, Long.MAX_VALUE);
        }
        collection.listener = chatManager.pendingMessageListener;
        chatManager.channel = collection;
        chatManager.loadMessages(collection, ChannelController.LoadDirection.PREVIOUS, new MessageListCallback(chatManager, collection));
        ((ObservableCreator.Sink) emitter).complete();
    }
}
