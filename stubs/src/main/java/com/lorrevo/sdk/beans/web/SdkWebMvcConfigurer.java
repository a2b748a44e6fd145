/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): text answers of controllers and
 * facades are written in UTF-8 (Spring MVC's default for plain strings is ISO-8859-1, and the
 * service runs with @EnableWebMvc, without Spring Boot's MVC settings). JSON is Jackson's, UTF-8.
 */
package com.lorrevo.sdk.beans.web;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class SdkWebMvcConfigurer implements WebMvcConfigurer {

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        for (HttpMessageConverter<?> converter : converters) {
            if (converter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) converter).setDefaultCharset(StandardCharsets.UTF_8);
            }
        }
    }
}
