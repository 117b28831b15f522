/*
 * Gives MainActivity its own names for members of the head-up views, their bindings, the chat push
 * and DealData. Each property has no backing field: every get and set goes straight to the member
 * it names, so nothing is stored here.
 */
package com.velveto.dealer.ui.main

import app.deal.DealData
import app.ui.headup.ChatHeadView
import app.ui.headup.PushHeadUpView
import com.velveto.dealer.data.chat.DataChatPush
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.databinding.ViewChatHeadUpBinding
import com.velveto.dealer.databinding.ViewPushHeadUpBinding

/* MainActivity's names for members that stand under other names: the head-up views' data, listener and text views,
   the chat push's fields and DealData's validity. */

var PushHeadUpView.data: PushEntity?
    get() = pushData
    set(value) { pushData = value }

/**
 * Setting this replaces the view's listener, so only one listener is kept at a time.
 */
var PushHeadUpView.clickListener: PushHeadUpView.PushHeadUpListener?
    get() = listener
    set(value) { listener = value }

val ViewPushHeadUpBinding.textTemplate get() = viewTxtSymbol
val ViewPushHeadUpBinding.textTitle get() = viewTxtTitle
val ViewPushHeadUpBinding.textBody get() = viewTxtBody

var ChatHeadView.data: DataChatPush?
    get() = chatData
    set(value) { chatData = value }

var ChatHeadView.clickListener: ChatHeadView.ChatHeadListener?
    get() = listener
    set(value) { listener = value }

/**
 * The chat head-up reuses the title view for the channel and the body view for the message.
 */
val ViewChatHeadUpBinding.textChannel get() = viewTxtTitle
val ViewChatHeadUpBinding.textMessage get() = viewTxtBody

val DataChatPush.channelName: String? get() = getChannelName()
val DataChatPush.message: String? get() = getMessage()

/**
 * A function form of the isValid property, read again on each call.
 */
fun DealData.isValid(): Boolean = isValid
