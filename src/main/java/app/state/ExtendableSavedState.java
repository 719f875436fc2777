/*
 * Carries named Bundles alongside a view's parent saved state so they survive parceling. The
 * public constructor starts with an empty map for callers to fill. writeToParcel writes the super
 * state, a count, the keys and the Bundles as parallel arrays. The private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

/**
 * SavedState that carries extra Bundles, stored by key, next to the super state.
 */
public class ExtendableSavedState extends androidx.customview.view.AbsSavedState
{
	public final SimpleArrayMap<String, Bundle> states;

	public ExtendableSavedState(Parcelable superState)
	{
		super(superState);
		this.states = new SimpleArrayMap<>();
	}

	private ExtendableSavedState(Parcel in, ClassLoader loader)
	{
		super(in, loader);
		// The count has to be read first because both arrays are preallocated to length N. Index i
		// in the two arrays forms one key–Bundle pair.
		int N = in.readInt();
		String[] keys = new String[N];
		in.readStringArray(keys);
		Bundle[] values = new Bundle[N];
		in.readTypedArray(values, Bundle.CREATOR);

		states = new SimpleArrayMap<>(N);
		for(int i = 0; i < N; i++)
		{
			states.put(keys[i], values[i]);
		}
	}

	@Override public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);

		// The map is split into parallel key and value arrays so that the reading constructor can
		// rebuild each pair by index. For example, two entries become two keys followed by two
		// Bundles.
		final int N = this.states.size();
		out.writeInt(N);

		String[] keys = new String[N];
		Bundle[] values = new Bundle[N];

		for(int i = 0; i < N; i++)
		{
			keys[i] = this.states.keyAt(i);
			values[i] = this.states.valueAt(i);
		}

		out.writeStringArray(keys);
		out.writeTypedArray(values, 0);
	}

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>()
	{
		@Override public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader)
		{
			return new ExtendableSavedState(in, loader);
		}

		@Override public ExtendableSavedState createFromParcel(Parcel in)
		{
			return new ExtendableSavedState(in, null);
		}

		@Override public ExtendableSavedState[] newArray(int size)
		{
			return new ExtendableSavedState[size];
		}
	};

	@Override public String toString()
	{
		final StringBuilder sb = new StringBuilder("ExtendableSavedState{");
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append(" states=").append(states);
		sb.append("}");
		return sb.toString();
	}
}
