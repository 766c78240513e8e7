/*
 * Mutable pair of an id string and a MyProduct. The id is stored separately from the product, so
 * nothing keeps it equal to the product's own getProductId once either setter runs.
 */
package com.belmevex.janki.ultil.iap;

public class SkuDetailsObject {
    private String id_sku;
    private MyProduct skuDetails;

    public SkuDetailsObject(String id_sku, MyProduct skuDetails) {
        this.id_sku = id_sku;
        this.skuDetails = skuDetails;
    }

    public String getIdSku(){
        return this.id_sku;
    }

    public MyProduct getSkuDetails(){
        return this.skuDetails;
    }

    public void setIdSku(String id_sku){
        this.id_sku = id_sku;
    }

    public void setSkuDetails(MyProduct skuDetails){
        this.skuDetails = skuDetails;
    }
}
