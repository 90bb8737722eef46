/*
 * Drives the real main window through reflection and synthetic events to check key generation, the
 * QR code file, the clipboard popups and the byte-to-character encoding. Each test starts the
 * program afresh with pfodQRpsk.main and reads the frame it leaves in pfodQRpsk.mainFrame. Private
 * components are fetched by their field names, so renaming a MainFrame field breaks these tests.
 * Every event goes through invokeAndWait, and an empty runnable on the event thread waits until
 * work queued earlier with invokeLater has run.
 */
package au.com.ralmefen.pfodQRpsk;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The main window's jobs, on the frame that pfodQRpsk.main builds and shows (needs a display, e.g. Xvfb).
 */
public class MainFrameTest {

  private MainFrame frame;
  private JTextField hashResult;
  private JButton generateKeyButton;
  private JButton writeQRcodeButton;
  private Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

  @Before
  public void startProgram() throws Exception {
    pfodQRpsk.main(new String[0]);
    frame = pfodQRpsk.mainFrame;
    hashResult = field("hashResult");
    generateKeyButton = field("generateKeyButton");
    writeQRcodeButton = field("writeQRcodeButton");
    // Flushes the event queue so whatever main left queued has run before a test starts.
    onEdt(() -> { });
  }

  @After
  public void closeWindow() throws Exception {
    onEdt(() -> frame.dispose());
  }

  @Test
  public void mouseMovesFillTheArrayThenMakeAKey() throws Exception {
    JProgressBar progress = field("jProgressBar1");
    moveMouse(0, 128);
    // After 128 of the 256 moves the bar reads 50, and neither a key nor an enabled button exists
    // yet.
    assertEquals(50, progress.getValue());
    assertFalse(generateKeyButton.isEnabled());
    assertEquals("", hashResult.getText());

    moveMouse(128, 256);
    onEdt(() -> { }); // the key is made from invokeLater after the last move
    // A key is 22 letters, digits or parentheses followed by a literal p.
    assertTrue(hashResult.getText(), hashResult.getText().matches("[a-zA-Z0-9()]{22}p"));
    assertEquals(100, progress.getValue());
    assertEquals("Key Generated.", ((JLabel) field("errorMsgField")).getText());
    assertTrue(writeQRcodeButton.isEnabled());
  }

  @Test
  public void generateAnotherKeyShowsANewKey() throws Exception {
    String first = makeKey();
    onEdt(() -> generateKeyButton.doClick());
    assertTrue(hashResult.getText().matches("[a-zA-Z0-9()]{22}p"));
    // A second key must differ from the first one.
    assertNotEquals(first, hashResult.getText());
  }

  @Test
  public void writeQRcodeWritesThePngOfTheSettingsAndKey() throws Exception {
    String key = makeKey();
    onEdt(() -> writeQRcodeButton.doClick());
    // The file name is the fixed prefix plus the key, in the working directory.
    File png = new File("pfodWifiConfigV1_" + key + ".PNG");
    // Decodes the image with ZXing and compares it with the SSID, security, key, port and host
    // lines, each ended by a newline.
    String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
        new BufferedImageLuminanceSource(ImageIO.read(png))))).getText();
    assertEquals("pfodWifiConfigV1\nWPA2-PSK\n" + key + "\nPortNo: 23\nwww.wifi-config.example\n", text);
    // After writing, the button is disabled until another key is made.
    assertFalse(writeQRcodeButton.isEnabled());
    png.delete();
  }

  @Test
  public void copyPutsTheKeyOnTheClipboard() throws Exception {
    String key = makeKey();
    chooseFromPopup(hashResult, "popupCopyMenu");
    assertEquals(key, clipboard.getData(DataFlavor.stringFlavor));
  }

  @Test
  public void pasteAppendsClipboardTextOnly() throws Exception {
    String before = frame.inputTextArea.getText();
    clipboard.setContents(new StringSelection("pasted text"), null);
    chooseFromPopup(frame.inputTextArea, "popupPasteMenu");
    assertEquals(before + "pasted text", frame.inputTextArea.getText());

    // A transferable offering no flavors stands for non-text clipboard content, and pasting it
    // must leave the text area unchanged.
    clipboard.setContents(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[0]; }
      public boolean isDataFlavorSupported(DataFlavor flavor) { return false; }
      public Object getTransferData(DataFlavor flavor) { throw new UnsupportedOperationException(); }
    }, null);
    chooseFromPopup(frame.inputTextArea, "popupPasteMenu");
    assertEquals(before + "pasted text", frame.inputTextArea.getText());
  }

  @Test
  public void encodingRules() {
    // Three bytes give four six-bit characters with a as 0: 0,0,1 has 1 in the last group, giving
    // b. 0x80 is 128, which is 2 in the third group and 0 in the fourth, giving c then a.
    assertEquals("aaab", new String(MainFrame.convertBytesTo64BitChars(new byte[] {0, 0, 1})));
    assertEquals("aaca", new String(MainFrame.convertBytesTo64BitChars(new byte[] {0, 0, (byte) 0x80})));
  }

  /** Moves the mouse over the text area, once for each i from from to to - 1. */
  private void moveMouse(int from, int to) throws Exception {
    onEdt(() -> {
      for (int i = from; i < to; i++) {
        // Positions cycle through 50 x and 30 y values, so consecutive events differ.
        frame.inputTextArea.dispatchEvent(new MouseEvent(frame.inputTextArea, MouseEvent.MOUSE_MOVED,
            System.currentTimeMillis(), 0, 10 + i % 50, 10 + i % 30, 0, false));
      }
    });
  }

  private String makeKey() throws Exception {
    // 256 moves fill the array, and the empty runnable after them waits for the key to be made.
    moveMouse(0, 256);
    onEdt(() -> { });
    return hashResult.getText();
  }

  /** Right-clicks the component (the popup trigger), then chooses the menu's one item. */
  private void chooseFromPopup(Component component, String menuName) throws Exception {
    // A button-3 press flagged as the popup trigger is what opens the component's popup menu.
    onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    JPopupMenu menu = field(menuName);
    assertTrue(menu.isVisible());
    onEdt(() -> ((JMenuItem) menu.getComponent(0)).doClick());
  }

  @SuppressWarnings("unchecked")
  private <T> T field(String name) throws Exception {
    // getDeclaredField sees only fields declared in MainFrame itself, not inherited ones.
    java.lang.reflect.Field field = MainFrame.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(frame);
  }

  static void onEdt(Runnable runnable) throws Exception {
    // Blocks the calling thread until the runnable has run on the event thread, and rethrows its
    // failure wrapped in an InvocationTargetException; pfodQRpskTest reuses it.
    SwingUtilities.invokeAndWait(runnable);
  }
}
