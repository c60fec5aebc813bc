/*
 * Reverses a three-stage byte encoding in place and returns the result as UTF-8 text. decode XORs
 * every byte with xorTable, swaps bytes within each 1024-byte chunk using the permutationTable
 * entries smaller than that chunk's length, XORs with keyTable, then drops the last 24 bytes of
 * each block. The tables are shared instance state and must be filled before decode is called.
 */
package land.dict.strings.free;

import java.io.UnsupportedEncodingException;

public class StringDecryptor {

	// key placeholder
	byte[] keyTable = new byte[1024];

	// key placeholder
	int[] permutationTable = new int[1024];

	// key placeholder
	byte[] xorTable = new byte[1024];

	// key placeholder
	byte[] trailerKey = new byte[24];

	/**
	 * Overwrites the caller's array, and input must hold at least one byte.
	 */
	public String decode(byte[] input) {

		int inputLength = input.length;

		// A single trailing zero byte is left out of every later step.
		if (input[inputLength - 1] == 0) {
			inputLength -= 1;
		}

		int chunkSize;
		int ptr = 0;

		int[] permutationCache = new int[1024];
		// xor
		for (int i = 1; i <= inputLength; i++) {
			// Byte i-1 uses table index i mod 1024, so the first byte uses index 1 and byte 1023
			// wraps to index 0.
			int j = i;
			while (j >= 1024)
				j -= 1024;

			input[i - 1] ^= xorTable[j];
		}

		// permute chunks
		while (ptr < inputLength) {
			chunkSize = inputLength - ptr;

			if (chunkSize > 1024)
				chunkSize = 1024;

			int numCached = 0;
			// Keeps table order, so cache slot i holds the i-th table value below chunkSize.
			for (int i = 0; i <= 1023; ++i) {
				if (permutationTable[i] < chunkSize) {
					permutationCache[numCached++] = permutationTable[i];
				}
			}

			for (int i = chunkSize - 1; i >= 0; --i) {
				byte temp = input[ptr + i];
				input[ptr + i] = input[permutationCache[i] + ptr];
				input[permutationCache[i] + ptr] = temp;
			}
			// Stepping a full 1024 past a shorter final chunk ends the loop.
			ptr += 1024;
		}

		// main key xor in
		for (int k = 1; k <= inputLength; k++) {
			int j = k;
			while (j >= 1024)
				j -= 1024;

			input[k - 1] ^= keyTable[j];
		}

		// every 1024-byte block ends with 24 bytes that are dropped
		int earlierBlocks = (inputLength - 1) / 1024;
		// Example: 2048 bytes give earlierBlocks 1 and length 2048 - 48 = 2000.
		int length = inputLength - (24 + earlierBlocks * 24);
		byte[] result = new byte[length];
		int n = 0;
		for (int i = 0; i < inputLength; i++) {
			int offset;
			int leftoverInBlock;
			offset = (i / 1024) * 1024;
			leftoverInBlock = inputLength - offset;
			if (leftoverInBlock > 1024)
				leftoverInBlock = 1024;

			// Example: with 1500 bytes, the second block starts at 1024 and holds 476 bytes, so
			// only positions 1024 to 1475 are copied.
			if (i < offset + leftoverInBlock - 24) {
				result[n] = input[i];
				n += 1;
			}
		}

		// This text is returned only if the UTF-8 charset lookup fails.
		String built = "error while decoding";
		try {
			built = new String(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/* impossible */
		}
		return built;

	}

}
