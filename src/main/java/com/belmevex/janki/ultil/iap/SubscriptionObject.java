/*
 * Mutable pair of an id and a purchase time. The time is a boxed Long, so it may be null and
 * getPurchaseTime can return null.
 */
package com.belmevex.janki.ultil.iap;

public class SubscriptionObject {
    private String id;
    private Long purchaseTime;

    public SubscriptionObject(String id, Long purchaseTime) {
        this.id = id;
        this.purchaseTime = purchaseTime;
    }

    public String getId(){
        return this.id;
    }

    public Long getPurchaseTime(){
        return this.purchaseTime;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setPurchaseTime(Long purchaseTime){
        this.purchaseTime = purchaseTime;
    }
}
