/*
 * Checks Utils helpers on fixed values: bit-string padding, reply-frame splitting and Windows-1251
 * conversion.
 */
package ecr.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void formatTextPadsToEightBits() {
		// The "101" from 0x05 gains five leading zeros, while the eight digits of 0x81 stay as
		// they are.
		assertEquals("00000101", Utils.formatText(Integer.toBinaryString(0x05)));
		assertEquals("10000001", Utils.formatText(Integer.toBinaryString(0x81)));
	}

	@Test
	public void replyFrameSplitsIntoDataAndStatus() {
		// The data lies between CMD 0xFF and the 0x04 separator, and the six bytes between 0x04
		// and 0x05 are the status.
		List<Integer> frame = Arrays.asList(0x01, 0x2F, 0x20, 0xFF, 0x50, 0x09, 0x31, 0x04, 0x80, 0x81, 0x82, 0x83, 0x84, 0x85, 0x05, 0x30, 0x33, 0x3C, 0x3D, 0x03);
		assertEquals(Arrays.asList((int) 'P', (int) '\t', (int) '1'), Utils.getDataFromMessage(frame));
		assertEquals(Arrays.asList(0x80, 0x81, 0x82, 0x83, 0x84, 0x85), Utils.getStatusFromMessage(frame));
	}

	@Test
	public void textRoundTripsThroughWindows1251() {
		List<Integer> bytes = Utils.getIntListFromString("Ден»18");
		assertEquals(Arrays.asList(0xC4, 0xE5, 0xED, 0xBB, (int) '1', (int) '8'), bytes);
		assertEquals("Ден»18", Utils.getStringFromIntList(bytes));
	}
}
