/*
 * Lazily yields the entities whose uid equals pushId; a null pushId yields an empty sequence.
 */
package app.push

import com.velveto.dealer.data.push.PushEntity

fun List<PushEntity>.findByPushId(pushId: Long?): Sequence<PushEntity> {
	return when (pushId) {
		null -> emptySequence()
		else -> this
			.asSequence()
			.filter { it.uid == pushId }
	}
}
