package com.ft.news.shared.wrapperinteractions;

/**
 * Bridge exposed to the JavaScript code running in the app's web views.
 * 
 * @see InteractionListener
 * @see AbstractJavaScriptInterfaceImpl
 */
public interface JavaScriptInterface {

	/**
	 * Page JavaScript calls these methods by name, so renaming one or changing its parameters
	 * breaks those callers.
	 */
	public String getJSBehaviourFlags();

	public void playVideo(String videoId);

	public void setLoaded();

	public String getResource(String resourceName);

	String getScale();

	void updateData();

	/**
	 * AbstractJavaScriptInterfaceImpl redeclares this abstract, so every concrete bridge must
	 * implement it.
	 */
	public void clearCache();

	public String readData();

	public String getAndroidSDKVersion();

	public String structureDate();

	void closeSplash();

	void deleteById(String idToBeDeleted);

	void moveTaskToBack();
	
	public String getDeviceId();

	void shareApp();

	public void setDataToSend(String payloadJson);

	public void setMessagesToSend(String payloadJson);

	void delete(String messageId, String dataType, String[] windowIds);


}
