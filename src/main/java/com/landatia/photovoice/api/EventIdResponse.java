/*
 * Wraps a server reply, returned by ApiService.registerDevice. The JSON goes to ApiResponse first,
 * and the id is read only when isSuccess is true. The id stays null on failure, and a successful
 * reply lacking id throws JSONException.
 */
package com.landatia.photovoice.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API response holding the id returned by the server.
 * 
 */
public class EventIdResponse extends ApiResponse {

	/** The returned id. */
	private String id;

	/**
	 * Parses the id response from a JSON object.
	 * 
	 * @param json
	 *            the json
	 * @throws JSONException
	 *             the JSON exception
	 */
	public EventIdResponse(JSONObject json) throws JSONException {
		super(json);

		if (isSuccess()) {
			setId(json.getString("id"));
		}
	}

	/**
	 * Gets the returned id.
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the returned id.
	 * 
	 * @param id
	 *            the new id
	 */
	private void setId(String id) {
		this.id = id;
	}

}
