/*
 * Taps the print area of the first transaction row and inspects the folder named by the
 * printer.dir system property, where each printed bitmap becomes a numbered PNG. One test expects
 * a 96-pixel-wide logo page and then a 400 by 420 receipt page. The other points the property at a
 * plain file, so the printer reports it is not ready and prints nothing.
 */
package ralnero.ir.sibplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @After
    public void forgetPrinterFolder() {
        // Printer is one shared instance that reads the property on every call. Clearing the
        // property keeps later tests from writing into this test's folder.
        System.clearProperty("printer.dir");
    }

    /** Taps the print area of the first row on the main screen. */
    private static void tapPrintOfFirstRow() throws Exception {
        MainScreenTest.store("100000000001", 25000, "090000", "6037991111115678");
        ListView list = Launcher.start().get().findViewById(R.id.customer_list_view);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.print_transactionlayout).performClick();
    }

    @Test
    public void printPrintsTheLogoThenTheReceipt() throws Exception {
        File printed = temporary.newFolder();
        System.setProperty("printer.dir", printed.getPath());

        tapPrintOfFirstRow();

        String[] pages = printed.list();
        Arrays.sort(pages);
        assertArrayEquals(new String[] {"0001.png", "0002.png"}, pages);
        BufferedImage logo = ImageIO.read(new File(printed, pages[0]));
        assertEquals(96, logo.getWidth());
        BufferedImage receipt = ImageIO.read(new File(printed, pages[1]));
        assertEquals(400, receipt.getWidth());
        assertEquals(420, receipt.getHeight());
    }

    @Test
    public void printerThatIsNotReadyShowsItsErrorAndPrintsNothing() throws Exception {
        // A regular file can't serve as the folder, so getStatus reports not ready. Device then
        // sends the NotFound ordinal, which the toast shows, and the file stays empty.
        File notAFolder = temporary.newFile();
        System.setProperty("printer.dir", notAFolder.getPath());

        tapPrintOfFirstRow();

        assertEquals("خطای پرینتر: " + EnPrinterStatus.NotFound.ordinal(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, notAFolder.length());
    }
}
