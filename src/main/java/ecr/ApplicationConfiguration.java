/*
 * Declares the Spring configuration: turns on annotation-driven transactions, scans the ecr
 * packages for components and registers a StartApp bean.
 */
package ecr;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@ComponentScan(basePackages = { "ecr.*" })
public class ApplicationConfiguration {
	
	@Bean
    public StartApp getStartAppBean() {
        return new StartApp();
    }
}
