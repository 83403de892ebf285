package com.midera.fidelio.deviceinfo;

/**
 * Answer of DeviceInfoManager.getAdvertisingId(); Unity's C# side implements it.
 */
public interface IDeviceInfoCallback {
	void GetAdvertisingIdComplete(String id);

	void GetAdvertisingIdFail(String error);
}
