/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): static access to the service's
 * settings (application.yml and its overrides). It takes the environment as a bean-factory
 * post-processor, i.e. before any ordinary bean is created; code that runs before the context
 * exists reads application.yml from the classpath.
 */
package com.lorrevo.sdk.beans.core.spring;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.StandardEnvironment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

@Component
public class SpringPropertyUtils implements EnvironmentAware, BeanFactoryPostProcessor {

    private static volatile Environment environment;

    @Override
    public void setEnvironment(Environment env) {
        SpringPropertyUtils.environment = env;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        // 只为提早取得 Environment
    }

    public static String getProperty(String key) {
        return environment().getProperty(key);
    }

    private static Environment environment() {
        Environment env = environment;
        if (env == null) {
            StandardEnvironment standalone = new StandardEnvironment();
            ClassPathResource yml = new ClassPathResource("application.yml");
            if (yml.exists()) {
                try {
                    for (PropertySource<?> source : new YamlPropertySourceLoader().load("application.yml", yml)) {
                        standalone.getPropertySources().addLast(source);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            env = standalone;
        }
        return env;
    }
}
