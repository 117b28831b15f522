package com.velveto.dealer.data.chat

/** MainActivity's name for the chat push (the "sendbird" payload of an FCM message; its toString says DataChatPush). */
typealias DataChatPush = app.chat.data.ChatPushData
