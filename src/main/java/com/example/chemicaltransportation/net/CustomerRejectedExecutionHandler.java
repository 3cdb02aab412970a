/*
 * Rejection policy for a ThreadPoolExecutor that silently drops any task the pool refuses, with no
 * exception thrown and no retry.
 */
package com.example.chemicaltransportation.net;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 自定义线程池异常异常处理类
 */
public class CustomerRejectedExecutionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // 被拒绝的任务直接丢弃
    }
}
