/*
 * Runs readfile_2.main on its own thread and drives its Open file chooser through Swing. It waits
 * for main to return, then reads the fixed output workbook with jxl. One test feeds a binary file
 * and checks the sheet for a wavelength row plus one row per record. The other test checks that
 * cancelling, or choosing a missing file, leaves earlier output untouched.
 */
package readfile;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class readfile_2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both tests read this fixed path, which main is expected to write.
     */
    private final File xlsFile = new File("C:/output.xls");

    @Before
    public void makeOutputFolder() {
        // Deleting before each test keeps a stale workbook from a past run from passing the
        // conversion checks.
        xlsFile.getParentFile().mkdirs();
        xlsFile.delete();
    }

    /* 在執行緒上跑 main，等 Open 對話框出現，選擇 file（null 則取消） */
    private void runMain(final File file) throws Exception {
        Thread t = new Thread(() -> readfile_2.main(new String[0]));
        t.start();
        JFileChooser found = null;
        // Polls up to 200 times at 100 ms, about 20 seconds, for a showing dialog whose first
        // content component is a file chooser.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
                    found = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
        }
        assertNotNull("Open dialog", found);
        final JFileChooser chooser = found;
        // The selection runs on the event dispatch thread and waits for it to finish, so main's
        // dialog can return before the join.
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) { chooser.cancelSelection(); }
            else { chooser.setSelectedFile(file); chooser.approveSelection(); }
        });
        // The join is bounded, and the assert fails if main is still running after 20 seconds.
        t.join(20000);
        assertFalse(t.isAlive());
    }

    private static short value(int record, int k) {
        // Gives each cell its own value, e.g. record 1, k 58 gives 1058, while record 1, k 100
        // gives 0x8001, which as a short is -32767.
        return (short) (record == 1 && k == 100 ? 0x8001 : record * 1000 + k);
    }

    @Test
    public void convertWritesWavelengthsAndOneRowPerRecord() throws Exception {
        File data = tmp.newFile("data.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(data))) {
            out.write(new byte[2060]);
            for (int record = 0; record < 2; record++)
                for (int k = 0; k < 262; k++) out.writeShort(value(record, k));
            // This odd trailing byte is not a whole record, and the later row count of 3 checks
            // that it is ignored.
            out.write(7);
        }
        runMain(data);

        Workbook book = Workbook.getWorkbook(xlsFile);
        Sheet sheet = book.getSheet(0);
        assertEquals("2371.2", sheet.getCell(0, 0).getContents());
        assertEquals("3222.4", sheet.getCell(140, 0).getContents());
        // Column c holds short c+58 of each record, so columns 0 to 140 cover shorts 58 to 198.
        for (int record = 0; record < 2; record++)
            for (int c = 0; c <= 140; c++)
                assertEquals(value(record, c + 58) + "", sheet.getCell(c, record + 1).getContents());
        assertEquals("-32767", sheet.getCell(42, 2).getContents());
        assertEquals(3, sheet.getRows());
        book.close();
    }

    @Test
    public void cancelOrMissingFileKeepsEarlierOutput() throws Exception {
        byte[] earlier = "earlier conversion".getBytes("UTF-8");
        // A null file cancels the dialog, and the second case names a file that does not exist.
        for (File file : new File[] { null, new File(tmp.getRoot(), "missing.bin") }) {
            Files.write(xlsFile.toPath(), earlier);
            runMain(file);
            assertArrayEquals(earlier, Files.readAllBytes(xlsFile.toPath()));
        }
    }
}
