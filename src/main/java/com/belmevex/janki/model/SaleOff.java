/*
 * Holds a JSON response parsed with Gson: a top-level wrapper with an error slot and one nested
 * Sale record. Each Sale field maps to a snake_case JSON key through @SerializedName. Most
 * settings come in parallel _android and _ios pairs, so a caller reads the member for its own
 * platform, while active, country and the two timestamps are shared by both platforms. The classes
 * only store values: nothing is validated, parsed or defaulted, so any getter may return null when
 * its key is absent.
 */
package com.belmevex.janki.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaleOff {

    /**
     * Typed as Object so Gson accepts any JSON shape here. Gson's default handling yields a Map,
     * List, String, Double, Boolean or null, so callers must check the runtime type before
     * casting.
     */
    @SerializedName("Err")
    @Expose
    private Object err;
    /**
     * Null when the response has no Sale key or the key holds JSON null, so check it before
     * reading any Sale field.
     */
    @SerializedName("Sale")
    @Expose
    private Sale sale;

    /**
     * Returns exactly what Gson stored for the Err key, with no conversion to a message or code.
     */
    public Object getErr() {
        return err;
    }

    public void setErr(Object err) {
        this.err = err;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    /**
     * Static nested, so Gson can create it without an enclosing SaleOff instance.
     */
    public static class Sale {

        /**
         * A boxed Integer rather than a boolean, so the number sent is kept as is. An absent key
         * leaves it null, and unboxing it to an int without a null check throws
         * NullPointerException.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        @SerializedName("button_android")
        @Expose
        private String buttonAndroid;
        @SerializedName("button_ios")
        @Expose
        private String buttonIos;
        /**
         * Countdown values are per platform and kept as raw integers, with no unit or range
         * enforced here.
         */
        @SerializedName("countdown_android")
        @Expose
        private Integer countdownAndroid;
        @SerializedName("countdown_ios")
        @Expose
        private Integer countdownIos;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * Timestamps stay as raw strings, so any date parsing or comparison happens in callers,
         * which must also handle null.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("description_android")
        @Expose
        private String descriptionAndroid;
        @SerializedName("description_ios")
        @Expose
        private String descriptionIos;
        /**
         * Start and end values are strings too, so this class does not enforce ordering such as
         * start before end.
         */
        @SerializedName("end_android")
        @Expose
        private String endAndroid;
        @SerializedName("end_ios")
        @Expose
        private String endIos;
        @SerializedName("highlight_android")
        @Expose
        private String highlightAndroid;
        @SerializedName("highlight_ios")
        @Expose
        private String highlightIos;
        /**
         * Link strings are returned exactly as received, and nothing here checks their form.
         */
        @SerializedName("link_android")
        @Expose
        private String linkAndroid;
        @SerializedName("link_ios")
        @Expose
        private String linkIos;
        @SerializedName("sale_android")
        @Expose
        private String saleAndroid;
        @SerializedName("sale_ios")
        @Expose
        private String saleIos;
        @SerializedName("start_android")
        @Expose
        private String startAndroid;
        @SerializedName("start_ios")
        @Expose
        private String startIos;
        @SerializedName("title_android")
        @Expose
        private String titleAndroid;
        @SerializedName("title_ios")
        @Expose
        private String titleIos;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public String getButtonAndroid() {
            return buttonAndroid;
        }

        public void setButtonAndroid(String buttonAndroid) {
            this.buttonAndroid = buttonAndroid;
        }

        public String getButtonIos() {
            return buttonIos;
        }

        public void setButtonIos(String buttonIos) {
            this.buttonIos = buttonIos;
        }

        public Integer getCountdownAndroid() {
            return countdownAndroid;
        }

        public void setCountdownAndroid(Integer countdownAndroid) {
            this.countdownAndroid = countdownAndroid;
        }

        public Integer getCountdownIos() {
            return countdownIos;
        }

        public void setCountdownIos(Integer countdownIos) {
            this.countdownIos = countdownIos;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getDescriptionAndroid() {
            return descriptionAndroid;
        }

        public void setDescriptionAndroid(String descriptionAndroid) {
            this.descriptionAndroid = descriptionAndroid;
        }

        public String getDescriptionIos() {
            return descriptionIos;
        }

        public void setDescriptionIos(String descriptionIos) {
            this.descriptionIos = descriptionIos;
        }

        public String getEndAndroid() {
            return endAndroid;
        }

        public void setEndAndroid(String endAndroid) {
            this.endAndroid = endAndroid;
        }

        public String getEndIos() {
            return endIos;
        }

        public void setEndIos(String endIos) {
            this.endIos = endIos;
        }

        public String getHighlightAndroid() {
            return highlightAndroid;
        }

        public void setHighlightAndroid(String highlightAndroid) {
            this.highlightAndroid = highlightAndroid;
        }

        public String getHighlightIos() {
            return highlightIos;
        }

        public void setHighlightIos(String highlightIos) {
            this.highlightIos = highlightIos;
        }

        public String getLinkAndroid() {
            return linkAndroid;
        }

        public void setLinkAndroid(String linkAndroid) {
            this.linkAndroid = linkAndroid;
        }

        public String getLinkIos() {
            return linkIos;
        }

        public void setLinkIos(String linkIos) {
            this.linkIos = linkIos;
        }

        public String getSaleAndroid() {
            return saleAndroid;
        }

        public void setSaleAndroid(String saleAndroid) {
            this.saleAndroid = saleAndroid;
        }

        public String getSaleIos() {
            return saleIos;
        }

        public void setSaleIos(String saleIos) {
            this.saleIos = saleIos;
        }

        public String getStartAndroid() {
            return startAndroid;
        }

        public void setStartAndroid(String startAndroid) {
            this.startAndroid = startAndroid;
        }

        public String getStartIos() {
            return startIos;
        }

        public void setStartIos(String startIos) {
            this.startIos = startIos;
        }

        public String getTitleAndroid() {
            return titleAndroid;
        }

        /**
         * Setters such as this one only assign the field. A change is seen by every holder of the
         * same Sale reference and is not reconciled with the matching value for the other
         * platform.
         */
        public void setTitleAndroid(String titleAndroid) {
            this.titleAndroid = titleAndroid;
        }

        public String getTitleIos() {
            return titleIos;
        }

        public void setTitleIos(String titleIos) {
            this.titleIos = titleIos;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

}
