package au.com.ralmefen.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Keeps the application's log file: once set up, what is printed to System.out and System.err
 * is written to the file as well.
 */
public class Logging {

  /**
   * Creates the log file, writes firstLine to it, then copies System.out and System.err into it.
   * <br>If the file cannot be written the error is printed to System.err and the console is left as it was.
   *
   * @param logFileName file to write
   * @param firstLine first line of the file
   * @param echoToConsole true to keep printing to the console too
   * @param append true to add to the last log file, false to start it afresh
   */
  public static void initializeLogging(String logFileName, String firstLine, boolean echoToConsole, boolean append) {
    try {
      OutputStream logFile = new FileOutputStream(logFileName, append);
      new PrintStream(logFile, true).println(firstLine);
      System.setOut(new PrintStream(new LogStream(logFile, echoToConsole ? System.out : null), true));
      System.setErr(new PrintStream(new LogStream(logFile, echoToConsole ? System.err : null), true));
    } catch (Throwable t) {
      System.err.println("Error opening log file " + logFileName + " " + t.getMessage());
    }
  }

  /**
   * Writes to the log file and, when console is not null, to the console as well.
   */
  static class LogStream extends OutputStream {
    private final OutputStream logFile;
    private final OutputStream console;

    LogStream(OutputStream logFile, OutputStream console) {
      this.logFile = logFile;
      this.console = console;
    }

    @Override
    public void write(int b) throws IOException {
      write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      if (console != null) {
        console.write(b, off, len);
      }
      logFile.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
      if (console != null) {
        console.flush();
      }
      logFile.flush();
    }
  }
}
