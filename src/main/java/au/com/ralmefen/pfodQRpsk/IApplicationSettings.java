/*
 * Getters for application text and settings, all returning strings, implemented by
 * ApplicationSettings.
 */
package au.com.ralmefen.pfodQRpsk;

public interface IApplicationSettings {
	public String getABOUT_BOX_DESCRIPTION() ;
	public String getInstructions();
	public String getAPP_TITLE();
	public String getVersion();
	public String getNewLine();
	public String getLogFileName();

}
