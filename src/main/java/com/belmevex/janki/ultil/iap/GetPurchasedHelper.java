/*
 * Works out in the background which of the given product ids the user owns, using the
 * BillingProcessor passed to execute, and passes id and purchase-time pairs to the callback on the
 * UI thread. Owned purchases are reloaded first, then each id is checked as a subscription, with
 * its purchase time read from the purchase's JSON response data. An id that is not a subscription
 * but is purchased is still added, with time 0. The idPurchased list keeps an id from being added
 * twice.
 */
package com.belmevex.janki.ultil.iap;

import android.os.AsyncTask;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class GetPurchasedHelper extends AsyncTask<BillingProcessor,Void,ArrayList<SubscriptionObject>> {
    private final List<String> idsSku;
    private final GetPurchasedCallback getPurchasedCallback;

    public interface GetPurchasedCallback {
        void onPost(ArrayList<SubscriptionObject> subscriptionObjects);
    }
    public GetPurchasedHelper(List<String> idsSku, GetPurchasedCallback getPurchasedCallback){
        this.idsSku = idsSku;
        this.getPurchasedCallback = getPurchasedCallback;
    }


    @Override
    protected ArrayList<SubscriptionObject> doInBackground(BillingProcessor... billingProcessors) {
        ArrayList<SubscriptionObject> subscriptionObjects = new ArrayList<>();
        ArrayList<String> idPurchased = new ArrayList<>();
        BillingProcessor billingProcessor = billingProcessors[0];
        // Reloads owned purchases before the per-id lookups below read them.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        for(String sku : idsSku){
            TransactionDetails transactionDetails = billingProcessor.getSubscriptionTransactionDetails(sku);
            if(transactionDetails!=null) {
                idPurchased.add(sku);
                String jsonText="";
                // responseData may itself be null, which is why the parse step checks jsonText
                // again.
                if(transactionDetails.purchaseInfo!=null) jsonText=transactionDetails.purchaseInfo.responseData;
                InforPackageJSONObject inforPackageJSONObject = null;
                 if(jsonText!=null){
                     try {
                         inforPackageJSONObject = new Gson().fromJson(jsonText, InforPackageJSONObject.class);
                     } catch (JsonSyntaxException ex) {
                         // malformed purchase data: purchase time stays 0
                     }
                 }
                // Time stays 0 when purchase data is missing or fails to parse, the same value the
                // plain-purchase fallback uses.
                long time =0;
                 if(inforPackageJSONObject!=null){
                     time = inforPackageJSONObject.getPurchaseTime();
                 }
                SubscriptionObject subscriptionObject = new SubscriptionObject(sku,time);
                subscriptionObjects.add(subscriptionObject);
            }
            // Only ids not already recorded as subscriptions reach the isPurchased check. For
            // example, an owned one-time product has no subscription details, so it is added here
            // with time 0.
            if(!idPurchased.contains(sku) && billingProcessor.isPurchased(sku)){
                idPurchased.add(sku);
                SubscriptionObject subscriptionObject = new SubscriptionObject(sku,0L);
                subscriptionObjects.add(subscriptionObject);
            }
        }
        return subscriptionObjects;
    }

    @Override
    protected void onPostExecute(ArrayList<SubscriptionObject> subscriptionObjects) {
        super.onPostExecute(subscriptionObjects);
        // Unlike the price lookup, this callback runs even when the list is empty.
        if(getPurchasedCallback!=null)getPurchasedCallback.onPost(subscriptionObjects);
    }
}
