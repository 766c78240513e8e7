/*
 * Holds one text per language code. cn and tw each have both a plain field and an _auto field,
 * while es, fr and ru have only _auto fields.
 */
package com.belmevex.janki.model.exam;

public class ExplainAll {
    private String cn;
    private String cn_auto;
    private String en;
    private String es_auto;
    private String fr_auto;
    private String ru_auto;
    private String tw;
    private String tw_auto;
    private String vn;

    /**
     * getCN and setCN use capitals but work on the lowercase cn field, which is separate from
     * cn_auto.
     */
    public String getCN() {
        return cn;
    }

    public String getCnAuto() {
        return cn_auto;
    }

    public String getEn() {
        return en;
    }

    /**
     * getEs, getFr and getRu, with setEs, setFr and setRu, read and write es_auto, fr_auto and
     * ru_auto. Their names drop the Auto suffix that getCnAuto and getTwAuto keep.
     */
    public String getEs() {
        return es_auto;
    }

    public String getFr() {
        return fr_auto;
    }

    public String getRu() {
        return ru_auto;
    }

    public String getTw() {
        return tw;
    }

    public String getTwAuto() {
        return tw_auto;
    }

    public String getVn() {
        return vn;
    }

    public void setCN(String CN) {
        this.cn = CN;
    }

    public void setCnAuto(String cn_auto) {
        this.cn_auto = cn_auto;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es_auto = es;
    }

    public void setFr(String fr) {
        this.fr_auto = fr;
    }

    public void setRu(String ru) {
        this.ru_auto = ru;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public void setTwAuto(String tw_auto) {
        this.tw_auto = tw_auto;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }
}
