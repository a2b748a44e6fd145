/*
 * Sets up the executor module's Spring context: it component-scans the executor package, registers
 * MyBatis mapper interfaces found in any infra.persistence.mapper subpackage, and supplies a
 * SpringContextUtils bean only when the container has none. A nested MVC configuration enables
 * Spring Web MVC and serves static files from the classpath front folder.
 */
package com.lorrevo.allinapaas.executor.autoconfigure;

import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@ComponentScan("com.lorrevo.allinapaas.executor")
public class AllinapaasExecutorAutoConfiguration {

    @Bean
    public MapperScannerConfigurer allinapaasExecutorMapperScannerConfigurer() {
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // The ** matches any depth of packages, so mapper interfaces under each module's
        // infra.persistence.mapper package are registered.
        mapperScannerConfigurer.setBasePackage("com.lorrevo.allinapaas.executor.**.infra.persistence.mapper");
        return mapperScannerConfigurer;
    }

    /**
     * 显式注册 SpringContextUtils Bean（容器中尚无该 Bean 时）。
     */
    @Bean
    @ConditionalOnMissingBean(SpringContextUtils.class)
    public SpringContextUtils springContextUtils(ApplicationContext applicationContext) {
        SpringContextUtils spring = new SpringContextUtils();
        // The context is set here, so the bean holds it once returned.
        spring.setApplicationContext(applicationContext);
        return spring;
    }
    /**
     * web静态资源
     */
    @Configuration
    @EnableWebMvc
    public class AllinapaasExecutorMvcConfig implements WebMvcConfigurer  {

        @Override
        public void addResourceHandlers(ResourceHandlerRegistry registry) {
            // The pattern matches a path of one or more segments, and the matched path is looked
            // up under classpath:/front/. For example, a request for /app/index.html is resolved
            // as classpath:/front/app/index.html. Since @EnableWebMvc switches off Spring Boot's
            // default MVC setup, handlers like this one are registered explicitly.
            registry.addResourceHandler("/*/**").addResourceLocations("classpath:/front/");
        }

    }
}
