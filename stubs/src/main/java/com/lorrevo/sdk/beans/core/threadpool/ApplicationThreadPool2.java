/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): the pool that runs the console's
 * long tasks (code generation, meta scans, deployments) in the background. A task's failure is
 * logged here, since nobody waits for it.
 */
package com.lorrevo.sdk.beans.core.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ApplicationThreadPool2 {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationThreadPool2.class);

    private static final int POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors());

    private final AtomicInteger threadNo = new AtomicInteger();

    private final ExecutorService executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> new Thread(r, "app-task-" + threadNo.incrementAndGet()));

    /** 提交任务，立即返回 */
    public Future<ExecuteRtnInfo> add(Callable<ExecuteRtnInfo> task) {
        String name = task.getClass().getName();
        return executor.submit(() -> {
            try {
                ExecuteRtnInfo rtn = task.call();
                if (rtn != null && !rtn.isSuccessFlag()) {
                    logger.warn("任务 {} 执行失败 {} {}", name, rtn.getFailCode(), rtn.getFailReason());
                }
                return rtn;
            } catch (Exception e) {
                logger.error("任务 {} 执行异常 {}", name, e.getMessage(), e);
                throw e;
            }
        });
    }

    @PreDestroy
    public void shutdown() {
        executor.shutdown();
    }
}
