/*
 * Immutable three-part version whose components must each lie in 0..255. The parts are packed into
 * one code that drives ordering, equality and hashing, while toString prints the dotted parts.
 */
package app.version;

public final class Version implements Comparable<Version> {
	
	public final int major;
	public final int minor;
	public final int patch;
	
	public final int code;
	
	public Version(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		final boolean inRange = 0 <= major && major <= 255 && 0 <= minor && minor <= 255 && 0 <= patch && patch <= 255;
		if (!inRange) {
			String error = "Version components are out of range: " + major + "." + minor + "." + patch;
			throw new IllegalArgumentException(error);
		}
		// Each component takes eight bits, so 1.3.10 gives 65536 + 768 + 10 = 66314. The range
		// check above keeps the parts from overlapping.
		this.code = (major << 16) + (minor << 8) + patch;
	}
	
	@Override
	public int compareTo(Version other) {
		// Codes lie between 0 and 16777215, so this subtraction cannot overflow.
		return code - other.code;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		Version other = o instanceof Version ? (Version) o : null;
		if (other == null) return false;
		return code == other.code;
	}
	
	@Override
	public int hashCode() {
		return code;
	}
	
	@Override
	public String toString() {
		return major + "." + minor + "." + patch;
	}
	
	public static final Version DEFAULT = new Version(1, 3, 10);
}
