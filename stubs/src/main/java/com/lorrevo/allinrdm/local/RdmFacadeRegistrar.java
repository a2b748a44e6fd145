/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: registers one bean
 * per facade interface of the service (com.lorrevo.allinrdm.*.console.facade), a JDK proxy that
 * serves the calls in-process (RdmFacadeHandler), so that @Autowired and
 * SpringContextUtils.getBean(XService.class) find exactly one bean. Bean name = the interface's
 * simple name with a lower-case first letter.
 */
package com.lorrevo.allinrdm.local;

import java.lang.reflect.Proxy;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

@Component
public class RdmFacadeRegistrar implements BeanDefinitionRegistryPostProcessor {

    private static final String BASE_PACKAGE = "com.lorrevo.allinrdm";

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition definition) {
                return definition.getMetadata().isInterface() && definition.getMetadata().getClassName().matches(
                        "com\\.lorrevo\\.allinrdm\\.\\w+\\.console\\.facade\\.\\w+");
            }
        };
        scanner.addIncludeFilter((reader, factory) -> true);
        ListableBeanFactory beanFactory = (ListableBeanFactory) registry;
        ClassLoader classLoader = getClass().getClassLoader();
        for (BeanDefinition candidate : scanner.findCandidateComponents(BASE_PACKAGE)) {
            Class<?> facade = ClassUtils.resolveClassName(candidate.getBeanClassName(), classLoader);
            RootBeanDefinition definition = new RootBeanDefinition(facade);
            definition.setInstanceSupplier(() -> Proxy.newProxyInstance(classLoader, new Class<?>[]{facade},
                    new RdmFacadeHandler(facade, beanFactory)));
            registry.registerBeanDefinition(StringUtils.uncapitalize(facade.getSimpleName()), definition);
        }
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
    }
}
