package de.qualavan.lib.mobile;

/**
 * @brief Screen size classes of a device.
 */
public enum ScreenSizeEnum {
	Small, Normal, Large, Large_HDPI, XLarge
}
