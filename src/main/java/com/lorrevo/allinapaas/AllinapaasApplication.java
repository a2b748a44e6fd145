/*
 * Starts the whole application in one JVM. Spring scans components in every package under
 * com.lorrevo, and MyBatis registers mapper interfaces found in any infra.persistence.mapper
 * package below allinapaas. The executor auto-configuration is imported directly, so the executor
 * runs beside the console.
 */
package com.lorrevo.allinapaas;

import com.lorrevo.allinapaas.executor.autoconfigure.AllinapaasExecutorAutoConfiguration;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * allinapaas 控制台与执行器的启动类：控制台各领域与同进程内的执行器一起启动。
 */
@SpringBootApplication(scanBasePackages = "com.lorrevo")
@MapperScan("com.lorrevo.allinapaas.**.infra.persistence.mapper")
@Import(AllinapaasExecutorAutoConfiguration.class)
public class AllinapaasApplication {

    /**
     * Command-line arguments are passed to Spring so they can override configured properties.
     */
    public static void main(String[] args) {
        SpringApplication.run(AllinapaasApplication.class, args);
    }
}
