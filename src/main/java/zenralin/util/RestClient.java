/*
 * Collects every byte in memory through 4 KB reads and decodes only at the end, so a multi-byte
 * UTF-8 character split across two reads still decodes whole.
 */
package zenralin.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RestClient {

	/**
	 * Reads the stream whole as UTF-8 text, exactly as sent: the replies are split on '|' and
	 * their fields parsed as they stand.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// The stream is closed in every case, success or failure, so callers cannot read it
			// again.
			is.close();
		}
	}
}
