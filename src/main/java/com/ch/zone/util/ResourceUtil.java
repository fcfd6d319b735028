/*
 * Looks up resource ids by name and type in the app's own package at run time. getIdentifier
 * returns 0 when nothing matches.
 */
package com.ch.zone.util;

import android.content.Context;

public class ResourceUtil {

	public static int getId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}
	
	public static int getStyleId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
    }
	
	public static int getLayoutId(Context ctx, String name){
	    return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
	}
}
