/*
 * Runs ShareTemplateActivity.shuffleSlots on the handler's thread when a message with what 10
 * arrives, as sent by ShakeListener. Other codes are ignored.
 */
package com.landatia.photovoice;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler {
	final ShareTemplateActivity activity;
	
	ShakeHandler(ShareTemplateActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override  
    public void handleMessage(Message msg)   
    {   
        super.handleMessage(msg);  
          
        switch (msg.what) {   
        case 10:  
            activity.shuffleSlots();   
            break;   
        }   
    }
}
