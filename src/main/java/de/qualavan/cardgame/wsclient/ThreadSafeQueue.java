/*
 * First-in-first-out queue of objects whose enqueue and dequeue synchronize on one private lock.
 * dequeue returns null when the queue is empty.
 */
package de.qualavan.cardgame.wsclient;

import java.util.LinkedList;
import java.util.Queue;

public class ThreadSafeQueue {

    public ThreadSafeQueue() {
        this.queue = new LinkedList();
    }
    private Queue queue;
    private final Object lock = new Object();

    public Object dequeue() {
        synchronized (lock) {
            return queue.poll();
        }
    }

    public void enqueue(Object data) {
        synchronized (lock) {
            queue.add(data);
        }
    }
}
