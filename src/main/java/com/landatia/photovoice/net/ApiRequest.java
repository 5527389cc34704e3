/*
 * A mutable builder that the caller fills and BaseApiClient reads through package-private getters
 * when it sends. Fields keep their insertion order and may repeat a name. Files and headers are
 * keyed maps, so adding an existing name replaces the earlier entry.
 */
package com.landatia.photovoice.net;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the API: method, path below the base URL, fields, files and headers. Sent as a form,
 * or as multipart/form-data when multipart is set or a file is attached.
 */
public class ApiRequest {

	/** The method code of a POST; any other code sends a GET. */
	public static final int POST = 2;

	private final int method;
	private final String path;
	private boolean multipart;
	/**
	 * Name and value pairs are kept in a list rather than a map, so one name can be sent several
	 * times.
	 */
	private final List<String[]> params = new ArrayList<String[]>();
	/**
	 * LinkedHashMap keeps files in the order they were added, which is the order they are written
	 * to the body.
	 */
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public ApiRequest(int method, String path) {
		this.method = method;
		this.path = path;
	}

	/** kind marks the upload calls; nothing reads it back. */
	public ApiRequest(int method, String path, int kind) {
		this(method, path);
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	/** A null value is left out. */
	public void addParam(String name, String value) {
		if (value != null) {
			params.add(new String[] { name, value });
		}
	}

	public void addFile(String name, File file) {
		files.put(name, file);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	int getMethod() {
		return method;
	}

	String getPath() {
		return path;
	}

	boolean isMultipart() {
		// Any attached file forces multipart even if setMultipart was never called. Files on a GET
		// are not sent, since only POST writes a body.
		return multipart || !files.isEmpty();
	}

	List<String[]> getParams() {
		return params;
	}

	Map<String, File> getFiles() {
		return files;
	}

	Map<String, String> getHeaders() {
		return headers;
	}
}
