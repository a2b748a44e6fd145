/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a setting by file and key.
 * "application" is the service's own configuration (application.yml and its overrides); any other
 * name is the classpath file <name>.properties (e.g. key.properties with the RSA key pair).
 */
package com.lorrevo.sdk.beans.core.util;

import com.lorrevo.sdk.beans.core.spring.SpringPropertyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertiesUtil {

    private static final String APPLICATION = "application";

    private static final Map<String, Properties> FILES = new ConcurrentHashMap<>();

    private PropertiesUtil() {
    }

    public static String getPropertyByKey(String file, String key) {
        if (APPLICATION.equals(file)) {
            return SpringPropertyUtils.getProperty(key);
        }
        return FILES.computeIfAbsent(file, PropertiesUtil::load).getProperty(key);
    }

    private static Properties load(String file) {
        Properties properties = new Properties();
        String name = file.endsWith(".properties") ? file : file + ".properties";
        try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("读取配置文件失败: " + name, e);
        }
        return properties;
    }
}
