/*
 * Orders PushEntity values by ascending id, for sorting stored pushes.
 */
package app.push

import com.velveto.dealer.data.push.PushEntity

class PushEntityComparator<T> : Comparator<PushEntity> {
	
	override fun compare(o1: PushEntity, o2: PushEntity): Int {
		return compareValues(o1.id, o2.id)
	}
}
