/*
 * Hands each message, on the given looper's thread, to UploaderService.handleShareIntent. Every
 * message's obj must be an Intent, or the cast fails.
 */
package com.landatia.photovoice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UploaderHandler extends Handler {
	final UploaderService service;
	
	public UploaderHandler(UploaderService service, Looper looper) {
		super(looper);
		
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.handleShareIntent((Intent) msg.obj);
	}
}
