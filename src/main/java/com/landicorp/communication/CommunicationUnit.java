package com.landicorp.communication;

/**
 * The test screen's communication unit; the screen only creates it.
 */
public class CommunicationUnit {
}
