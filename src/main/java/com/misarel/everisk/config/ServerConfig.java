package com.misarel.everisk.config;

import com.misarel.andJni.JniLib1512723589;

import java.util.ArrayList;

public class ServerConfig {
	public static final String PLATFORM_CODE = "40";
    public static final String DEFAULT_CODE = "00";
	public static ArrayList<String> stubUrls = new ArrayList<String>();

	public static ArrayList<String> fallbackUrls = new ArrayList<String>();
	public static String getConfigUrls() {
		return (String)JniLib1512723589.cL(new Object[]{
			new Integer(5)});
	}

	
}
