package com.pos.device.printer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the POS device's printer, part of the device SDK that can't be had here. Each
 * printed bitmap is written as a numbered PNG file (0001.png, 0002.png, ...) into the folder named
 * by the system property "printer.dir" (default: java.io.tmpdir/sibplus-printer), so the prints can
 * be looked at in order. A folder that can't be written makes the printer not ready.
 */
public class Printer {
    public static final int PRINTER_OK = 0;
    public static final int PRINTER_NOT_READY = -1;

    private static Printer instance;

    public static synchronized Printer getInstance() {
        if (instance == null) {
            instance = new Printer();
        }
        return instance;
    }

    private File folder() {
        return new File(System.getProperty("printer.dir",
                new File(System.getProperty("java.io.tmpdir"), "sibplus-printer").getPath()));
    }

    public int getStatus() {
        File folder = folder();
        folder.mkdirs();
        return folder.isDirectory() && folder.canWrite() ? PRINTER_OK : PRINTER_NOT_READY;
    }

    /** Returns false when the bitmap could not be printed. */
    public synchronized boolean printBitmap(Bitmap bitmap) {
        File folder = folder();
        String[] printed = folder.list((dir, name) -> name.endsWith(".png"));
        File page = new File(folder, String.format("%04d.png", (printed == null ? 0 : printed.length) + 1));
        try (OutputStream out = new FileOutputStream(page)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
