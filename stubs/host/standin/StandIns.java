/*
 * Starts the server stand-ins of stubs/ on this machine, once per run, and points the app's server
 * settings (system properties read where the code names its servers) at them.
 */
package standin;

import java.io.File;
import java.io.IOException;

public class StandIns {
	private static final File DATA_DIR = new File("stubs/data");

	public static ServiceManagerServer serviceManager;
	public static String serviceManagerAddress;

	public static synchronized void start() throws IOException {
		if (serviceManager != null) {
			return;
		}
		serviceManager = new ServiceManagerServer(DATA_DIR);
		serviceManagerAddress = serviceManager.start();
		pointServiceManagerAt(serviceManagerAddress);
		System.setProperty("translate.server", new TranslationServer().start());
	}

	/** Points the service-manager settings, production and development alike, at one address. */
	public static void pointServiceManagerAt(String address) {
		String hostAndPort = address.substring("http://".length());
		System.setProperty("svcmgr.server", address);
		System.setProperty("svcmgr.devServer", address);
		System.setProperty("svcmgr.iconServer", hostAndPort);
		System.setProperty("svcmgr.devIconServer", hostAndPort);
	}
}
