/*
 * Stores and reads named values in one private Android SharedPreferences file, whose name the
 * caller passes to the constructor, through typed getter and setter pairs over fixed string keys
 * and over keys built from arguments. When the constructor gets a null context, the preferences
 * field stays null. Most getters then return a hard-coded fallback and every setter returns
 * without writing, so callers need no null check of their own. Writes go through apply, so later
 * reads in the same process see a new value at once while the disk write finishes in the
 * background. Several pairs take all or part of the key from the caller, so those callers share
 * one key space with the fixed keys. deleteDataUserLogin empties the whole file and repoints this
 * instance at it.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevex.janki.R;

/**
 * Instances are cheap to create, and two instances built with the same name work on the same
 * stored data, because Android hands out one shared SharedPreferences object per file name within
 * a process.
 */
public class PreferenceHelper {
    /**
     * Null only when the constructor received a null context, until deleteDataUserLogin assigns
     * it; the null checks in every accessor guard against that case.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Read only by getCountryCode, which takes its default from a string resource.
     */
    private Context context;

    /**
     * nameData selects the file, and MODE_PRIVATE keeps it accessible only to this app. With a
     * null context the constructor returns before assigning either field.
     */
    public PreferenceHelper(Context context, String nameData) {
        if (context == null) {
            return;
        }
        sharedPreferences = context.getSharedPreferences(nameData, Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Returns null, not the empty string, when sale_off was never written, so callers have to
     * handle both null and empty.
     */
    public String getSaleOff() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("sale_off", null);
    }

    public void setSaleOff(String saleOff) {
        if (sharedPreferences == null) {
            return;
        }
        // apply updates the in-memory map immediately and writes to disk asynchronously without
        // reporting failure; every setter in this class uses the same pattern.
        sharedPreferences.edit().putString("sale_off", saleOff).apply();
    }

    /**
     * No method here writes showFurigana, and a key that was never stored reads as true.
     */
    public boolean isShowFurigana() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("showFurigana", true);
    }

    /**
     * The int from storage is autoboxed to Integer; 0 means no width has been stored yet.
     */
    public Integer getWidthScreen() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("width_screen", 0);
    }

    public void setWidthScreen(int widthScreen) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("width_screen", widthScreen).apply();
    }

    /**
     * Same shape as getWidthScreen: 0 until setHeightScreen stores a value.
     */
    public Integer getHeightScreen() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("height_screen", 0);
    }

    public void setHeightScreen(int heightScreen) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("height_screen", heightScreen).apply();
    }

    /**
     * Returns null when id_banner has never been stored, so callers must handle null before using
     * the value.
     */
    public String getIdBanner() {
        if (sharedPreferences == null) {
            return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        }
        return sharedPreferences.getString("id_banner", null);
    }

    public void setIdBanner(String idBanner) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("id_banner", idBanner).apply();
    }

    /**
     * Stored under id_interstitial; returns null when that key is absent.
     */
    public String getIdInterstitialAd() {
        if (sharedPreferences == null) {
            return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
        }
        return sharedPreferences.getString("id_interstitial", null);
    }

    public void setIdInterstitialAd(String idInterstitialAd) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("id_interstitial", idInterstitialAd).apply();
    }

    /**
     * Stored under time_show_admod, which is the key to search for when tracing this value; both
     * branches fall back to 300000 when nothing is stored.
     */
    public int getIntervalAdsInter() {
        if (sharedPreferences == null) {
            return 300000;
        }
        return sharedPreferences.getInt("time_show_admod", 300000);
    }

    public void setIntervalAdsInter(int intervalAdsInter) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("time_show_admod", intervalAdsInter).apply();
    }

    /**
     * show_admod reads true until setShowAdmod stores false.
     */
    public boolean isShowAdmod() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("show_admod", true);
    }

    /**
     * Sets the show flag read by isShowAdmod.
     */
    public void setShowAdmod(boolean showAdmod) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("show_admod", showAdmod).apply();
    }

    /**
     * click_n5 down to click_n0 are six separate keys, one per getter and setter pair, and each
     * reads true until false is stored for it.
     */
    public boolean getClickN5() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n5", true);
    }

    public void setClickN5(boolean clickN5) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n5", clickN5).apply();
    }

    public boolean getClickN4() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n4", true);
    }

    public void setClickN4(boolean clickN4) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n4", clickN4).apply();
    }

    public boolean getClickN3() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n3", true);
    }

    public void setClickN3(boolean clickN3) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n3", clickN3).apply();
    }

    public boolean getClickN2() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n2", true);
    }

    public void setClickN2(boolean clickN2) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n2", clickN2).apply();
    }

    public boolean getClickN1() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n1", true);
    }

    public void setClickN1(boolean clickN1) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n1", clickN1).apply();
    }

    public boolean getClickN0() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("click_n0", true);
    }

    public void setClickN0(boolean clickN0) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_n0", clickN0).apply();
    }

    /**
     * The flag lives under checked_noti and reads true until setSendNoti(false) is called.
     */
    public boolean isSendNoti() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("checked_noti", true);
    }

    public void setSendNoti(boolean send) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("checked_noti", send).apply();
    }

    /**
     * An unset hour reads 9 and an unset minute (getMinNoti) reads 0, so a fresh file yields hour
     * 9, minute 0.
     */
    public int getHourNoti() {
        if (sharedPreferences == null) {
            return 9;
        }
        return sharedPreferences.getInt("hour_noti", 9);
    }

    public void setHourNoti(int hourNoti) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("hour_noti", hourNoti).apply();
    }

    public int getMinNoti() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("min_noti", 0);
    }

    public void setMinNoti(int minNoti) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("min_noti", minNoti).apply();
    }

    /**
     * Title and content strings both read as the empty string when absent, so no null handling is
     * needed for them.
     */
    public String getTitleNoti() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("title_noti", "");
    }

    public void setTitleNoti(String titleNoti) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("title_noti", titleNoti).apply();
    }

    public String getContentNoti() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("content_noti", "");
    }

    public void setContentNoti(String contentNoti) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("content_noti", contentNoti).apply();
    }

    /**
     * With preferences present, an unset level key reads 1.
     */
    public int getLevelJLPT() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("level", 1);
    }

    public void setLevelJLPT(int level) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("level", level).apply();
    }

    public String getTitleJLPT() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("title", "");
    }

    public void setTitleJLPT(String title) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("title", title).apply();
    }

    /**
     * Backed by the key isFirstOpen; reads false until setOpenAppIntro stores true.
     */
    public boolean isOpenAppIntro() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("isFirstOpen", false);
    }

    public void setOpenAppIntro(boolean isFirstOpen) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isFirstOpen", isFirstOpen).apply();
    }

    /**
     * Both branches return -1 when no id is available, so callers can test for -1 to detect an
     * absent id.
     */
    public int getUserID() {
        if (sharedPreferences == null) {
            return -1;
        }
        return sharedPreferences.getInt("user_id", -1);
    }

    public void setUserID(int id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("user_id", id).apply();
    }

    /**
     * Returns null when user_name has never been stored.
     */
    public String getUserName() {
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString("user_name", null);
    }

    public void setUserName(String name) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_name", name).apply();
    }

    /**
     * Returns null when user_email has never been stored.
     */
    public String getUserEmail() {
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString("user_email", null);
    }

    public void setUserEmail(String email) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_email", email).apply();
    }

    /**
     * Returns null when user_avatar has never been stored; the literal default is returned only
     * when the preferences object is missing.
     */
    public String getUserAvatar() {
        if (sharedPreferences == null) {
            return "https://cdn.example/assets/img/avatar_default.png";
        }
        return sharedPreferences.getString("user_avatar", null);
    }

    public void setUserAvatar(String avatar) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_avatar", avatar).apply();
    }

    public String getUserCountry() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("user_country", "");
    }

    public void setUserCountry(String country) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_country", country).apply();
    }

    /**
     * The caller's def is returned in both branches, so the caller decides what an unset
     * user_language reads as.
     */
    public String getUserLanguage(String def) {
        if (sharedPreferences == null) {
            return def;
        }
        return sharedPreferences.getString("user_language", def);
    }

    public void setUserLanguage(String language) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_language", language).apply();
    }

    /**
     * The token reads as the empty string when absent, never null from storage unless null was
     * stored.
     */
    public String getUserToken() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("user_token", "");
    }

    public void setUserToken(String token) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("user_token", token).apply();
    }

    /**
     * Backed by user_islogin; false until setLogin(true).
     */
    public boolean isLogin() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("user_islogin", false);
    }

    public void setLogin(boolean login) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("user_islogin", login).apply();
    }

    /**
     * Rebuilds the preferences object from the given name and context, then clears every key in
     * that file, including settings and prices, not only the user_ keys. Afterwards this instance
     * reads and writes that file even if it was built with another name or a null context.
     */
    public void deleteDataUserLogin(String nameData, Context context) {
        sharedPreferences = context.getSharedPreferences(nameData, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * The && short-circuit returns false when the preferences are missing and also when
     * isPremiumAccount was never stored.
     */
    public boolean isPremiumAccount() {
        return sharedPreferences != null && sharedPreferences.getBoolean("isPremiumAccount", false);
    }

    /**
     * putBoolean takes a primitive, so the Boolean argument is unboxed and a null value throws
     * NullPointerException; the other Boolean setters behave the same way.
     */
    public void setPremiumAccount(Boolean premiumAccount) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isPremiumAccount", premiumAccount).apply();
    }

    /**
     * type_premium holds one string; any list structure inside it is up to the callers that build
     * and parse it.
     */
    public String getListTypePremium() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("type_premium", "");
    }

    public void setListTypePremium(String listTypePremium) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("type_premium", listTypePremium).apply();
    }

    /**
     * The percentage is kept as a String, so callers parse it; absent it reads "50".
     */
    public String getSaleOffPersentForever() {
        if (sharedPreferences == null) {
            return "50";
        }
        return sharedPreferences.getString("sale_forever", "50");
    }

    public void setSaleOffPersentForever(String saleOffPersentForever) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("sale_forever", saleOffPersentForever).apply();
    }

    /**
     * Backed by sale_forever_70, false until set.
     */
    public boolean isSaleOffAuto70() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("sale_forever_70", false);
    }

    public void setSaleOffAuto70(boolean sale70) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("sale_forever_70", sale70).apply();
    }

    /**
     * Also a String percentage; absent it reads "30".
     */
    public String getSaleOffPersent6Mon() {
        if (sharedPreferences == null) {
            return "30";
        }
        return sharedPreferences.getString("sale_6_mon", "30");
    }

    public void setSaleOffPersent6Mon(String saleOffPersent6Mon) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("sale_6_mon", saleOffPersent6Mon).apply();
    }

    /**
     * isPremium and isPremiumAccount use different keys, so setting one never changes the other.
     */
    public boolean isPremium() {
        return sharedPreferences != null && sharedPreferences.getBoolean("isPremium", false);
    }

    public void setPremium(Boolean premium) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("isPremium", premium).apply();
    }

    /**
     * Returns a display string that already contains the currency sign and grouping, for example
     * the default "₫159,000"; nothing here parses it.
     */
    public String getPre6Money() {
        if (sharedPreferences == null) {
            return "₫159,000";
        }
        return sharedPreferences.getString("jankipre_6mths", "₫159,000");
    }

    public void setPre6Money(String money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("jankipre_6mths", money).apply();
    }

    /**
     * The numeric price lives under a separate key from the display string, so the two only agree
     * when both setters are called with matching values; absent it reads 0.
     */
    public long getPre6MoneyOrigin() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("jankipre_6mths_origin", 0);
    }

    public void setPre6MoneyOrigin(long money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("jankipre_6mths_origin", money).apply();
    }

    /**
     * Reads the empty string until setPre6MoneySale stores a value.
     */
    public String getPre6MoneySale() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("jankipre_6mths_sale", "");
    }

    public void setPre6MoneySale(String money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("jankipre_6mths_sale", money).apply();
    }

    /**
     * Absent currency reads "₫", the same sign that setCurrency stores for the code VND.
     */
    public String getCurrency() {
        if (sharedPreferences == null) {
            return "₫";
        }
        return sharedPreferences.getString("currency", "₫");
    }

    public void setCurrency(String currency) {
        if (sharedPreferences == null) {
            return;
        }
        // The ISO code VND is swapped for its sign before storing; any other code, such as "USD",
        // is stored unchanged. A null argument throws NullPointerException from equals.
        if (currency.equals("VND")) {
            currency = "₫";
        }
        sharedPreferences.edit().putString("currency", currency).apply();
    }

    /**
     * Display string under jankipre_forever; absent it reads "₫229,000".
     */
    public String getPreForeverMoney() {
        if (sharedPreferences == null) {
            return "₫229,000";
        }
        return sharedPreferences.getString("jankipre_forever", "₫229,000");
    }

    public void setPreForeverMoney(String money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("jankipre_forever", money).apply();
    }

    public String getPreForeverMoney70() {
        if (sharedPreferences == null) {
            return "₫179,000";
        }
        return sharedPreferences.getString("jankipre_forever", "₫179,000");
    }

    public void setPreForeverMoney70(String money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("jankipre_forever", money).apply();
    }

    /**
     * Numeric counterpart stored under jankipre_forever_origin; 0 when unset.
     */
    public long getPreForeverMoneyOrigin() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("jankipre_forever_origin", 0);
    }

    public void setPreForeverMoneyOrigin(long money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("jankipre_forever_origin", money).apply();
    }

    public long getPreForeverMoneyOrigin70() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("jankipre_forever_origin", 0);
    }

    public void setPreForeverMoneyOrigin70(long money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("jankipre_forever_origin", money).apply();
    }

    /**
     * Reads the empty string until setPreForeverMoneySale stores a value.
     */
    public String getPreForeverMoneySale() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("jankipre_forever_sale", "");
    }

    public void setPreForeverMoneySale(String money) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("jankipre_forever_sale", money).apply();
    }

    public void setSaling(boolean isSaling) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("is_sale", isSaling).apply();
    }

    /**
     * is_sale reads true until setSaling(false) stores false.
     */
    public boolean isSaling() {
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean("is_sale", true);
    }

    /**
     * One key per product: product "x" writes purchase_time_x, so products are tracked
     * independently; a null product becomes purchase_time_null through string concatenation.
     */
    public void setPurchasedTime(long data, String product) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("purchase_time_" + product, data).apply();
    }

    /**
     * Returns 0 for any product whose time was never stored.
     */
    public long getPurchasedTime(String product) {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("purchase_time_" + product, 0);
    }

    /**
     * A true isPremium result overrides try_premium: with isPremium true and try_premium true this
     * returns false, and with isPremium false and try_premium true it returns true.
     */
    public boolean isTryPremium() {
        if (isPremium()) {
            return false;
        }
        return sharedPreferences != null && sharedPreferences.getBoolean("try_premium", false);
    }

    public void setTryPremium(Boolean isTry) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("try_premium", isTry).apply();
    }

    /**
     * The stored long is an expiry in milliseconds since the epoch, and the result is true only
     * while it lies in the future. For example, storing now + 86400000 reads true for the next 24
     * hours and then false without any further write; an unset key reads 0 and so false.
     */
    public boolean isPremiumDay() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getLong("isPremiumDay", 0) > System.currentTimeMillis();
    }

    /**
     * The Long is unboxed by putLong, so passing null throws NullPointerException.
     */
    public void setPremiumDay(Long time) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("isPremiumDay", time).apply();
    }

    /**
     * True when either the permanent isPremium flag or an unexpired isPremiumDay time is set;
     * isPremiumAccount and try_premium are not consulted.
     */
    public boolean isPremiumUser() {
        if (sharedPreferences == null) {
            return false;
        }
        return isPremium() || isPremiumDay();
    }

    /**
     * time_rating holds a long that reads 0 until set.
     */
    public long getTimeRating() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("time_rating", 0);
    }

    public void setTimeRating(long time) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("time_rating", time).apply();
    }

    /**
     * The default comes from the country_code string resource and is looked up on every call, but
     * is returned only when countryCode is absent.
     */
    public String getCountryCode() {
        if (sharedPreferences == null) {
            return context.getString(R.string.country_code);
        }
        return sharedPreferences.getString("countryCode", context.getString(R.string.country_code));
    }

    public void setCountryCode(String countryCode) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("countryCode", countryCode).apply();
    }

    /**
     * The key is spelled index_raido_button; search by that spelling when tracing the value.
     */
    public int getIndexRadioButton() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("index_raido_button", 0);
    }

    public void setIndexRadioButton(int index) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("index_raido_button", index).apply();
    }

    /**
     * The caller's type string is itself the key, so it can address any entry in the file,
     * including fixed keys such as night_mode. isOpenFQW and isAutoNextExcess read the same key
     * for the same string, and getBoolean throws ClassCastException if that key holds a
     * non-boolean.
     */
    public boolean isOpenFQW(String type) {
        return sharedPreferences != null && sharedPreferences.getBoolean(type, false);
    }

    /**
     * Writes the flag under the caller's type string, overwriting whatever that key held before.
     */
    public void setOpenFQW(Boolean allow, String type) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(type, allow).apply();
    }

    /**
     * Same lookup as isOpenFQW: a type string set through either setter is seen by both getters.
     */
    public boolean isAutoNextExcess(String type) {
        return sharedPreferences != null && sharedPreferences.getBoolean(type, false);
    }

    public void setAutoNextExcess(Boolean autoNext, String type) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(type, autoNext).apply();
    }

    /**
     * The key name comes from a GlobalHelper constant, so changing that constant orphans
     * previously stored positions.
     */
    public void setPositionTranslateTextFrom(int index) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(GlobalHelper.positionLanguageTranslateTextFrom, index).apply();
    }

    /**
     * An unset position reads 41.
     */
    public int getPositionTranslateTextFrom() {
        if (sharedPreferences == null) {
            return 41;
        }
        return sharedPreferences.getInt(GlobalHelper.positionLanguageTranslateTextFrom, 41);
    }

    public void setPositionTranslateTextTo(int index) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(GlobalHelper.positionLanguageTranslateTextTo, index).apply();
    }

    /**
     * The default from LanguageHelper.getDefaultPositionLanguage is computed on every call, even
     * when a position is stored, because Java evaluates arguments before getInt runs.
     */
    public int getPositionTranslateTextTo() {
        if (sharedPreferences == null) {
            return 19;
        }
        return sharedPreferences.getInt(GlobalHelper.positionLanguageTranslateTextTo, LanguageHelper.getDefaultPositionLanguage());
    }

    /**
     * night_mode reads false when absent or when the preferences are missing.
     */
    public boolean isNightMode() {
        return sharedPreferences != null && sharedPreferences.getBoolean("night_mode", false);
    }

    public void setNightMode(Boolean nightMode) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("night_mode", nightMode).apply();
    }

    public void setCheckHighLight(Boolean isCheck) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("highLight_checked", isCheck).apply();
    }

    /**
     * An unset highLight_checked reads true.
     */
    public boolean getCheckHighLight() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("highLight_checked", true);
    }

    /**
     * click_yes reads false until setClickYes(true).
     */
    public boolean isClickYes() {
        return sharedPreferences != null && sharedPreferences.getBoolean("click_yes", false);
    }

    public void setClickYes(Boolean isClick) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("click_yes", isClick).apply();
    }

    public void setTimeOpenApp(int timeOpenApp) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("time_open_app", timeOpenApp).apply();
    }

    /**
     * time_open_app is a plain int that reads 0 until set.
     */
    public int getTimeOpenApp() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("time_open_app", 0);
    }

    /**
     * The id is used directly as the key, so history flags share the key space with every fixed
     * key and with the other caller-keyed methods.
     */
    public boolean isHistory(String id) {
        return sharedPreferences != null && sharedPreferences.getBoolean(id, false);
    }

    public void setIsHistory(Boolean check, String id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(id, check).apply();
    }

    /**
     * Returns null when nothing is stored under id, so callers parsing JSON must check for null
     * first.
     */
    public String getJson(String id) {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString(id, null);
    }

    public void setJson(String json, String id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(id, json).apply();
    }

    /**
     * An unset firstStart reads true, so this returns true until setFirstOpenFlashCard(false) is
     * called; without preferences it returns false.
     */
    public boolean isFirstOpenFlashCard() {
        return sharedPreferences != null && sharedPreferences.getBoolean("firstStart", true);
    }

    public void setFirstOpenFlashCard(Boolean isOpen) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("firstStart", isOpen).apply();
    }

    /**
     * The id is the raw key; storing a note or JSON under the same id replaces this int, and
     * getNumberComplete then throws ClassCastException.
     */
    public void setNumberComplete(int numberComplete, String id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(id, numberComplete).apply();
    }

    public int getNumberComplete(String id) {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt(id, 0);
    }

    public void setNote(String note, String id) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(id, note).apply();
    }

    /**
     * Returns null when no note is stored under id.
     */
    public String getNote(String id) {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString(id, null);
    }

    public String getTitleNotifyPremmium() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("title_notify_premium", "");
    }

    public void setTitleNotifyPremmium(String title) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("title_notify_premium", title).apply();
    }

    public String getContentNotifyPremium() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("content_notify_premium", "");
    }

    public void setContentNotifyPremium(String content) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("content_notify_premium", content).apply();
    }

    /**
     * select_premium reads false until set.
     */
    public boolean isPremiumSelect() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("select_premium", false);
    }

    public void setPremiumSelect(boolean select) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("select_premium", select).apply();
    }

    /**
     * isClickNotify picks the key: true reads time_notify_premium_click, false reads
     * time_notify_premium; either reads "00:00" when absent.
     */
    public String getTimeNotifyPremium(boolean isClickNotify) {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("time_notify_premium" + (isClickNotify ? "_click" : ""), "00:00");
    }

    /**
     * Uses the same suffix rule as the getter, so the clicked and unclicked times are stored
     * independently.
     */
    public void setTimeNotifyPremium(String time, boolean isClickNotify) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("time_notify_premium" + (isClickNotify ? "_click" : ""), time).apply();
    }

    /**
     * time_stamp_notify holds a long that reads 0 until set.
     */
    public long getTimeStampPushNotify() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("time_stamp_notify", 0);
    }

    public void setTimeStampPushNotify(long timeStamp) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("time_stamp_notify", timeStamp).apply();
    }

    /**
     * Separate key from getTimeStampPushNotify, so the two timestamps are updated independently.
     */
    public long getTimeStampPushNotify5Hours() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("time_stamp_notify_5_hours", 0);
    }

    public void setTimeStampPushNotify5Hours(long timeStamp) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("time_stamp_notify_5_hours", timeStamp).apply();
    }

    /**
     * notify_premium reads false when absent.
     */
    public boolean isNotifyPremium() {
        return sharedPreferences != null && sharedPreferences.getBoolean("notify_premium", false);
    }

    public void setNotifyPremium(Boolean notifyPremium) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("notify_premium", notifyPremium).apply();
    }

    /**
     * time_stamp and time_stamp_end (getTimeEndSale) are two unrelated longs, each 0 until set.
     */
    public long getTimeStamp() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("time_stamp", 0);
    }

    public void setTimeStamp(long stamp) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("time_stamp", stamp).apply();
    }

    public long getTimeEndSale() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("time_stamp_end", 0);
    }

    public void setTimeEndSale(long stamp) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("time_stamp_end", stamp).apply();
    }

    /**
     * download_exam holds one string and reads empty when absent.
     */
    public String getDownloadExam() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("download_exam", "");
    }

    public void setDownloadExam(String download) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("download_exam", download).apply();
    }

    public void setTimer(long time) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong("timer", time).apply();
    }

    /**
     * timer holds a long that reads 0 until set.
     */
    public long getTimer() {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getLong("timer", 0);
    }

    /**
     * Writes first_do_test, which isFirstDoTest reads.
     */
    public void setFirsDoTest(boolean isDoTest) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("first_do_test", isDoTest).apply();
    }

    public boolean isFirstDoTest() {
        // The || makes a missing preferences object read as true, while with preferences present
        // an unset key reads false.
        return sharedPreferences == null || sharedPreferences.getBoolean("first_do_test", false);
    }

    /**
     * AnalysisResult holds a single string that reads empty when absent.
     */
    public String getAnalysisResult() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("AnalysisResult", "");
    }

    public void setAnalysisResult(String result) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("AnalysisResult", result).apply();
    }

    /**
     * typeTest 0 reads did_number_test_practice; any other value, for example 1 or -1, reads
     * did_number_test_exam.
     */
    public int getDidTestNumber(int typeTest) {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("did_number_test_" + (typeTest == 0 ? "practice" : "exam"), 0);
    }

    /**
     * Uses the same mapping as getDidTestNumber, so only two counters exist no matter how many
     * typeTest values callers use.
     */
    public void setDidTestNumber(int number, int typeTest) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("did_number_test_" + (typeTest == 0 ? "practice" : "exam"), number).apply();
    }

    /**
     * The key joins both arguments: nTe "a" with p 3 reads history_type_a_3, and each pair has its
     * own stored string.
     */
    public String getHistory(String nTe, int p) {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("history_type_" + nTe + "_" + p, "");
    }

    public void setHistory(String data, String nTe, int p) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("history_type_" + nTe + "_" + p, data).apply();
    }

    /**
     * isAnswer true reads webview_practice_answer, false reads webview_practice; both read 0 until
     * set.
     */
    public int getHeightWebviewPractice(boolean isAnswer) {
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("webview_practice" + (isAnswer ? "_answer" : ""), 0);
    }

    public void setHeightWebviewPractice(int data, boolean isAnswer) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt("webview_practice" + (isAnswer ? "_answer" : ""), data).apply();
    }

    /**
     * title_size holds a string that reads empty when absent.
     */
    public String getTitleSize() {
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString("title_size", "");
    }

    public void setTitleSize(String title) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString("title_size", title).apply();
    }

    /**
     * The primitive from storage is boxed to Boolean; it reads false when absent or when
     * preferences are missing.
     */
    public Boolean getFirstChooseLevel() {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean("FirstChooseLevel", false);
    }

    public void setFirstChooseLevel(Boolean isFirstChoose) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean("FirstChooseLevel", isFirstChoose).apply();
    }
}
