package com.brivanix.browser.cache;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

public class BundleParser {

	public BundleParser(){
		
	}
	
	public HashMap<String, Object> getPluginExtra(Bundle bundle){
		// A missing or null value stays null, so the parser does not run on the text "null".
		String pluginExtra = bundle.get("pluginExtra") == null ? null : String.valueOf(bundle.get("pluginExtra"));
		if(!TextUtils.isEmpty(pluginExtra)) {
			com.mob.tools.c.h parser = new com.mob.tools.c.h();
			return parser.a(pluginExtra);
		}
		return null;
	}

	public HashMap<String, Object> getMessage(Bundle bundle){
		com.mob.pushsdk.g msg = (com.mob.pushsdk.g)bundle.getSerializable("msg");
		if(msg != null) {
			// The double cast only tells the compiler the type; no entries are checked or
			// converted.
			return (HashMap<String, Object>) (HashMap) msg.h();
		}
		return null;
	}
}
