package com.brarovik.service;

import com.brarovik.db.AidService;
import com.brarovik.db.CapkDao;

/**
 * The DAOs the kernel setup reads its CAPKs and AIDs from; BrarovikApi.setContext fills them.
 */
public class ServiceLocator {
	public static CapkDao capkService;
	public static AidService aidService;
}
