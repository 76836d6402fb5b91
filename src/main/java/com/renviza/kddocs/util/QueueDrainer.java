/*
 * Run repeatedly by ThreadPoolManager's scheduler; each run moves at most one queued task into the
 * thread pool.
 */
package com.renviza.kddocs.util;

class QueueDrainer implements Runnable{

    final ThreadPoolManager manager;

    QueueDrainer(ThreadPoolManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {  
        if(manager.taskQueue != null && !manager.taskQueue.isEmpty()){
        	Runnable work = manager.taskQueue.poll();
        	manager.threadPool.execute(work);
        }
    }
}
