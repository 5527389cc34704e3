/*
 * Builds each URL from the configured server plus the request path, sends the request, and returns
 * the status with the full body as text; the connection is closed before returning. GET puts the
 * fields in the query string. POST sends them URL-encoded, or as multipart parts whose total size
 * is counted up front so a ProgressListener gets correct totals.
 */
package com.landatia.photovoice.net;

import android.content.Context;
import android.preference.PreferenceManager;

import com.landatia.photovoice.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Sends ApiRequests over HttpURLConnection to the API server of the settings (read for every
 * request), as a form or as multipart/form-data. Every call goes through the two-argument
 * sendRequest, which subclasses override.
 */
public class BaseApiClient {

	private static final String CRLF = "\r\n";

	private final Context context;

	public BaseApiClient(Context context) {
		this.context = context;
	}

	public ResponseReader sendRequest(ApiRequest request) {
		return sendRequest(request, null);
	}

	/**
	 * I/O failures come out as IllegalStateException. The body is not sent in streaming mode, since
	 * the platform connection then fails on a 401 instead of returning its body.
	 */
	public ResponseReader sendRequest(ApiRequest request, ProgressListener progressListener) {
		HttpURLConnection conn = null;
		try {
			boolean post = request.getMethod() == ApiRequest.POST;
			// getBaseUrl strips one trailing slash, so paths are expected to begin with "/"; a
			// server ending in a slash and the path "/login" then join with a single slash.
			String url = getBaseUrl() + request.getPath();
			if (!post && !request.getParams().isEmpty()) {
				// Uses the same encoding as the POST form body. A GET with no fields gets no
				// question mark.
				url += "?" + formBody(request);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(post ? "POST" : "GET");
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (post) {
				// Headers, Content-Type included, are set before getOutputStream opens the stream,
				// as the connection requires.
				conn.setDoOutput(true);
				if (request.isMultipart()) {
					writeMultipart(conn, request, progressListener);
				} else {
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(formBody(request).getBytes("UTF-8"));
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which can be null; readAll
			// then gives an empty body instead of throwing.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new ResponseReader(status, readAll(in));
		} catch (IOException e) {
			// Network failures reach callers as an unchecked exception. An HTTP error status is
			// not an exception and comes back normally in the ResponseReader.
			throw new IllegalStateException(e);
		} finally {
			// The body is already read into a String, so disconnecting here loses nothing.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String getBaseUrl() {
		String url = PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.setting_account_api_server_key),
				context.getString(R.string.setting_account_api_server_default));
		// Only one trailing slash is removed; a setting that ends in two keeps one.
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	private static String formBody(ApiRequest request) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : request.getParams()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder writes a space as "+", as form encoding expects.
			sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1], "UTF-8"));
		}
		return sb.toString();
	}

	/** Writes the fields, then the files; the total length is known before the first byte. */
	private static void writeMultipart(HttpURLConnection conn, ApiRequest request,
			ProgressListener progressListener) throws IOException {
		// A random boundary makes a clash with field or file bytes unlikely.
		String boundary = "----PhotoVoice" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		for (String[] param : request.getParams()) {
			// Field names go through quote; values are written as they are, followed by CRLF.
			fields.write(("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + quote(param[0]) + "\"" + CRLF
					+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
					+ param[1] + CRLF).getBytes("UTF-8"));
		}
		Map<String, File> files = request.getFiles();
		byte[][] fileHeads = new byte[files.size()][];
		// total counts every byte of the body: the field parts, then each file's head, its length
		// and its trailing CRLF, then the closing boundary. Example: 200 field bytes, a 150-byte
		// head, a 10,000-byte file and the 52-byte end give 200 + 150 + 10000 + 2 + 52 = 10404.
		long total = fields.size();
		int i = 0;
		for (Map.Entry<String, File> file : files.entrySet()) {
			fileHeads[i] = ("--" + boundary + CRLF
					+ "Content-Disposition: form-data; name=\"" + quote(file.getKey())
					+ "\"; filename=\"" + quote(file.getValue().getName()) + "\"" + CRLF
					+ "Content-Type: " + contentType(file.getValue()) + CRLF + CRLF)
					.getBytes("UTF-8");
			// The file length is read here and the file is read again later, so total holds only
			// if the file does not change in between. CRLF.length() counts chars, which equal
			// bytes since both are ASCII.
			total += fileHeads[i++].length + file.getValue().length() + CRLF.length();
		}
		byte[] end = ("--" + boundary + "--" + CRLF).getBytes("UTF-8");
		total += end.length;

		OutputStream out = conn.getOutputStream();
		// Progress starts from 0 and is reported after every write, so the last report equals
		// total.
		long written = write(out, fields.toByteArray(), 0, total, progressListener);
		i = 0;
		for (File file : files.values()) {
			// fileHeads was filled in the same iteration order that files.values() repeats here,
			// so index i matches each file.
			written = write(out, fileHeads[i++], written, total, progressListener);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					written += n;
					if (progressListener != null) {
						progressListener.onProgress(written, total);
					}
				}
			} finally {
				in.close();
			}
			// Each file part ends with CRLF before the next boundary.
			written = write(out, CRLF.getBytes("UTF-8"), written, total, progressListener);
		}
		write(out, end, written, total, progressListener);
		out.close();
	}

	private static long write(OutputStream out, byte[] bytes, long written, long total,
			ProgressListener progressListener) throws IOException {
		out.write(bytes);
		written += bytes.length;
		if (progressListener != null) {
			progressListener.onProgress(written, total);
		}
		return written;
	}

	private static String quote(String s) {
		// Double quotes become %22 and line breaks are dropped, so a name cannot end the quoted
		// header value or start a new header line.
		return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	/** .3gp is a voice note; other types by the file's extension. */
	private static String contentType(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		if (name.endsWith(".3gp")) {
			return "audio/3gpp";
		}
		// Example: photo.JPG is lowered to photo.jpg and maps to image/jpeg; an unknown extension
		// falls back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(name);
		return type != null ? type : "application/octet-stream";
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
