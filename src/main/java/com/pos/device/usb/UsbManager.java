/*
 * Static getter and setter for the USB role, using DEVICE_MODE (0) or HOST_MODE (1).
 */
package com.pos.device.usb;

public class UsbManager {
    public static final int DEVICE_MODE = 0;
    public static final int HOST_MODE = 1;

    public static int getUsbMode() {
        throw new RuntimeException();
    }

    public static void setUsbMode(int mode) {
        throw new RuntimeException();
    }
}
