package au.com.ralmefen.pfodQRpsk;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The application's About box: its title, version and description, from the settings that main creates.
 * <br>Closed with its window's close box, which hides it until the next About ...
 */
public class AboutDialog extends JDialog {

  public AboutDialog(Frame parent, boolean modal) {
    super(parent, modal);
    IApplicationSettings settings = pfodQRpsk.getApplicationSettings();
    setTitle("About " + settings.getAPP_TITLE());
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    getContentPane().add(new JLabel(settings.getAPP_TITLE() + "   Version: " + settings.getVersion()), BorderLayout.NORTH);
    getContentPane().add(new JLabel(settings.getABOUT_BOX_DESCRIPTION()), BorderLayout.CENTER);
  }
}
