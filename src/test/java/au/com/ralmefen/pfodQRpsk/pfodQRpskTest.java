/*
 * Starts the program through pfodQRpsk.main and checks what a user first meets: the log file it
 * writes, the main window's title and fields, and the Help menu's About dialog. Each test runs
 * main again, and the frame is disposed afterwards. Event-thread work goes through
 * MainFrameTest.onEdt, so it is waited for before assertions run.
 */
package au.com.ralmefen.pfodQRpsk;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starting the program as a user does (needs a display, e.g. Xvfb).
 */
public class pfodQRpskTest {

  @Before
  public void startProgram() throws Exception {
    pfodQRpsk.main(new String[0]);
    MainFrameTest.onEdt(() -> { });
  }

  @After
  public void closeWindow() throws Exception {
    MainFrameTest.onEdt(() -> pfodQRpsk.mainFrame.dispose());
  }

  @Test
  public void mainKeepsTheLogAndShowsTheWindow() throws Exception {
    String log = new String(Files.readAllBytes(Paths.get("pfodQRpsk.txt")), "UTF-8");
    assertTrue(log, log.startsWith("Log File for pfodQRpsk Rev1.5.1 "));
    assertTrue(log, log.contains("(c)2015 Example Software Pty. Ltd. (www.maker.example)"));
    assertTrue(log, log.contains(" Applicaton version:1.5.1  31th March 2015"));

    MainFrame frame = pfodQRpsk.mainFrame;
    assertTrue(frame.isShowing());
    assertEquals("pfodQRpsk Rev1.5.1 -- www.qrapp.example  (c)2015 Sample Devices Pty. Ltd ", frame.getTitle());
    assertEquals("pfodWifiConfigV1", frame.SSID_field.getText());
    assertEquals("WPA2-PSK", frame.Security_field.getText());
    assertEquals("23", frame.PortNo_field.getText());
    // The text area starts with the instruction text from ApplicationSettings.
    assertEquals(ApplicationSettings.INSTRUCTIONS, frame.inputTextArea.getText());
  }

  @Test
  public void helpAboutOpensTheDialogAgainAndAgain() throws Exception {
    // Help is the second menu (index 1), and About ... is its first item.
    JMenuItem about = pfodQRpsk.mainFrame.getCurrentMenuBar().getMenu(1).getItem(0);
    assertEquals("About ...", about.getText());

    AboutDialog dialog = openAbout(about);
    StringBuilder text = new StringBuilder();
    for (Component label : dialog.getContentPane().getComponents()) {
      text.append(((JLabel) label).getText());
    }
    assertTrue(text.toString(), text.toString().contains(pfodQRpsk.getApplicationSettings().getABOUT_BOX_DESCRIPTION()));
    assertTrue(text.toString(), text.toString().contains("1.5.1  31th March 2015"));
    Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    // The dialog's bounds must lie wholly inside the screen.
    assertTrue(dialog.getBounds().toString(), screen.contains(dialog.getBounds()));
    close(dialog);

    // Reopening must show the same dialog object, since closing only hides it.
    assertSame(dialog, openAbout(about));
    close(dialog);
  }

  /** Chooses About ... from invokeLater, as the modal dialog blocks, and waits for it to show. */
  private AboutDialog openAbout(JMenuItem about) throws Exception {
    SwingUtilities.invokeLater(() -> about.doClick());
    // Polls up to 100 times, 100 ms apart, giving about ten seconds before the test fails.
    for (int tries = 0; tries < 100; tries++) {
      for (Window window : Window.getWindows()) {
        if (window instanceof AboutDialog && window.isShowing()) {
          return (AboutDialog) window;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("About dialog did not show");
  }

  private void close(AboutDialog dialog) throws Exception {
    // A window-closing event acts as the close box, and the dialog must then be hidden.
    MainFrameTest.onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    assertFalse(dialog.isVisible());
  }
}
