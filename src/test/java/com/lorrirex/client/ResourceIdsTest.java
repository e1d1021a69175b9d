/*
 * Reads the R.java that aapt generated under target/android/gen and pulls each nested class and
 * hex int field from it with regular expressions. It compares each value with the same field of
 * the compiled R class through reflection.
 */
package com.lorrirex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt's generated R must agree with the committed R.java that the app is compiled with. */
public class ResourceIdsTest {

	@Test
	public void generatedIdsMatchCommittedR() throws Exception {
		String generated = new String(Files.readAllBytes(Paths
				.get("target/android/gen/com/lorrirex/client/R.java")), StandardCharsets.UTF_8);
		Matcher type = Pattern.compile("static final class (\\w+) \\{([^}]*)\\}").matcher(generated);
		int checked = 0;
		while (type.find()) {
			Matcher field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (field.find()) {
				Class<?> committed = Class.forName("com.lorrirex.client.R$" + type.group(1));
				// The hex is parsed as a long and then cast, because Integer.parseInt with radix
				// 16 rejects values of 0x80000000 and above.
				assertEquals(type.group(1) + "." + field.group(1),
						(int) Long.parseLong(field.group(2).substring(2), 16),
						committed.getField(field.group(1)).getInt(null));
				checked++;
			}
		}
		// Fails if the patterns matched no field at all, which would otherwise let the test pass
		// while checking nothing.
		assertTrue(checked > 0);
	}
}
