/*
 * Stand-in for the services of the cloud portal (allintcp) and the paas services, which cannot be
 * had here: registers the mappers of their in-process replacements (named by their full class
 * names, so that they never clash with the product's mappers).
 */
package com.lorrevo.allintcp.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

@Configuration
@MapperScan(basePackages = {"com.lorrevo.allintcp.**.infra.persistence.mapper", "com.lorrevo.paas.**.infra.persistence.mapper"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
public class AllintcpStandinConfiguration {
}
