package ecr.utils;

public class Globals {

	private static int sequenceCode = 0x1F;

	/**
	 * The next sequence byte of a request frame, cycling through 0x20..0x7F.
	 */
	public static synchronized int getSequenceCode() {
		sequenceCode++;
		if (sequenceCode > 0x7F) {
			sequenceCode = 0x20;
		}
		return sequenceCode;
	}
}
