/*
 * A lock-guarded FIFO of outgoing objects: produce appends at the tail, and consume removes and
 * returns the head, or null when the queue is empty.
 */
package de.qualavan.cardgame.wsclient;

import java.util.LinkedList;
import java.util.Queue;

public class MessageQueue {

	private Queue queue = new LinkedList();
	private final Object listLock = new Object();
	
	public void produce(Object o) {
      synchronized(listLock) {
        queue.add(o);
      }
	}
	
	public Object consume() {
		synchronized (listLock) {
			return queue.poll();
		}
	}

}
