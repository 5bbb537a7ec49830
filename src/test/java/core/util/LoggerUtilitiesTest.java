/*
 * Configures logging through LoggerUtilities in three ways: to a log file, to a named file plus a
 * file below an application folder in the user's home, and to a caller's appender. Regular
 * expressions check the line layout of each file or writer.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerUtilitiesTest {

	private final String home = System.getProperty("user.home");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each test adds appenders to the root logger and one changes user.home. Both are shared by
	 * the whole JVM, so both are undone after every test.
	 */
	@After
	public void removeAppenders() {
		Logger.getRootLogger().removeAllAppenders();
		System.setProperty("user.home", home);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void logsToTheConsoleAndToAFile() throws Exception {
		File logFile = new File(tmp.getRoot(), "logs/app.log");
		// The logs folder does not exist yet, but the file is still written. A console appender
		// comes first on the root logger.
		LoggerUtilities.configureStandardLogProperties(logFile);
		LoggerUtilities.LOGGER.info("to the file");

		assertTrue(Logger.getRootLogger().getAllAppenders().nextElement() instanceof ConsoleAppender);
		assertTrue(read(logFile).matches("(?s)\\[[\\d. :]+\\]\\[ INFO\\]\\[main\\]\\[core.util.LoggerUtilitiesTest.*to the file\\R"));
	}

	@Test
	public void logsToANamedFileAndUnderTheApplicationsFolder() throws Exception {
		// Two configurations run in a row. The message logged after both lands in the named file
		// and also in app/logs/logs.log under the changed user.home.
		LoggerUtilities.configureStandardLogProperties(tmp.getRoot(), "named.log");
		System.setProperty("user.home", tmp.getRoot().getPath());
		LoggerUtilities.configureStandardLogProperties("app");
		LoggerUtilities.LOGGER.warn("twice");

		File appLog = LoggerUtilities.getLogFile("app", "logs.log");
		assertEquals(new File(tmp.getRoot(), "app/logs/logs.log"), appLog);
		assertTrue(read(appLog).contains("twice"));
		assertTrue(read(new File(tmp.getRoot(), "named.log")).contains("[WARN ] core.util.LoggerUtilitiesTest"));
	}

	@Test
	public void givesACallersAppenderTheShortLayout() throws Exception {
		StringWriter writer = new StringWriter();
		// The appender keeps its writer, but its lines come out in the short layout of time,
		// thread, level, logger and message, not in the SimpleLayout it was made with.
		LoggerUtilities.configureStandardLogProperties(new WriterAppender(new SimpleLayout(), writer));
		LoggerUtilities.LOGGER.error("appended");

		assertTrue(writer.toString(), writer.toString().matches("\\[[\\d:]+\\]\\[main\\]\\[ERROR\\] core.util.LoggerUtilitiesTest.*: appended\\R"));
	}

}
