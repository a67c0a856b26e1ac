/*
 * Keeps four named holding queues of Retrofit Calls in one process-wide object, so callers can
 * register in-flight requests and later cancel them singly or in bulk per queue. Each queue
 * supports adding a call, cancelling and removing one call, and cancelling and clearing all calls.
 * All but the background queue also report their size. Cancelling goes through Call.cancel, so a
 * pending callback reports failure rather than a response.
 */
package com.solvilin.harvester.service;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit2.Call;

public class RequestQueue<V> extends LinkedList<Call<V>> {
    /**
     * Uses a raw type so one object serves every V, and getInstance hands out that same object
     * whatever type the caller expects.
     */
    private static RequestQueue instance = null;
    /**
     * LinkedBlockingQueue is thread-safe, so adds from one thread and removals from another need
     * no extra locking.
     */
    private LinkedBlockingQueue<Call<V>> mainQueue = null;
    private LinkedBlockingQueue<Call<V>> allListingsQueue = null;
    private LinkedBlockingQueue<Call<V>> personalListingsQueue = null;
    private LinkedBlockingQueue<Call<V>> backgroundQueue = null;

    private RequestQueue(){
        mainQueue = new LinkedBlockingQueue<>();
        allListingsQueue = new LinkedBlockingQueue<>();
        personalListingsQueue = new LinkedBlockingQueue<>();
        backgroundQueue = new LinkedBlockingQueue<>();
    }

    public synchronized static RequestQueue getInstance() {
        if(instance == null){
            instance = new RequestQueue();
        }
        return instance;
    }

    public void addCallToQueue(Call<V> call) {
        mainQueue.add(call);
    }

    public void clearAllCallsFromQueue(){
        if(mainQueue != null) {
            // The queue's iterator is weakly consistent, so removing during this loop throws no
            // ConcurrentModificationException. The clear afterwards also drops any call another
            // thread added while the loop ran, without cancelling it.
            for (Call<V> call : mainQueue) {
                call.cancel();
                mainQueue.remove(call);
            }
            mainQueue.clear();
        }
    }

    /**
     * Scans the whole queue with equals and keeps the last match. If the same call was added
     * twice, only one entry is removed, and an unknown call leaves the queue unchanged.
     */
    public void removeCallFromQueue(Call<V> object){
        Call<V> foundCall = null;
        for (Call<V> call : mainQueue) {
            if(call.equals(object)){
                foundCall = call;
            }
        }
        if(foundCall != null){
            foundCall.cancel();
            mainQueue.remove(foundCall);
        }
    }

    public int getQueueSize(){
        return mainQueue.size();
    }

    public void addCallToAllListingsQueue(Call<V> call) {
       allListingsQueue.add(call);
    }

    public void clearAllCallsFromAllListingsQueue(){
        if(allListingsQueue != null) {
            for (Call<V> call : allListingsQueue) {
                call.cancel();
                allListingsQueue.remove(call);
            }
            allListingsQueue.clear();
        }
    }

    public void removeCallFromAllListingsQueue(Call<V> object){
        Call<V> foundCall = null;
        for (Call<V> call : allListingsQueue) {
            if(call.equals(object)){
                foundCall = call;
            }
        }
        if(foundCall != null){
            foundCall.cancel();
            allListingsQueue.remove(foundCall);
        }
    }

    public int getAllListingsQueueSize(){
        return allListingsQueue.size();
    }

    public void addCallToPersonalListingsQueue(Call<V> call) {
        personalListingsQueue.add(call);
    }

    public void clearCallsFromPersonalListingsQueue(){
        if(personalListingsQueue != null) {
            for (Call<V> call : personalListingsQueue) {
                call.cancel();
                personalListingsQueue.remove(call);
            }
            personalListingsQueue.clear();
        }
    }

    public void removeCallFromPersonalListingsQueue(Call<V> object){
        Call<V> foundCall = null;
        for (Call<V> call : personalListingsQueue) {
            if(call.equals(object)){
                foundCall = call;
            }
        }
        if(foundCall != null){
            foundCall.cancel();
            personalListingsQueue.remove(foundCall);
        }
    }

    public int getPersonalListingsQueueSize(){
        return personalListingsQueue.size();
    }

    public void addCallToBackgroundQueue(Call<V> call) {
        backgroundQueue.add(call);
    }

    /**
     * Unlike the other clear methods, this loop only cancels, and removal is left to clear alone.
     */
    public void clearCallsFromBackgroundQueue(){
        if(backgroundQueue != null) {
            for (Call<V> call : backgroundQueue) {
                call.cancel();
            }
            backgroundQueue.clear();
        }
    }

    public void removeCallFromBackgroundQueue(Call<V> object){
        Call<V> foundCall = null;
        for (Call<V> call : backgroundQueue) {
            if(call.equals(object)){
                foundCall = call;
            }
        }
        if(foundCall != null){
            foundCall.cancel();
            backgroundQueue.remove(foundCall);
        }
    }
}
