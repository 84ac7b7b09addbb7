package com.zalnoren.data;

import android.os.Parcelable;

/**
 * Base of the parsed data classes. Each subclass writes its own fields in writeToParcel.
 */
public abstract class BaseEntity implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

}
