/*
 * Names the analytics trackers that Ganalytics keeps, one per value.
 */
package com.lanmetia.pinaspinesfm;

public enum TrackerName {
	APP_TRACKER
}
