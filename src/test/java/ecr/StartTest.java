/*
 * Checks that a Spring context built from ApplicationConfiguration refreshes and supplies a
 * StartApp bean. Try-with-resources closes the context afterwards.
 */
package ecr;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class StartTest {

	@Test
	public void contextFromApplicationConfigurationHandsOutStartApp() {
		// Built as Main.startApp builds it.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.register(ApplicationConfiguration.class);
			context.refresh();
			assertNotNull(context.getBean(StartApp.class));
		}
	}
}
