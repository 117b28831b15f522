/*
 * Carries an address result between Android components through a Parcel.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable

data class DataApiAddress(
    val zoneCode: String? = null,
    val address: String? = null,
    val buildingName: String? = null
) : Parcelable {

    /**
     * Fields are written in a fixed order that createFromParcel must read back in the same order;
     * reordering either side would swap the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zoneCode)
        dest.writeString(address)
        dest.writeString(buildingName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<DataApiAddress> {
            override fun createFromParcel(parcel: Parcel) = DataApiAddress(
                zoneCode = parcel.readString(),
                address = parcel.readString(),
                buildingName = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<DataApiAddress>(size)
        }
    }
}
