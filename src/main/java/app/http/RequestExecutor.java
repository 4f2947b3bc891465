/*
 * Supplies one shared thread pool for request tasks: InstanceHolder creates the instance on first
 * access, its constructor builds the pool, and NamedThreadFactory makes the pool's threads.
 */
package app.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于执行请求数据的异步线程池
 */
public final class RequestExecutor {


    /**
     * Public and mutable; HttpClient.get rebuilds it when it is null.
     */
    public ThreadPoolExecutor executor;

    /**
     * 在申明时就会去同步执行初始化操作
     */
    public RequestExecutor() {
        executor = new ThreadPoolExecutor(
                4,
                10,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(200),
                new NamedThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }


    /**
     * 提供外部实例的方法
     */
    public static final class InstanceHolder {
        public final static RequestExecutor instance = new RequestExecutor();
    }

    /**
     * 用于设置线程名称的工厂，同时设置线程非守护线程
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each new factory takes the next pool number for its name
         * prefix.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority = Thread.NORM_PRIORITY; // 5,普通优先级

        public NamedThreadFactory() {
            // Threads join the group of whichever thread constructed the factory.
            group = Thread.currentThread().getThreadGroup();
            namePrefix = "zy-pool-%d" + poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new Thread inherits daemon status and priority from the thread calling newThread,
            // so both are reset to keep pool threads non-daemon at normal priority.
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
