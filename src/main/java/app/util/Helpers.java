package app.util;

public final class Helpers {

	/** A builder that already holds the given prefix. */
	public static StringBuilder newBuilder(String prefix) {
		return new StringBuilder(prefix);
	}

	/** value * numerator / denominator + extra, e.g. the capacity a map needs to hold value entries. */
	public static long scaledCapacity(int value, int numerator, int denominator, int extra) {
		return (long) value * numerator / denominator + extra;
	}
}
