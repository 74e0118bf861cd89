/*
 * The constructor starts socat and copies its output to stderr on a daemon thread. It blocks until
 * the device script prints a line containing "ready" and the link to the port exists. close stops
 * socat and deletes the link and then the folder.
 */
package ecr.ecrcommunication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs socat with stubs/FiscalDevice.java behind a pseudo-terminal linked in a temporary folder;
 * with no arguments nothing answers behind it.
 */
public class FiscalDeviceStandIn implements AutoCloseable {

	private final Process process;
	private final Path folder;
	public final String port;

	public FiscalDeviceStandIn(String... args) throws Exception {
		folder = Files.createTempDirectory("ecr");
		port = folder.resolve("ttyS0").toString();
		// The script runs in single-file source mode with the java of the current JVM. With no
		// arguments, sleep takes its place.
		String behind = args.length == 0 ? "sleep 600" : System.getProperty("java.home") + "/bin/java stubs/FiscalDevice.java " + String.join(" ", args);
		process = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "EXEC:" + behind).redirectErrorStream(true).start();
		// A count of zero makes await return at once, since sleep prints nothing.
		CountDownLatch ready = new CountDownLatch(args.length == 0 ? 0 : 1);
		Thread reader = new Thread(() -> {
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = lines.readLine()) != null;) {
					System.err.println(line);
					if (line.contains("ready")) {
						ready.countDown();
					}
				}
			} catch (Exception ex) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		if (!ready.await(60, TimeUnit.SECONDS)) {
			throw new IllegalStateException("the stand-in did not start");
		}
		// Waits up to 100 × 50 ms = 5 s for socat to create the link, and returns even if the link
		// never appears.
		for (int i = 0; i < 100 && !new File(port).exists(); i++) {
			Thread.sleep(50);
		}
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		process.waitFor(10, TimeUnit.SECONDS);
		Files.deleteIfExists(Path.of(port));
		Files.deleteIfExists(folder);
	}
}
