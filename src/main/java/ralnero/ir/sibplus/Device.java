package ralnero.ir.sibplus;

import android.content.Context;
import android.graphics.Bitmap;

import com.pos.device.printer.Printer;

/**
 * The POS device as the app uses it: one instance for the app, printing on the device's printer.
 */
public class Device {
    private static Device instance;
    private final Printer printer = Printer.getInstance();

    private Device() {
    }

    public static synchronized Device getInstance(Context context) {
        if (instance == null) {
            instance = new Device();
        }
        return instance;
    }

    /** Prints the bitmap, then calls onPrintEnd; a printer that is not ready gets onPrinterError. */
    public void directPrint(Bitmap bitmap, IPosPrinterEvent event) {
        if (printer.getStatus() != Printer.PRINTER_OK) {
            event.onPrinterError(EnPrinterStatus.NotFound.ordinal());
            return;
        }
        event.onPrintStarted();
        if (!printer.printBitmap(bitmap)) {
            event.onPrinterError(EnPrinterStatus.Error.ordinal());
            return;
        }
        event.onPrintEnd();
    }
}
