/*
 * Holds a timestamp and a counter together with a lifetime, limit and key. getSecondsRemaining
 * measures the lifetime against the stored timestamp. Only timestamp and count are externalized.
 */
package com.lorsavia.android.HumanResourceExecutive.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TimedEntry implements Externalizable {
	public long timestamp;
	public int count;
	long lifetimeMillis;
	int limit;
	String key;

	/**
	 * Store a timed entry, lifetime is specified in seconds
	 */
	public TimedEntry(int lifetimeSeconds, int limit, String key) {
		// The 1000L literal makes the multiply long, so 3,000,000 seconds gives 3,000,000,000 ms
		// instead of overflowing int.
		this.lifetimeMillis = lifetimeSeconds * 1000L;
		this.limit = limit;
		this.key = key;
	}

	public int getSecondsRemaining() {
		long timeRemaining = lifetimeMillis
				- (System.currentTimeMillis() - timestamp);
		// The division truncates toward zero. The result turns negative once the lifetime has
		// passed.
		return (int) (timeRemaining / 1000);
	}

	public int getCount() {
		return count;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Lifetime, limit and key are not written; readExternal restores only these two fields, in
		// the same order.
		out.writeLong(this.timestamp);
		out.writeInt(this.count);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		timestamp = input.readLong();
		count = input.readInt();
	}
}
