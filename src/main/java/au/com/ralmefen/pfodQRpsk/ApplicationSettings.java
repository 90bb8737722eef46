/*
 * Supplies the fixed strings and constants of the pfodQRpsk application: labelled SSID, security,
 * password and port values, instructions, title, version and log file text. Static fields hold the
 * values, and the instance methods that implement IApplicationSettings only return or join them,
 * so every instance yields the same strings.
 */
package au.com.ralmefen.pfodQRpsk;

public class ApplicationSettings implements IApplicationSettings {


	/**
	 * These fields are public and non-final, so any code can reassign them at runtime; only the
	 * fields marked final below are fixed.
	 */
	public static String SSID_LABEL = "SSID: ";
	public static String SECURITY_LABEL = "Security: ";
	public static String PASSWORD_LABEL = "Password: ";
	public static String SSID = "pfodWifiConfigV1";
	public static String SECURITY = "WPA2-PSK";
	public static String PORTNO_LABEL = "PortNo: ";
	public static String PORTNO = "23";

	/**
	 * Read once when the class loads, e.g. "\n" on Linux or "\r\n" on Windows; it must stay
	 * declared above INSTRUCTIONS, whose static initializer reads it, or that forward reference
	 * would not compile.
	 */
	private static String newLine = System.getProperty("line.separator");

	// return the endOfLine characters
	@Override
	public String getNewLine() {
		return newLine;
	}
	
	@Override
	public String getLogFileName() {
		return logFileName;
	}

	@Override
	public String getVersion() {
		return versionString + "  31th March 2015";
	}

	@Override
	public String getAPP_TITLE() {
		// Yields "pfodQRpsk Rev1.5.1" from APP_NAME and versionString, with no space between Rev
		// and the number.
		return APP_NAME + " Rev" + versionString;
	}

	@Override
	public String getABOUT_BOX_DESCRIPTION() {
		// Line breaks here are HTML <br> tags, not newLine, unlike the plain-text INSTRUCTIONS.
		return "<html><br>This application generates 'random' 128 bit secret keys and encodes "
				+ "them as 22 alpha-numeric chars "
				+ "<br>The 23rd char is always 'p'"
				+ "<br>Move your mouse in the text window to initialize the key generator."
				+ "<br>When the progress bar is full, the HMAC-SHA256 of your mouse movements"
				+ "<br>and the current computers nano sec time will be displayed."
				+ "<br>The result is essential random and not reproduceable a second time even using the exactly the same mouse movements."
				+ "<br><br> This application is licenced under the terms and conditions in  http://www.maker.example/pfodQRpsk_Licence.txt"
				+ "<br><br>" 
				+ "This application includes hash code from &nbsp;&nbsp; http://www.gnu.org/software/gnu-crypto/ <br>and QRcode from &nbsp;&nbsp; https://github.com/zxing/zxing &nbsp;&nbsp;under their respective licences";
	}
	
	@Override
	public String getInstructions() {
		return INSTRUCTIONS;
	}


	/**
	 * Built at class load from newLine, so its line endings match the platform; it starts with an
	 * empty line and indents each following line by four spaces.
	 */
	public static String INSTRUCTIONS = newLine
	+ "    This application generates 'random' 128bit secret keys and encodes them as 22 alpha-numeric chars" + newLine
	+ "    The 23rd char is always 'p'" + newLine
	+ "    The QRcode file is written to the same directory the pfodQRpsk.jar file is in" + newLine
	+ "    The QRcode image contains the SSID, Security, Password and PortNo" + newLine + newLine
	+ "    Move your mouse in the text window to initialize the key generator." + newLine + newLine
	+ "    The HMAC-SHA256 of your mouse movements and the current computer's nano second time will be displayed" + newLine
	+ "    The result is essential random and not reproduceable a second time" + newLine
	+ "    even using the exactly the same mouse movements." + newLine;
	

	public static final int MIN_BYTES = 512;

	
	public static final String versionString = "1.5.1";	
	
	public static final String FCC_HOME_PAGE = "www.maker.example";

	public static final String logFileName = "pfodQRpsk.txt";
	/**
	 * versionString is a constant, so this reads "Log File for pfodQRpsk Rev1.5.1 " with a
	 * trailing space.
	 */
	public static String logFileFirstLine = "Log File for pfodQRpsk Rev" + versionString + " ";
	public static String logFileCopyright = "(c)2015 Example Software Pty. Ltd. (www.maker.example)";
	/**
	 * Holds whatever INSTRUCTIONS referred to at class load; reassigning INSTRUCTIONS later does
	 * not change this field.
	 */
	public static String logFileText = INSTRUCTIONS;
	
	public static final String APP_NAME = "pfodQRpsk";
	
	public static final String COPYRIGHT = "(c)2015 Example Software Pty. Ltd";

	public static final String thePfodAddress = "www.product.example";

}
