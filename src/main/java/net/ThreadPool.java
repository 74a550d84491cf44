/*
 * Sets up a pool of daemon worker threads limited by a connection count, plus three
 * package-visible maps keyed by arbitrary objects for connections, related objects and submitted
 * futures.
 */
package net;

import com.badlogic.gdx.utils.ObjectMap;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private final ThreadPoolExecutor executor;
    final ObjectMap<Object, HttpURLConnection> connections;
    final ObjectMap<Object, Object> objects;
    final ObjectMap<Object, Future<?>> futures;

    public ThreadPool(int maxconnections) {
        // Integer.MAX_VALUE means unbounded: no core threads and a direct hand-off queue
        boolean bOwO = maxconnections == Integer.MAX_VALUE;
        // In the bounded case core and maximum sizes match and the queue has no capacity limit, so
        // with maxconnections 4 at most four tasks run and the rest wait in line.
        executor = new ThreadPoolExecutor(
                bOwO ? 0 : maxconnections,
                maxconnections,
                60L,
                TimeUnit.SECONDS,
                bOwO ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    // Gives threads the names NetThread0, NetThread1 and so on, in creation order.
                    AtomicInteger counter = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable worker) {
                        Thread t = new Thread(worker, "NetThread" + counter.getAndIncrement());
                        // Daemon workers do not keep the JVM running at exit.
                        t.setDaemon(true);
                        return t;
                    }
                }
        );
        // Bounded pools let idle core threads end after 60 seconds too.
        executor.allowCoreThreadTimeOut(!bOwO);
        connections = new ObjectMap<Object, HttpURLConnection>();
        objects = new ObjectMap<Object, Object>();
        futures = new ObjectMap<Object, Future<?>>();
    }
}
