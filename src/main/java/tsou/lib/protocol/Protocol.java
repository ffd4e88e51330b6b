/*
 * Blocking HTTP GET helper that turns any I/O failure into an AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import luki.base.AppException;

public class Protocol {
	/**
	 * Ignores the context and makes a new instance on every call; the object holds no state.
	 */
	public static Protocol getInstance(Context context) {
		return new Protocol();
	}

	/**
	 * GETs url and returns its body as UTF-8 text. Must not run on the UI thread.
	 */
	public String getJsonData(String url) throws AppException {
		// try-with-resources closes the stream on both success and failure.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AppException(e);
		}
	}
}
