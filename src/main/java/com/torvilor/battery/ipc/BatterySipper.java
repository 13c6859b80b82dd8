/*
 * Plain Parcelable holder; writeToParcel and createFromParcel must keep the same field order, uid
 * then name then percent, or values land in the wrong fields.
 */
package com.torvilor.battery.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app's share of the battery use: its uid, its package or process name, and the percent.
 */
public class BatterySipper implements Parcelable {
	public int uid;
	public String name;
	/**
	 * ConsumingService first stores raw foreground milliseconds here and rescales them to a
	 * percent before sending.
	 */
	public double percent;

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<BatterySipper>() {
		@Override
		public BatterySipper createFromParcel(Parcel in) {
			BatterySipper sipper = new BatterySipper();
			sipper.uid = in.readInt();
			sipper.name = in.readString();
			sipper.percent = in.readDouble();
			return sipper;
		}

		@Override
		public BatterySipper[] newArray(int size) {
			return new BatterySipper[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeString(name);
		out.writeDouble(percent);
	}

	@Override
	public String toString() {
		return "BatterySipper[uid=" + uid + ", name=" + name + ", percent=" + percent + "]";
	}
}
