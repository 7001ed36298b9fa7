package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.util.facebook.model.opengraph.json.ThinFriend;

/** Parcelable creator of ThinFriend: rebuilds a friend from a parcel. */
public class ThinFriendCreator implements Parcelable.Creator<ThinFriend> {

	@Override
	public ThinFriend createFromParcel(Parcel in) {
		// The ThinFriend constructor must read the fields in the order the friend writes them to
		// the parcel.
		return new ThinFriend(in);
	}

	@Override
	public ThinFriend[] newArray(int size) {
		// The array is returned empty; every slot starts null.
		return new ThinFriend[size];
	}
}
