/*
 * Reads the file named by the first argument and prints what StringDecryptor decodes from its
 * bytes.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import land.dict.strings.free.StringDecryptor;

public class Decode {

	public static void main(String[] args) throws Exception {
		byte[] input = Files.readAllBytes(Paths.get(args[0]));
		System.out.println(new StringDecryptor().decode(input));
	}

}
