/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): closes Word templates (poi-tl) and
 * streams quietly.
 */
package com.lorrevo.sdk.beans.word.util;

import com.deepoove.poi.XWPFTemplate;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WordResourceCloseUtil {

    private static final Logger logger = LoggerFactory.getLogger(WordResourceCloseUtil.class);

    private WordResourceCloseUtil() {
    }

    public static void closeXWPFTemplate(XWPFTemplate template) {
        close(template);
    }

    public static void closeOutputStream(OutputStream out) {
        close(out);
    }

    private static void close(Closeable closeable) {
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
