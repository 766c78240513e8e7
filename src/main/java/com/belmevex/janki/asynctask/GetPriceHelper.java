/*
 * Fetches store listings for a lifetime product and a six-month subscription on a background
 * thread, then passes them to a callback. doInBackground uses the first BillingProcessor given to
 * execute and picks the sale product id when the flag is set. onPostExecute runs on the main
 * thread and delivers the list only when both listings were found.
 */
package com.belmevex.janki.asynctask;

import android.os.AsyncTask;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.Locale;

public class GetPriceHelper extends AsyncTask<BillingProcessor, Void, ArrayList<SkuDetails>> {

    /**
     * May be null, in which case results are dropped.
     */
    private final GetPriceCallback getPriceCallback;
    private final boolean isSale70;

    public interface GetPriceCallback {
        void onPost(ArrayList<SkuDetails> arrayList);
    }

    public GetPriceHelper(GetPriceCallback getPriceCallback, boolean _isSale70) {
        this.getPriceCallback = getPriceCallback;
        isSale70 = _isSale70;
    }

    @Override
    protected ArrayList<SkuDetails> doInBackground(BillingProcessor... billingProcessors) {
        ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>();
        // Only the first argument is used. execute must pass at least one processor, or indexing
        // fails.
        BillingProcessor bp = billingProcessors[0];

        String skuLifeTime = "jankipre_forever";
        if (isSale70) {
            // Produces "jankipre_forever_sale70" in place of the regular lifetime id.
            skuLifeTime = String.format(Locale.getDefault(), "jankipre_forever_sale%d", 70);
        }
        SkuDetails skuDetailsLifeTime = bp.getPurchaseListingDetails(skuLifeTime);
        if (skuDetailsLifeTime != null) {
            skuDetailsArrayList.add(skuDetailsLifeTime);
        }

        SkuDetails skuDetails6months = bp.getSubscriptionListingDetails("jankipre_6mths");
        if (skuDetails6months != null)
            skuDetailsArrayList.add(skuDetails6months);

        return skuDetailsArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<SkuDetails> skuDetailsArrayList) {
        super.onPostExecute(skuDetailsArrayList);
        // A null listing is skipped, so fewer than two entries means a lookup failed and the
        // callback is never invoked. On success the lifetime listing is at index 0 and the
        // subscription at index 1.
        if (skuDetailsArrayList == null || skuDetailsArrayList.size() < 2) return;
        if (getPriceCallback != null)
            getPriceCallback.onPost(skuDetailsArrayList);
    }
}
