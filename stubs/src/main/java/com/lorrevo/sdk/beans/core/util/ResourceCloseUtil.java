/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): closes streams quietly.
 */
package com.lorrevo.sdk.beans.core.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceCloseUtil {

    private static final Logger logger = LoggerFactory.getLogger(ResourceCloseUtil.class);

    private ResourceCloseUtil() {
    }

    public static void closeInputStream(InputStream in) {
        close(in);
    }

    public static void closeOutputStream(OutputStream out) {
        close(out);
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            logger.warn("关闭资源失败: {}", e.getMessage());
        }
    }
}
