/*
 * Looks up store prices for a list of product ids in the background, using the BillingProcessor
 * passed to execute, and hands the results to a callback on the UI thread. Each id is queried both
 * as a subscription and as a one-time purchase, so one id can add zero, one or two entries. The
 * callback fires only when at least two entries came back.
 */
package com.belmevex.janki.ultil.iap;

import android.os.AsyncTask;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GetPriceHelper extends AsyncTask<BillingProcessor,Void,ArrayList<SkuDetailsObject>> {
    private final List<String> idsSku;
    private final GetPriceCallback getPriceCallback;
    public interface GetPriceCallback {
        void onPost(ArrayList<SkuDetailsObject> skuDetailsObjects);
    }
    public GetPriceHelper(List<String> idsSku, GetPriceCallback getPriceCallback){
        this.idsSku = idsSku;
        this.getPriceCallback = getPriceCallback;
    }


    @Override
    protected ArrayList<SkuDetailsObject> doInBackground(BillingProcessor... billingProcessors) {
        ArrayList<SkuDetailsObject> skuDetailsObjects = new ArrayList<>();
        // Only the first processor passed to execute is used, so execute must be given at least
        // one.
        BillingProcessor billingProcessor = billingProcessors[0];

        for(String sku : idsSku){
            SkuDetails subscription = billingProcessor.getSubscriptionListingDetails(sku);
            if(subscription != null)skuDetailsObjects.add(new SkuDetailsObject(sku, new MyProduct(sku, MyProduct.ProductType.SUBS, subscription.currency, subscription.priceText, subscription.priceLong)));
            SkuDetails nonSubscription = billingProcessor.getPurchaseListingDetails(sku);
            if(nonSubscription != null)skuDetailsObjects.add(new SkuDetailsObject(sku, new MyProduct(sku, MyProduct.ProductType.INAPP, nonSubscription.currency, nonSubscription.priceText, nonSubscription.priceLong)));
        }

        return skuDetailsObjects;
    }

    @Override
    protected void onPostExecute(ArrayList<SkuDetailsObject> skuDetailsObjects) {
        super.onPostExecute(skuDetailsObjects);
        // For example, a single id listed only as a subscription yields a list of size 1, so the
        // callback is skipped and the caller hears nothing.
        if(skuDetailsObjects!=null && skuDetailsObjects.size()>=2){
            if(getPriceCallback!=null)getPriceCallback.onPost(skuDetailsObjects);
        }

    }
}
