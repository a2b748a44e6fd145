/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): closes Word templates (poi-tl) and
 * streams quietly.
 */
package com.lorrevo.sdk.beans.word.util;

import com.deepoove.poi.XWPFTemplate;
import com.lorrevo.sdk.beans.core.util.ResourceCloseUtil;

import java.io.OutputStream;

public final class WordResourceCloseUtil {

    private WordResourceCloseUtil() {
    }

    public static void closeXWPFTemplate(XWPFTemplate template) {
        ResourceCloseUtil.close(template);
    }

    public static void closeOutputStream(OutputStream out) {
        ResourceCloseUtil.closeOutputStream(out);
    }
}
