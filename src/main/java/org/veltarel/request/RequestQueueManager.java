/*
 * Keeps two request queues, pending and delivery, plus a map from request id to request.
 * putRequest and removeRequest lock on the map, and enqueue locks on the pending queue. The
 * getters return these same live objects without locking. A duplicate id replaces the earlier map
 * entry.
 */
package org.veltarel.request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

//请求队列管理
public class RequestQueueManager {
	//请求队列
	private Queue<RequestWrapper> pendingQueue = new LinkedList<RequestWrapper>();
	//投递队列
	private Queue<RequestWrapper> deliveryQueue = new LinkedList<RequestWrapper>();
	//请求队列索引
	private final Map<String, RequestWrapper> requestMap = new HashMap<String, RequestWrapper>();

	//请求队列索引，根据请求ID存储到请求映射表
	public void putRequest(RequestWrapper request){
		synchronized (requestMap){
			requestMap.put(request.getRequestId(), request);
		}
	}
	//入队，加入到请求队列
	public void enqueue(RequestWrapper request) {
		synchronized (pendingQueue){
			pendingQueue.offer(request);
		}
	}

	public Queue<RequestWrapper> getPendingQueue() {
		return pendingQueue;
	}

	public Map<String, RequestWrapper> getRequestMap(){
		return requestMap;
	}

	public Queue<RequestWrapper> getDeliveryQueue() {
		return deliveryQueue;
	}


	public void removeRequest(RequestWrapper request){
		// A null request is ignored. Otherwise the entry under its id is removed, even if that
		// entry holds a different request with the same id.
		if (request != null){
			synchronized (requestMap){
				requestMap.remove(request.getRequestId());
			}
		}
	}
}
