/*
 * Plain data holder for one item's media references and readable text. It has two strings for
 * audio and image, seven text_read_ strings told apart only by their suffix, and one txt_read
 * string. Every field starts null, and each setter stores the given reference unchanged with no
 * checks, so callers must handle null when reading.
 */
package com.belmevex.janki.model.exam;

public class General {
    private String audio;
    private String image;
    /**
     * The seven text_read_ fields follow one pattern, with a getter and a setter per suffix. The
     * accessor names drop the underscores, so code calls getTextReadXx while a mapper that works
     * from field names sees text_read_xx.
     */
    private String text_read_cn;
    private String text_read_en;
    private String text_read_es;
    private String text_read_fr;
    private String text_read_ru;
    private String text_read_tw;
    private String text_read_vn;
    /**
     * Spelled txt_read, not text_read, and reached through getTxtRead; it is separate from the
     * seven suffixed fields above.
     */
    private String txt_read;

    public String getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public String getTextReadCn() {
        return text_read_cn;
    }

    public String getTextReadEn() {
        return text_read_en;
    }

    public String getTextReadEs() {
        return text_read_es;
    }

    public String getTextReadFr() {
        return text_read_fr;
    }

    public String getTextReadRu() {
        return text_read_ru;
    }

    public String getTextReadTw() {
        return text_read_tw;
    }

    public String getTextReadVn() {
        return text_read_vn;
    }

    public String getTxtRead() {
        return txt_read;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTextReadCn(String text_read_cn) {
        this.text_read_cn = text_read_cn;
    }

    public void setTextReadEn(String text_read_en) {
        this.text_read_en = text_read_en;
    }

    public void setTextReadEs(String text_read_es) {
        this.text_read_es = text_read_es;
    }

    public void setTextReadFr(String text_read_fr) {
        this.text_read_fr = text_read_fr;
    }

    public void setTextReadRu(String text_read_ru) {
        this.text_read_ru = text_read_ru;
    }

    public void setTextReadTw(String text_read_tw) {
        this.text_read_tw = text_read_tw;
    }

    public void setTextReadVn(String text_read_vn) {
        this.text_read_vn = text_read_vn;
    }

    public void setTxtRead(String txt_read) {
        this.txt_read = txt_read;
    }
}
