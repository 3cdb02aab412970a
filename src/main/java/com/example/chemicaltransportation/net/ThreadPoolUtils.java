/*
 * Runs background work on one static pool shared by every caller, created when the class loads and
 * never shut down here. It holds 8 core threads, up to 64 in all, and a bounded queue of 64 tasks,
 * so the pool can hold at most 128 tasks at a time. Callers only pass Runnables to execute and
 * never reach the executor.
 */
package com.example.chemicaltransportation.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池类
 */
public class ThreadPoolUtils {

    /**
     * 核心线程数
     */
    private static int CORE_POOL_SIZE = 8;
    /**
     * 最大线程数
     * 当工作队列存满的时候，会以此参数，创建新线程
     */
    private static int MAX_POOL_SIZE = 64;

    /**
     * 空闲线程存活时间
     * （针对最大线程数使用，当线程执行完任务后，超出核心线程使用，会在此设置的存活时间后自动销毁线程，降低系统运行资源消耗）
     */
    private static int KEEP_ALIVE_TIME = 5;

    /**
     * 线程池等待任务队列
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(MAX_POOL_SIZE);

    /**
     * 自定义线程池
     */
    private static ThreadPoolExecutor threadpool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue);

    /**
     * 工具类，不可实例化
     */
    private ThreadPoolUtils() {
    }

    /**
     * 执行任务
     */
    public static void execute(Runnable r) {
        // No rejection handler is passed to the executor, so the JDK default applies: once 64
        // tasks are queued and 64 threads are busy, this call throws RejectedExecutionException to
        // the caller.
        threadpool.execute(r);
    }

}
