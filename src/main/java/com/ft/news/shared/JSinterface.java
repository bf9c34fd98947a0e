package com.ft.news.shared;

public interface JSinterface {
	
	String getResource(String name);
	/**
	 * Still part of the contract, so every implementation must provide it. Callers get a
	 * deprecation warning.
	 */
	@Deprecated
	String getAndroidSDKVersion();
	String getDeviceId();
	void clearCache();
	
	/* gets the device screen scale level
	 * @return	the viewport's scaling value, as a string
	 */
	String getScale();
	
	void setDataToSend(String data);
	void setLoaded();
	void closeSplash();
	
	void delete(String table, String where, String[] values);
	void deleteById(String id);
	
	void setMessagesToSend(String data);
	
	void updateData();
	
	boolean isUsingGallery();
	
	String readData();
	void moveTaskToBack();
	String getJSBehaviourFlags();
	
	/*Share the app*/
	void shareApp();
	
	/*Plays a video.*/
	void playVideo(String src);
	
	/**Returns true if a data connection is present*/
	boolean isOnline();
	
	String structureDate();
	

}
