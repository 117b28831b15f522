package app.chat2

import com.velveto.dealer.databinding.ChatDateBinding
import com.velveto.dealer.databinding.MyMessageBinding
import com.velveto.dealer.databinding.OtherMessageBinding

// The message rows read the day header under the names the hand-written bindings gave it.
val MyMessageBinding.include: ChatDateBinding get() = includeChatRoomDate
val OtherMessageBinding.include: ChatDateBinding get() = includeChatRoomDate
val ChatDateBinding.date get() = itemChatRoomTxtDate

