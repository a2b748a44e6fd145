/*
 * Runs queued WikiRepoPushTask items one at a time, in the order they were added, on a single
 * background thread. The queue and the running flag are static, so every caller shares them.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * wiki 文档仓库提交队列：addTask 只入队，start 在一个后台线程中依次执行队列中的任务直到队列为空
 */
public class WikiRepoCommitQueueExecutor {

    private static final Logger logger = LoggerFactory.getLogger(WikiRepoCommitQueueExecutor.class);

    private static final ConcurrentLinkedQueue<WikiRepoPushTask> taskQueue = new ConcurrentLinkedQueue<>();

    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    private WikiRepoCommitQueueExecutor() {
    }

    public static void addTask(WikiRepoPushTask task) {
        taskQueue.add(task);
    }

    /**
     * 队列已在执行时不再启动新线程
     */
    public static void start() {
        if (!isRunning.compareAndSet(false, true)) {
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                WikiRepoPushTask task;
                // A task that throws is logged, and the loop moves on to the next task.
                while ((task = taskQueue.poll()) != null) {
                    try {
                        task.execute();
                    } catch (Exception e) {
                        logger.error("wiki 文档仓库提交任务失败 " + e.getMessage(), e);
                    }
                }
            } finally {
                // A task added after the last poll but before the flag is cleared would sit
                // unseen. The queue is therefore checked again after clearing, and a new worker is
                // started if anything remains.
                isRunning.set(false);
                if (!taskQueue.isEmpty()) {
                    start();
                }
            }
        }, "wiki-repo-commit");
        thread.start();
    }
}
