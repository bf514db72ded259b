/*
 * Shares one fixed-size thread pool across the process through an eagerly created singleton. Core
 * and maximum sizes are equal and the queue is unbounded. Tasks beyond the busy threads therefore
 * wait in line instead of spawning extra threads or being rejected. execute and remove forward to
 * the executor and ignore null.
 */
package com.gallarex.cec.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * ThreadPoolExecutor 参数含义：
     * 1. corePoolSize: 核心线程数，默认情况下核心线程会一直存活，即使处于闲置状态也不会受keepAliveTime限制。
     * 除非将allowCoreThreadTimeOut设置为true。
     * 2. maximumPoolSize: 线程池所能容纳的最大线程数。当活动线程数达到这个数值后，后续的新任务将会被阻塞。
     * 3. keepAliveTime: 非核心线程闲置时的超时时长，超过这个时长，非核心线程就会被回收。当ThreadPoolExecutor的
     * allowCoreThreadTimeOut属性设置为true时，keepAliveTime同样会作用于核心线程。
     * 4. unit: 用于指定keepAliveTime参数的时间单位，这是一个枚举。常用的有：TimeUnit.MILLISECONDS：毫秒、
     * TimeUnit.SECONDS：秒、TimeUnit.MINUTES：分。
     * 5. workQueue: 线程池中的任务队列。该队列主要用来存储已经被提交但是尚未执行的任务。一般用得比较多的是
     * LinkedBlockingQueue，也就是无界队列。
     * 6. threadFactory: 为线程池提供创建新线程的功能。这个我们一般使用默认即可。
     * 7. RejectedExecutionHandler：通过这个参数可以自定义任务拒绝策略。
     * 当线程池中的任务数已经达到最大值，且任务队列也已经满,线程池处于饱和状态，那么必须采取一种策略处理提交的新任务。
     * 这个策略默认情况下是AbortPolicy，表示无法处理新任务时抛出异常。
     * */
    private static ThreadPoolManager mInstance = new ThreadPoolManager();

    /**
     * Only idle threads above the core count time out. Core equals maximum here and core timeout
     * is left off, so this hour never ends a thread.
     */
    private long keepAliveTime = 1;
    private TimeUnit unit = TimeUnit.HOURS;
    /**
     * Twice the CPU count plus one; for example, 4 CPUs give 9 threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maximumPoolSize = corePoolSize;
    private ThreadPoolExecutor executor;

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    private ThreadPoolManager() {
        // Threads start as tasks arrive, up to corePoolSize; further tasks queue in the unbounded
        // LinkedBlockingQueue.
        executor = new ThreadPoolExecutor(
                corePoolSize,//线程池核心线程数
                maximumPoolSize,//线程池最大线程数
                keepAliveTime,//存活时间
                unit,//时间单位
                new LinkedBlockingQueue<Runnable>(),//任务队列
                Executors.defaultThreadFactory(),//创建线程的工廠，此处为默认的工厂，也可自己写工厂可以为线程创建设置名字等
                new ThreadPoolExecutor.AbortPolicy()//新任务被拒时的处理策略，此处是AbortPolicy为,不处理新任务，并抛出异常
        );
    }

    /**
     * 添加任务
     *
     * @param runnable
     */
    public void execute(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // The task runs on a free pool thread or waits in the queue. AbortPolicy throws
        // RejectedExecutionException only when the executor refuses a task, for example after
        // shutdown.
        executor.execute(runnable);
    }

    /**
     * 移除任务
     *
     * @param runnable
     */
    public void remove(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // Drops the task only if it is still waiting in the queue; a task already running keeps
        // running.
        executor.remove(runnable);
    }

}
