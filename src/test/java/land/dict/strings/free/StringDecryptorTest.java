/*
 * Unit tests pin how StringDecryptor decodes bytes: how blocks are laid out, how trailers and a
 * final zero byte are dropped, and the order of the xor, permutation and key steps. The first two
 * tests rely on the decryptor's built-in tables. The last two overwrite table entries directly,
 * which needs same-package access.
 */
package land.dict.strings.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecryptorTest {

	/**
	 * Builds count copies of c by filling a new char array with zero chars and replacing each one.
	 */
	static String repeat(char c, int count) {
		return new String(new char[count]).replace('\0', c);
	}

	// With the shipped tables every block turns left by one byte.
	@Test
	public void decodesFullBlockThenShortBlock() {
		// The 1 + 1000 + 23 = 1024 bytes form one full block, which is expected to yield just the
		// 1000 'a's.
		String block = "#" + repeat('a', 1000) + repeat('#', 23);
		byte[] input = (block + "?ok" + repeat('#', 23)).getBytes();
		assertEquals(repeat('a', 1000) + "ok", new StringDecryptor().decode(input));
	}

	@Test
	public void dropsTrailingZeroAndBlockTrailers() {
		byte[] input = ("?Hello" + repeat('#', 23) + "\0").getBytes();
		assertEquals("Hello", new StringDecryptor().decode(input));

		String first = "#" + repeat('a', 1000) + repeat('#', 23);
		String second = "#" + repeat('b', 1000) + repeat('#', 23);
		input = (first + second).getBytes();
		assertEquals(repeat('a', 1000) + repeat('b', 1000), new StringDecryptor().decode(input));
	}

	@Test
	public void byteTakesTableEntryOfItsPositionPlusOne() {
		StringDecryptor decryptor = new StringDecryptor();
		// An identity permutation isolates the xor and key tables, so only positions 1 and 1000
		// change.
		for (int i = 0; i < 1024; i++)
			decryptor.permutationTable[i] = i;
		decryptor.xorTable[1] = 1;
		decryptor.xorTable[1000] = 2;
		decryptor.keyTable[1] = 4;
		decryptor.keyTable[1000] = 8;
		byte[] input = repeat('A', 1024 + 25).getBytes();
		// 'A' ^ 1 ^ 4 is 'D', 'A' ^ 2 ^ 8 is 'K'; byte 1024 wraps to entry 1.
		assertEquals("D" + repeat('A', 998) + "KD", decryptor.decode(input));
	}

	@Test
	public void permutesBetweenTheTwoXors() {
		StringDecryptor decryptor = new StringDecryptor();
		decryptor.xorTable[1] = 1;
		decryptor.xorTable[2] = 2;
		decryptor.keyTable[1] = 4;
		byte[] input = repeat('A', 26).getBytes();
		// Byte 1 takes xor 2, moves to 0 and takes key 4: 'A' ^ 6 is 'G'.
		assertEquals("GA", decryptor.decode(input));
	}

}
