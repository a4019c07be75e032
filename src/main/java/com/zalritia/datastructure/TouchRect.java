/*
 * Plain holder for one node drawn on a canvas: its rectangle, label, owning database, table and
 * column ids, and operation and type bytes. It can be passed through Android Parcels; the CREATOR
 * rebuilds an instance by reading fields in exactly the order writeToParcel writes them.
 */
package com.zalritia.datastructure;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data structure to hold node (rect on canvas) information
 *
 */

public class TouchRect implements Parcelable {
	
	private static final long serialVersionUID = 1L;
	
	public static final int INVALID_INT = -1;
	
	public RectF mNodeRect = null;
	public String mNodeLabel = null;
	
	public int mTableId = 0; //Table Id
	public int mColumnId = 0; //Column Id
	public int mDatabaseId = 0; //database id;
	
	public byte mOperation = -1;
	public byte mType = -1;
	public boolean mDoubleClick = false;
	
	
	public static final Parcelable.Creator<TouchRect> CREATOR = new Parcelable.Creator<TouchRect>() {

		// Reads must follow writeToParcel's order. mDoubleClick is not part of the parcel, so a
		// rebuilt rect keeps its default false.
		public TouchRect createFromParcel(Parcel in) {
			TouchRect rect = new TouchRect();
			rect.mNodeRect = in.readParcelable(RectF.class.getClassLoader());
			rect.mNodeLabel = in.readString();
			rect.mTableId = in.readInt();
			rect.mColumnId = in.readInt();
			rect.mDatabaseId = in.readInt();
			rect.mOperation = in.readByte();
			rect.mType = in.readByte();
			return rect;
		}

		public TouchRect[] newArray(int size) {
			return new TouchRect[size];
		}
	};


	/**
	 * Writes the rect, label, three ids, then the two bytes; the flags are passed on to the nested
	 * RectF.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeParcelable(mNodeRect, arg1);
		parcel.writeString(mNodeLabel);
		parcel.writeInt(mTableId);
		parcel.writeInt(mColumnId);
		parcel.writeInt(mDatabaseId);
		parcel.writeByte(mOperation);
		parcel.writeByte(mType);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


}
