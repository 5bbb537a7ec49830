/*
 * Runs main in a child JVM and reads its output. The test checks that the hooks ShutdownManager
 * holds run after main ends, in the order added, and that a removed hook does not run.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ShutdownManagerTest {

	/**
	 * Run in a child JVM: adds three hooks, removes the second and exits.
	 */
	public static void main(String[] args) {
		ShutdownManager manager = ShutdownManager.getInstance();
		Thread removed = new Thread(() -> System.out.println("removed"));
		manager.addShutdownHook(new Thread(() -> System.out.println("first")));
		manager.addShutdownHook(removed);
		manager.addShutdownHook(new Thread(() -> System.out.println("second")));
		manager.removeShutdownHook(removed);
		System.out.println("exiting");
	}

	@Test(timeout = 60000)
	public void hooksRunInTheOrderAddedWhenTheJvmExits() throws Exception {
		// Uses the same java binary and class path as the test, so the child loads these classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ShutdownManagerTest.class.getName())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		List<String> lstLines;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			// Reading to the end of the stream waits until the child closes its output when it
			// exits.
			lstLines = reader.lines().collect(Collectors.toList());
		}

		// "exiting" comes first because the hooks run only as the JVM shuts down after main
		// returns.
		assertEquals(0, process.waitFor());
		assertEquals(Arrays.asList("exiting", "first", "second"), lstLines);
	}

}
