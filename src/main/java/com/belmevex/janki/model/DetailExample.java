/*
 * Gson-mappable record of one kanji entry: each private field is bound to a JSON key through
 * @SerializedName and marked @Expose, so it still takes part in serialization when Gson is built
 * to include only exposed fields. The numeric fields are boxed Integer, so a key missing from the
 * JSON leaves them null rather than 0, and callers unboxing getId, getLevel, getStrokeCount or
 * getCount must allow for null.
 */
package com.belmevex.janki.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailExample {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("kanji")
    @Expose
    private String kanji;
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("on")
    @Expose
    private String on;
    @SerializedName("kun")
    @Expose
    private String kun;
    @SerializedName("hanViet")
    @Expose
    private String hanViet;
    @SerializedName("mean")
    @Expose
    private String mean;
    /**
     * The JSON key stroke_count differs from the Java name strokeCount; the annotation maps one to
     * the other, so renaming the field alone keeps JSON working.
     */
    @SerializedName("stroke_count")
    @Expose
    private Integer strokeCount;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("favStatus")
    @Expose
    private String favStatus;

    /**
     * Only the five text fields are set here, and the argument order (hanViet, kanji, kun, mean,
     * on) differs from the field order, so callers must follow it; id, level, strokeCount, count
     * and favStatus stay null until set.
     */
    public DetailExample(String hanViet, String kanji, String kun, String mean, String on) {
        this.hanViet = hanViet;
        this.kanji = kanji;
        this.kun = kun;
        this.mean = mean;
        this.on = on;
    }

    public Integer getCount() {
        return count;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public String getHanViet() {
        return hanViet;
    }

    public Integer getId() {
        return id;
    }

    public String getKanji() {
        return kanji;
    }

    public String getKun() {
        return kun;
    }

    public Integer getLevel() {
        return level;
    }

    public String getMean() {
        return mean;
    }

    public String getOn() {
        return on;
    }

    public Integer getStrokeCount() {
        return strokeCount;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }

    public void setHanViet(String hanViet) {
        this.hanViet = hanViet;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setStrokeCount(Integer strokeCount) {
        this.strokeCount = strokeCount;
    }
}
