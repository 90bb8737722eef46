/*
 * Checks both outcomes of Logging.initializeLogging. With a writable file in append mode, the
 * first line and later prints land after the old content and are echoed to the console stream. A
 * path in a folder that does not exist makes opening fail, so System.err is left as it was and
 * carries the report. The real streams are saved first and put back in finally.
 */
package au.com.ralmefen.logging;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class LoggingTest {

  @Test
  public void appendsAndEchoesOrReportsAnUnwritableFile() throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    try {
      File logFile = new File("logging-test.txt");
      Files.write(logFile.toPath(), "old\n".getBytes());
      ByteArrayOutputStream console = new ByteArrayOutputStream();
      System.setOut(new PrintStream(console, true));
      Logging.initializeLogging(logFile.getPath(), "first line", true, true);
      System.out.print("printed");
      System.out.flush();
      // println ends the first line with the platform separator while print adds none, so the file
      // ends exactly at the printed text.
      assertEquals("old\nfirst line" + System.lineSeparator() + "printed", new String(Files.readAllBytes(logFile.toPath())));
      assertEquals("printed", console.toString());

      ByteArrayOutputStream errors = new ByteArrayOutputStream();
      PrintStream errorStream = new PrintStream(errors, true);
      System.setErr(errorStream);
      Logging.initializeLogging("no-such-folder/log.txt", "first line", true, false);
      assertSame(errorStream, System.err);
      assertTrue(errors.toString(), errors.toString().contains("Error opening log file no-such-folder/log.txt"));
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
  }
}
