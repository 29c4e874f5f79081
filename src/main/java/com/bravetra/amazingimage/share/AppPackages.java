/*
 * Returns the fixed name "squarequick" for any package name passed in.
 */
package com.bravetra.amazingimage.share;

public class AppPackages {
	
	public static String getAppName(String packageName){
		return "squarequick";
	}
}
