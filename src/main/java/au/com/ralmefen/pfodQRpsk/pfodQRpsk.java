package au.com.ralmefen.pfodQRpsk;

import au.com.ralmefen.logging.Logging;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * This is the main class for the pfodQRpsk Application.<br>
 * It sets up logging and opens the GUI.<br>
 * 
 */
public class pfodQRpsk {
	
	
	static MainFrame mainFrame;
	
	// all the app variables are located in here
	private static ApplicationSettings applicationSettings;
	
	// this is a static block first called during the intitialization of this class
	static {	
		// first set up the logging file
		String workingDirectory = "." + System.getProperty("file.separator", "/");
		
		// The log file goes in the working directory, not the user's home.
		String logFileName = workingDirectory + ApplicationSettings.logFileName;
						
		Logging.initializeLogging(logFileName, ApplicationSettings.logFileFirstLine + new Date(), true, false);	
		System.out.println(ApplicationSettings.logFileCopyright);
	}
	
	
	/**
	 * Returns null until main has run.
	 */
	public static ApplicationSettings getApplicationSettings() {
		return applicationSettings;
	}	

	// do closing
	static class AppWindowAdapter extends WindowAdapter {
		@Override
		public void windowClosing(final WindowEvent e) {
			System.err.println("Closing Application");
			// closing the application is deferred to the Swing event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mainFrame.exit();
				}
			});
		}
	}
	

	/**
	 * This the main entrypoint for the application
	 * 
	 * @param args
	 *            not used
	 * 
	 */
	public static void main(final String[] args) {

		applicationSettings = new ApplicationSettings();

		System.out.println(ApplicationSettings.logFileText);
		System.out.println();		
		System.out.println(" Applicaton version:"+applicationSettings.getVersion() );

		
		
		
		// GUI Interface
		mainFrame = new MainFrame();		
		
		mainFrame.SSID_field.setText(ApplicationSettings.SSID);
		mainFrame.Security_field.setText(ApplicationSettings.SECURITY);
		mainFrame.PortNo_field.setText(ApplicationSettings.PORTNO);
		
		mainFrame.inputTextArea.setText(applicationSettings.getInstructions());
		mainFrame.addWindowListener(new AppWindowAdapter());
		mainFrame.pack();
		

		// pack() must run before this, because the sizes read here drive the centring and the
		// minimum size.
		Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();
		int ws = mainFrame.getSize().width;
		int hs = mainFrame.getSize().height;
		// Centres the packed frame, e.g. a 1920x1080 screen and an 800x400 frame give 560,340. A
		// frame larger than the screen gets a negative offset.
		int xs = (dims.width - ws) / 2;
		int ys = (dims.height - hs) / 2;

		int minWidth = 800;
		// Minimum width is the smaller of the packed width and 800, so 1000 gives 800 and 600
		// stays 600. Minimum height is the packed height.
		mainFrame.setMinimumSize(new Dimension(Math.min(ws, minWidth), hs));
		mainFrame.setLocation(xs, ys);
		mainFrame.setTitle(applicationSettings.getAPP_TITLE() + " -- www.qrapp.example  (c)2015 Sample Devices Pty. Ltd ");
		mainFrame.setVisible(true);
	}
}
