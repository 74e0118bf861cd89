/*
 * Starts the desktop application. It stores the working directory in the rootPath system property,
 * sets the decimal symbols and the patch version, then builds the Spring context and launches the
 * UI through StartApp.
 */
package ecr;

import ecr.utils.Constants;
import ecr.utils.Utils;
import ecr.utils.Version;

import javax.swing.JOptionPane;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Main {
	
	public static void main(String[] args) {
		
		try {
			
			System.setProperty("rootPath", System.getProperty("user.dir"));
			Utils.setDecimalSymbols();
			Version.PATCH = 0;
			startApp();
			
		} catch (Exception exception) {
			exception.printStackTrace();
			JOptionPane.showMessageDialog(null, exception.getMessage(), "\u0413\u0440\u0435\u0448\u043a\u0430", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private static void startApp() {
		
		try {
			
			// The context is kept in Constants so other code can reach it. register must come
			// before refresh, because beans such as StartApp exist only after refresh.
			Constants.APPLICATION_CONTEXT = new AnnotationConfigApplicationContext();
			Constants.APPLICATION_CONTEXT.register(ApplicationConfiguration.class);
			Constants.APPLICATION_CONTEXT.refresh();
			
			StartApp start = Constants.APPLICATION_CONTEXT.getBean(StartApp.class);
			start.start();
			
			Constants.APPLICATION_CONTEXT.registerShutdownHook();
			
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(null, exception.getMessage(), "\u0413\u0440\u0435\u0448\u043a\u0430", JOptionPane.ERROR_MESSAGE);
			exception.printStackTrace();
			// Any failure while building the context or starting the UI shows the message in a
			// modal dialog and then ends the process.
			System.exit(0);
		}
	}
}
