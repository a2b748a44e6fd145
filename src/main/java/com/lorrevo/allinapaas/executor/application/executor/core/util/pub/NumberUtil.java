package com.lorrevo.allinapaas.executor.application.executor.core.util.pub;

/**
 * 数值工具
 */
public class NumberUtil {

    /** 批量处理时每批的条数 */
    public static final int BATCH_SIZE = 200;

    private NumberUtil() {
    }

    /**
     * size 条记录按每批 200 条需要的批数（向上取整），如 450 条为 3 批，0 条为 0 批
     */
    public static int calcLoop(int size) {
        return (size + BATCH_SIZE - 1) / BATCH_SIZE;
    }
}
