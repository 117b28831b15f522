package app.push

/* The push entity and its lookup under the names the Offer tab's view model uses. */

typealias PushEntity = com.velveto.dealer.data.push.PushEntity

/** The pushes addressed to [pushId] (see List.findByPushId). */
fun findByPushId(pushes: List<PushEntity>, pushId: Long?): Sequence<PushEntity> = pushes.findByPushId(pushId)
