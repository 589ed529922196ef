/*
 * Loads one properties file from the app's assets into a static table shared by all callers, and
 * reads string values from it. A defaultProperties overload must run before getPropertiesValue,
 * because the table is only created and filled there, and whichever overload runs first decides
 * which file is loaded.
 */
package com.garralin.fuy.tinydl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
	private static PropertiesUtil _instance = null;
	private static Properties properties = null;
	private static String PROPERTY_NAME = "pritatix.properties";
	
	public static String GAME = "game";
	public static String GAME_NAME = "gamename";
	public static String LOG_SWITCH = "pritatixLog";  // 日志打印开关
	public static String CHANNEL_TYPE = "channelType";  //渠道的类型值
	
	/**
	 * Creates the shared table only if absent, so a later construction keeps values already
	 * loaded.
	 */
	public PropertiesUtil(){
		if( properties == null ){
			properties = new Properties();
		}
	}

	public static synchronized PropertiesUtil defaultProperties (Context c ) {
		try {
			if( _instance == null ) {
				_instance = new PropertiesUtil();
				InputStream in = c.getAssets().open(PROPERTY_NAME);
				properties.load( in );
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return _instance;
	}
	
	public static synchronized PropertiesUtil defaultProperties (Context c, String propertyName ) {
		try {
			if( _instance == null ) {
				_instance = new PropertiesUtil();
				// Null or empty name falls back to pritatix.properties; ignored once any instance
				// exists.
				InputStream in;
				if( propertyName != null && !"".equals(propertyName)) {
					in = c.getAssets().open(propertyName);
				}else {
					in = c.getAssets().open(PROPERTY_NAME);
				}
				properties.load( in );
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return _instance;
	}
	
	public static String getPropertiesValue( String propertyName ) {
		// Stays null when the key is missing or nothing was loaded, since the resulting exception
		// is caught.
		String value = null;
		try {
			value = properties.getProperty(propertyName);
			// Properties.load(InputStream) decodes bytes as ISO-8859-1, so re-encoding with that
			// charset recovers the raw bytes, which are then decoded as UTF-8 to allow non-Latin
			// values.
			value = new String(value.getBytes("ISO-8859-1"),"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
