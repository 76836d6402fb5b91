/*
 * Runs submitted tasks on a fixed-size pool, fed through a bounded queue. Callers set the thread
 * count and queue size, then call start. enqueue blocks while the queue is full, and a scheduler
 * thread moves one queued task into the pool at each run of QueueDrainer, which reads taskQueue
 * and threadPool directly. shutdown stops both executors, interrupting running tasks, and empties
 * the queue.
 */
package com.renviza.kddocs.util;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager instance = null;
    
    private int threadCount = 5;
    private int queueSize = 5;
    
    BlockingQueue<Runnable> taskQueue = null;

    ExecutorService threadPool = null;
    private ScheduledExecutorService scheduler = null;    

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ThreadPoolManager getInstance() {
        if (null == instance)
        	instance = new ThreadPoolManager();
        
        return instance;
    }

    private ThreadPoolManager(){

    }

    /**
     * Thread count and queue size take effect only at the next start.
     */
    public void setThreadCount(int threadCount){
        this.threadCount = threadCount;
    }
    
    public void enqueue(Runnable task){
    	// Before start, or after a start with a non-positive queue size, tasks are silently
    	// ignored.
    	if (taskQueue != null) {
	        try{
	        	taskQueue.put(task);
	        }catch(InterruptedException e){
	            e.printStackTrace();
	            // The task is dropped; the interrupt is kept, so the caller can see it.
	            Thread.currentThread().interrupt();
	        }
 	    }
    }

    public void setQueueSize(int queueSize) {
    	this.queueSize = queueSize;
    }

    public void start(){
    	// A pool from an earlier start is stopped first, not left running.
    	shutdown();
    	taskQueue = null;
    	threadPool = null;
    	scheduler = null;
    	
    	// With a queue size of zero or less nothing is created, so enqueue drops tasks.
    	if (queueSize > 0) {
	        taskQueue = new ArrayBlockingQueue<Runnable>(queueSize);
	        threadPool = Executors.newFixedThreadPool(threadCount);
	
	        QueueDrainer queueDrainer = new QueueDrainer(this);
	        scheduler = Executors.newScheduledThreadPool(1);
	        // The 10 ms delay counts from the end of each run, so at most about 100 tasks a second
	        // reach the pool. Tasks waiting for a free thread then sit in the pool's own unbounded
	        // queue.
	        scheduler.scheduleWithFixedDelay(queueDrainer, 0L, 10L, TimeUnit.MILLISECONDS);
    	}
    }

    public void shutdown(){
    	 if (threadPool != null) {
			if(threadPool.isShutdown() == false) {
				List<Runnable> remainingTasks = threadPool.shutdownNow();
				if (remainingTasks != null) {
					for (Runnable task : remainingTasks) {
						
					}
				}
				
				threadPool = null;
			}
    	}
         
    	if (scheduler != null) {
			if (scheduler.isShutdown() == false) {
				List<Runnable> remainingTasks = scheduler.shutdownNow();
				if (remainingTasks != null) {
					for (Runnable task : remainingTasks) {
						
					}
				}
				
				scheduler = null;
			}
		}
        
    	if (taskQueue != null) {
        	taskQueue.clear();        	
			taskQueue = null;
    	}        
    }
}
