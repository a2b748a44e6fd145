/*
 * Runs GitRepoPushTask instances one after another on a background thread fed by a shared static
 * queue. run() enqueues the task and starts a worker unless isRunning shows one is active.
 * addTask() only enqueues, so its task waits for a later run() or start().
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GitRepoPushQueueExecutor {

    private static Logger logger = LoggerFactory.getLogger(GitRepoPushQueueExecutor.class);

    private static ConcurrentLinkedQueue<GitRepoPushTask> taskQueue = new ConcurrentLinkedQueue<>();

    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    public static void addTask(GitRepoPushTask task) {
        taskQueue.add(task);
    }

    public static void run(GitRepoPushTask task) {
        // 将该任务放入队列
        taskQueue.add(task);
        // 如果队列已经在运行了，则不再执行了
        if (isRunning.get())
            return;
        start();
    }

    public static synchronized void start() {
        // 如果队列已经在运行了，则不再执行了
        if (isRunning.get())
            return;

        loop();
    }

    public static void loop() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                while (!taskQueue.isEmpty()) {
                    GitRepoPushTask task = taskQueue.poll();
                    try {
                        // A failing task is logged and skipped so the rest of the queue still
                        // drains.
                        task.execute();
                    } catch (Exception e) {
                        logger.error("wiki \u6587\u6863\u4ed3\u5e93\u63a8\u9001\u4efb\u52a1\u5931\u8d25 " + e.getMessage(), e);
                    }
                }
                isRunning.set(false);
                // Re-checks after clearing the flag, so a task that was added while the worker was
                // finishing, and turned away by the flag, still gets a new worker.
                if (!taskQueue.isEmpty())
                    start();
            }
        };
        // 先标记运行中，避免线程结束后被覆盖为运行状态
        isRunning.set(true);
        thread.start();
    }

}
