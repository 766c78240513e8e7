/*
 * Hosts the app's five-page home screen, sells premium access through Google Play Billing, and
 * schedules a daily premium reminder alarm. onCreate builds the pager and the bottom navigation
 * and keeps them in step. It fetches sale-off data to show a discount badge and, when the rating
 * counter is zero, connects billing. Billing loads one-time and subscription product details,
 * caches their prices in preferences, and keeps the raw details in skuDetailsListBase for later
 * purchase flows. Purchases, restores and the reminder logic in onStop all read and write shared
 * flags in preferenceHelper, so each step depends on what earlier steps stored there.
 */
package com.belmevex.janki.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belmevex.janki.R;
import com.belmevex.janki.adapter.viewpager.ViewPagerMainAdapter;
import com.belmevex.janki.fragment.main.DictionaryFragment;
import com.belmevex.janki.fragment.main.ExamFragment;
import com.belmevex.janki.fragment.main.ExerciseFragment;
import com.belmevex.janki.fragment.main.PremiumFragment;
import com.belmevex.janki.fragment.main.SettingsFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GetDataHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.listener.IAPHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.ReportKanji;
import com.belmevex.janki.model.SaleOff;
import com.belmevex.janki.model.SalePercentObject;
import com.belmevex.janki.notification.PremiumNotifyService;
import com.belmevex.janki.ultil.iap.MyProduct;
import com.belmevex.janki.view.GetAdmodView;
import com.belmevex.janki.view.SquareRelativeLayout;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also serves as the IAPHelper that fragments call to start a purchase. That makes this activity
 * the only owner of the BillingClient.
 */
public class MainActivity extends BaseActivity implements IAPHelper {

    /**
     * Overlay inside the premium tab that carries the sale badge. It is shown only after sale data
     * parses, and hidden once the premium page is opened or the user is premium.
     */
    private SquareRelativeLayout square;
    /**
     * Set by the first back press and cleared 2000 ms later. Only a second press inside that
     * window reaches the default back handling.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Custom2ViewPager viewPager;
    /**
     * Last menu item checked by the page listener, so it can be unchecked on the next page change.
     * While it is null, item 0 is unchecked instead.
     */
    private MenuItem prevMenuItem;
    private SettingsFragment settingsFragment;
    private ExerciseFragment exerciseFragment;
    private ExamFragment examFragment;
    private PremiumFragment premiumFragment;
    private ProgressBar progress;
    private BottomNavigationView navigation;
    private TextView notificationsBadge;
    /**
     * Moves from 0 to 2 the first time a product with a non-empty price is seen in
     * getPricePremium.
     */
    private int isLoadPrice = 0;
    /**
     * Created only by initInAppPurchase. It stays null if that method never ran because the rating
     * counter was non-zero.
     */
    private BillingClient billingClientBase;
    /**
     * True only between a successful billing setup and a disconnect. querySkuRestore checks it
     * before querying purchases.
     */
    private boolean isSetupPurchase;
    /**
     * Holds the combined subscription and one-time product details from the last query.
     * onUpgradePremiumClicked looks products up by id here.
     */
    private ArrayList<ProductDetails> skuDetailsListBase;
    /**
     * Index of the premium page in the pager, and of its item in the bottom menu. Both the badge
     * setup and the premium navigation rely on these two orders matching.
     */
    private final int posPremium = 3;

    /**
     * Shared by the exercise, premium and settings fragments. Option 0 sends feedback by email,
     * option 1 opens a web page, and any other value does nothing.
     */
    private final OnItemClickListener feedbackCallback = option -> {
        switch (option) {
            case 0:
                GlobalHelper.sendEmailFeedBack(MainActivity.this);
                break;
            case 1:
                GlobalHelper.visit(MainActivity.this, "https://m.me/example.page");
                break;
            default:
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These flags are set on every launch, before any view is built.
        prefAdmod.setShowAdmod(true);
        preferenceHelper.setOpenAppIntro(true);

        viewPager = findViewById(R.id.frame_container);
        navigation = findViewById(R.id.navigation);
        progress = findViewById(R.id.progress);

        //--------------------------- Set up bags premium -------------------------------
        BottomNavigationMenuView mbottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        BottomNavigationItemView v = (BottomNavigationItemView) mbottomNavigationMenuView.getChildAt(posPremium);
        View mview = LayoutInflater.from(this).inflate(R.layout.notification_badge, v, true);
        notificationsBadge = mview.findViewById(R.id.notifications_badge);
        square = mview.findViewById(R.id.square);
        //-------------------------------------------------------------------------------

        navigation.setItemIconTintList(null);
        // Returning false leaves menu checking to onPageSelected. The pager change then marks the
        // item, which keeps swipes and taps in step.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_exerciese:
                    viewPager.setCurrentItem(0, false);
                    trackerScreen("Home - Exercise Screen");
                    break;
                case R.id.navigation_dictionary:
                    viewPager.setCurrentItem(1, false);
                    trackerScreen("Home - Dictionary Screen");
                    break;
                case R.id.navigation_vocabulary:
                    viewPager.setCurrentItem(2, false);
                    trackerScreen("Home - Vocabulary Screen");
                    break;
                // Selecting premium records premiumSelect, which onStop later uses to choose the
                // reminder path. It also hides the badge and refreshes the prices shown.
                case R.id.navigation_premium:
                    preferenceHelper.setPremiumSelect(true);
                    viewPager.setCurrentItem(posPremium, false);
                    square.setVisibility(View.GONE);
                    if (premiumFragment != null)
                        premiumFragment.setUpPrice();
                    trackerScreen("Home - Premium Screen");
                    break;
                case R.id.navigation_settings:
                    viewPager.setCurrentItem(4, false);
                    trackerScreen("Home - Settings Screen");
                    break;
            }
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previous item before checking the new one. On the first change
                // there is no previous item, so item 0 (the initial page) is unchecked.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                // Assumes page positions match menu item positions one to one.
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The progress bar is shown only while setupViewPager runs, because that method hides it
        // again at its end.
        progress.setVisibility(View.VISIBLE);
        setupViewPager();
        // Sale data is fetched only for users without premium, and only when a network is
        // available. Premium users just get the badge hidden.
        if (prefUser.isPremiumAccount() || preferenceHelper.isPremium()) {
            square.setVisibility(View.GONE);
        } else if (NetworkHelper.isNetWork(this)) {
            GetDataHelper getDataHelper = new GetDataHelper(badgeSaleOffListener);
            // The country query parameter is vn for Vietnamese users and en for everyone else.
            getDataHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.service.example/api/sales/saleOff?country=" + (isVietNamese() ? "vn" : "en"));
        }

        GetAdmodView.getBannerAdmod(this);

        // Until the user has clicked yes, the open counter cycles through 1, 2, 3. A stored 3 is
        // reset to 0 before the increment, so 3 becomes 1 again.
        if (!preferenceHelper.isClickYes()) {
            if (preferenceHelper.getTimeOpenApp() >= 3)
                preferenceHelper.setTimeOpenApp(0);

            preferenceHelper.setTimeOpenApp(preferenceHelper.getTimeOpenApp() + 1);
        }

        // Billing is connected only while the rating time counter is zero. Otherwise
        // skuDetailsListBase stays null and purchase clicks return early.
        if (preferenceHelper.getTimeRating() == 0) {
            initInAppPurchase();
        }
    }

    /**
     * Starts a fresh MainActivity with the back transition animation, then finishes this one so
     * only the new instance stays on the stack.
     */
    public void restartApp() {
        startActivity(new Intent(this, MainActivity.class));
        AnimationHelper.backActivity(this);
        finish();
    }

    /**
     * Opens the premium page and hides the badge. Unlike the menu handler, it does not set
     * premiumSelect or call setUpPrice.
     */
    public void goToFremiumFragment() {
        viewPager.setCurrentItem(posPremium, false);
        square.setVisibility(View.GONE);
    }

    /**
     * Adds the fragments in the order that fixes the page indices used by the navigation handler:
     * exercise 0, dictionary 1, exam 2, premium 3, settings 4.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        ViewPagerMainAdapter viewPaperAdapter = new ViewPagerMainAdapter(getSupportFragmentManager(), fragments);

        // The exercise, exam, premium and settings fragments are kept in fields so later callbacks
        // can reach them. The dictionary fragment is only wired to the report listener.
        exerciseFragment = ExerciseFragment.newInstance(feedbackCallback);
        DictionaryFragment dictionaryFragment = DictionaryFragment.newInstance(reportKanjiListener);
        examFragment = ExamFragment.newInstance(callback);
        premiumFragment = PremiumFragment.newInstance(feedbackCallback);
        settingsFragment = SettingsFragment.newInstance(feedbackCallback);

        viewPaperAdapter.addFragment(exerciseFragment);
        viewPaperAdapter.addFragment(dictionaryFragment);
        viewPaperAdapter.addFragment(examFragment);
        viewPaperAdapter.addFragment(premiumFragment);
        viewPaperAdapter.addFragment(settingsFragment);

        viewPager.setAdapter(viewPaperAdapter);
        // The offscreen limit is the size of the list given to the adapter, read after the
        // fragments were added. This is meant to keep every page alive rather than recreating it.
        viewPager.setOffscreenPageLimit(fragments.size());

        progress.setVisibility(View.GONE);
    }

    /**
     * Handles the sale-off response. It stores the raw text first and then parses the stored copy.
     * A null response leaves the old stored value in place, and unparsable JSON ends the handler
     * quietly.
     */
    private final StringCallback badgeSaleOffListener = data -> {
        if (data == null) return;
        preferenceHelper.setSaleOff(data);

        SaleOff saleOff = null;
        try {
            Gson gson = new Gson();
            saleOff = gson.fromJson(preferenceHelper.getSaleOff(), SaleOff.class);
        } catch (JsonSyntaxException ignored) {
        }

        if (saleOff == null) return;

        if (saleOff.getSale() != null) {
            String percentSixMonth = null, percentForever = null;
            try {
                // The sale field holds a JSON array in its own right. The six-month percent is
                // read from index 1 and the forever percent from index 3, and a missing index or
                // key lands in the catch.
                JSONArray jsonArray = new JSONArray(saleOff.getSale().getSaleAndroid());
                String sixMonth = jsonArray.getJSONObject(1).getString("percent");
                percentForever = jsonArray.getJSONObject(3).getString("percent");
                // The six-month percent is assigned only after both reads succeed. That makes it
                // non-null only when both percents were read, which the check below relies on.
                percentSixMonth = sixMonth;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (percentSixMonth != null) {
                preferenceHelper.setSaleOffPersentForever(percentForever);
                preferenceHelper.setSaleOffPersent6Mon(percentSixMonth);

                // The badge reads 70% when the forever percent is 70 or the automatic 70 sale flag
                // is set. Otherwise it reads 50%.
                if (Integer.parseInt(percentForever) == 70 || preferenceHelper.isSaleOffAuto70())
                    notificationsBadge.setText(String.format(Locale.getDefault(), "%d%%", 70));
                else notificationsBadge.setText(String.format(Locale.getDefault(), "%d%%", 50));
                square.setVisibility(View.VISIBLE);
            }

            // The exercise banner is refreshed whenever a sale object exists, even if the percents
            // could not be read.
            if (exerciseFragment != null)
                exerciseFragment.contentBanner();
        }
    };

    ///////////////////////////////////////////////////// DICTIONARY ////////////////////////////////////////////////////////////////
    private final ReportKanjiCallback reportKanjiListener = this::_reportKanji;

    /**
     * Builds a single form-encoded body for the kanji report. The report type is the string at
     * index option in type_report_kanji, so option must be a valid index into that array.
     */
    private void _reportKanji(int id_kanji, int id_user, int option, String content, String description) {
        String[] params = new String[1];
        params[0] = "id_kanji=" + id_kanji +
                "&" + "id_user=" + id_user +
                "&" + "type=" + getResources().getStringArray(R.array.type_report_kanji)[option] +
                "&" + "content=" + content +
                "&" + "description=" + description;

        PostDataHelper postDataHelper = new PostDataHelper("https://api.service.example/api/reports/reportKanji", onPostExecute);
        postDataHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Any failure shows the loading error toast: a null response, bad JSON, a non-null err field,
     * or a status other than 200. Only a 200 status with no error shows report_sent.
     */
    private final StringCallback onPostExecute = json -> {
        if (json == null) {
            Toast.makeText(MainActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
            return;
        }
        ReportKanji reportKanji;
        try {
            Gson gson = new Gson();
            reportKanji = gson.fromJson(json, ReportKanji.class);
        } catch (JsonSyntaxException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
            return;
        }

        // A parsed object with no err is expected to carry a non-null report.
        if (reportKanji.getErr() == null) {
            if (reportKanji.getReport().getStatusCode() == 200)
                Toast.makeText(MainActivity.this, getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(MainActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(MainActivity.this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
    };

    ////////////////////////////////////////////////////// !DICTIONARY ////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.back_again), Toast.LENGTH_SHORT).show();
        // The Handler clears the flag after two seconds, so a later single press shows the toast
        // again instead of exiting.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    ///////////////////////////////////////////////// IMPLEMENT - BILLING CLIENT //////////////////////////////////////////////////////
    private void initInAppPurchase() {
        // Only the first purchase of a successful update is processed. Cancelled or failed updates
        // are ignored.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                if (!list.isEmpty())
                    purchased(list.get(0));
            }
        };

        // Pending purchases are enabled for one-time products and prepaid plans. Such purchases
        // arrive here in a pending state and are then skipped by purchased().
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build();
        billingClientBase = BillingClient
                .newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();

        final BillingClient billingClient = billingClientBase;
        // Product queries start only after setup succeeds. A failed setup leaves isSetupPurchase
        // false and no prices are loaded.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isSetupPurchase = true;
                    ArrayList<QueryProductDetailsParams.Product> queryProductDetailsParamsList = new ArrayList<>();

                    queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("jankipre_forever").setProductType(BillingClient.ProductType.INAPP).build());
                    // Adds the sale variants of the forever product in steps of ten. For example,
                    // i = 7 yields jankipre_forever_sale70, so ids run from sale10 to sale90.
                    for (int i = 1; i < 10; i++) {
                        queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(String.format(Locale.ENGLISH, "jankipre_forever_sale%d", 10 * i)).setProductType(BillingClient.ProductType.INAPP).build());
                    }
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(queryProductDetailsParamsList)
                                    .build();
                    // The one-time details are gathered first and then passed on to querySkuSub.
                    // An error result passes an empty list, so subscription prices can still load.
                    billingClientBase.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            (billingResult1, productDetailsList) -> {
                                ArrayList<ProductDetails> details = new ArrayList<>();
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    details.addAll(productDetailsList.getProductDetailsList());
                                }
                                querySkuSub(details);
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isSetupPurchase = false;
            }
        });
    }

    /**
     * Grants premium only for a PURCHASED state, judged by the first product id. The check uses
     * contains, so jankipre_forever_sale70 is also treated as the forever product.
     */
    private void purchased(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
            return;
        String skuPur = purchase.getProducts().get(0);
        if (skuPur.contains("jankipre_forever")) {
            preferenceHelper.setPremium(true);
            preferenceHelper.setListTypePremium(preferenceHelper.getListTypePremium() + "(jankipre_forever)");
            GlobalHelper.showDialogPaymentResult(MainActivity.this, 1);
        } else if (skuPur.contains("jankipre_6mths")) {
            preferenceHelper.setPremium(true);
            long currenTimeStampMillisecond = System.currentTimeMillis();
            // A fixed span in milliseconds is added to the current time. The stored premium day is
            // the moment the six-month access ends.
            long timeStampMonthMillisecond = 15778462980L;
            preferenceHelper.setPremiumDay(currenTimeStampMillisecond + timeStampMonthMillisecond);
            preferenceHelper.setListTypePremium(preferenceHelper.getListTypePremium() + "(jankipre_6mths)");
            GlobalHelper.showDialogPaymentResult(MainActivity.this, 1);
        }
    }

    /**
     * Shows result dialog 0 and stops when billing is not connected. Otherwise it chains two
     * purchase queries so both lists are on hand at once.
     */
    public void querySkuRestore() {
        if (!isSetupPurchase) {
            GlobalHelper.showDialogPaymentResult(MainActivity.this, 0);
            return;
        }
        if (billingClientBase == null) {
            return;
        }
        //inapp
        billingClientBase.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                (billingResultInApp, purchasesListInApp) -> {
                    //subscriptions
                    billingClientBase.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            (billingResultSubs, purchasesListSubs) -> {
                                // When both queries succeed, subscriptions are merged into the
                                // one-time list. When only one succeeds, that list alone is
                                // checked. When both fail, nothing is checked and no dialog is
                                // shown.
                                if (billingResultInApp.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && billingResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    purchasesListInApp.addAll(purchasesListSubs);
                                    checkQueryRestore(purchasesListInApp);
                                } else if (billingResultInApp.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    checkQueryRestore(purchasesListInApp);
                                } else if (billingResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    checkQueryRestore(purchasesListSubs);
                                }
                            }
                    );
                }
        );
    }


    /**
     * Queries the six-month subscription and its sale variants sale10 to sale90. It then merges
     * them with the one-time details it was given and starts price caching.
     */
    private void querySkuSub(ArrayList<ProductDetails> details) {
        List<QueryProductDetailsParams.Product> queryProductDetailsParamsList = new ArrayList<>();

        queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("jankipre_6mths").setProductType(BillingClient.ProductType.SUBS).build());
        for (int i = 1; i < 10; i++) {
            queryProductDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(String.format(Locale.ENGLISH, "jankipre_6mths_sale%d", 10 * i)).setProductType(BillingClient.ProductType.SUBS).build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(queryProductDetailsParamsList)
                        .build();
        billingClientBase.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    ArrayList<ProductDetails> detailsAll = new ArrayList<>();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        detailsAll.addAll(productDetailsList.getProductDetailsList());
                    }
                    // The merged list puts subscriptions first and one-time products after them. A
                    // failed subscription query still keeps the one-time details.
                    detailsAll.addAll(details);

                    skuDetailsListBase = detailsAll;
                    getPricePremium(initListProductType(detailsAll));
                }
        );
    }

    /**
     * Turns ProductDetails into MyProduct. One-time products take their one-time offer price;
     * subscriptions take the first pricing phase of their first offer. A product with neither
     * keeps an empty price and 0 micros, and getPricePremium later skips it.
     */
    private ArrayList<MyProduct> initListProductType(ArrayList<ProductDetails> list) {
        ArrayList<MyProduct> myProducts = new ArrayList<>();
        for (ProductDetails details : list) {
            String type = details.getProductType();

            // Product types other than one-time and subscription are dropped from the result.
            if (!type.equals(BillingClient.ProductType.INAPP) && !type.equals(BillingClient.ProductType.SUBS))
                continue;

            String currencyCode = "";
            String formattedPrice = "";
            long priceAmountMicros = 0;

            if (details.getOneTimePurchaseOfferDetails() != null && details.getProductType().equals(BillingClient.ProductType.INAPP)) {
                currencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                formattedPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                priceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            } else if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty() && details.getProductType().equals(BillingClient.ProductType.SUBS)) {
                ProductDetails.PricingPhases phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases();
                phases.getPricingPhaseList();
                if (!phases.getPricingPhaseList().isEmpty()) {
                    currencyCode = phases.getPricingPhaseList().get(0).getPriceCurrencyCode();
                    formattedPrice = phases.getPricingPhaseList().get(0).getFormattedPrice();
                    priceAmountMicros = phases.getPricingPhaseList().get(0).getPriceAmountMicros();
                }
            }
            MyProduct myProduct = new MyProduct(details.getProductId(), type.equals(BillingClient.ProductType.INAPP) ? MyProduct.ProductType.INAPP : MyProduct.ProductType.SUBS, currencyCode, formattedPrice, priceAmountMicros);
            myProducts.add(myProduct);
        }
        return myProducts;
    }

    public void restorePurchase() {
        querySkuRestore();
    }

    /**
     * Syncs local premium flags with the purchases returned by the store. A type tag is appended
     * only when premium is off or the tag is missing. Ids are matched with contains, so sale
     * variants count as their base product.
     */
    private void checkQueryRestore(List<Purchase> purchasesList) {
        if (purchasesList == null) {
            return;
        }
        boolean hasPur = false;
        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            String id = purchase.getProducts().get(0);

            if (id.contains("jankipre_6mths")) {
                if (!preferenceHelper.isPremium() || !preferenceHelper.getListTypePremium().contains("jankipre_6mths")) {
                    preferenceHelper.setPremium(true);
                    preferenceHelper.setListTypePremium(preferenceHelper.getListTypePremium() + "(jankipre_6mths)");
                }
                hasPur = true;
            } else if (id.contains("jankipre_forever")) {
                if (!preferenceHelper.isPremium() || !preferenceHelper.getListTypePremium().contains("jankipre_forever")) {
                    preferenceHelper.setPremium(true);
                    preferenceHelper.setListTypePremium(preferenceHelper.getListTypePremium() + "(jankipre_forever)");
                }
                hasPur = true;
            }
        }

        // Dialog 3 reports a restored purchase and dialog 2 reports that none was found. An empty
        // list also ends up in the not-found branch.
        if (hasPur) {
            GlobalHelper.showDialogPaymentResult(MainActivity.this, 3);
        } else {
            GlobalHelper.showDialogPaymentResult(MainActivity.this, 2);
            // If no purchase was found but premium is set locally, and the account is not premium
            // on the server, local premium is revoked. The activity is then relaunched so every
            // page reflects the change.
            if (preferenceHelper.isPremium()) {
                if (!prefUser.isPremiumAccount()) {
                    preferenceHelper.setPremium(false);
                    preferenceHelper.setListTypePremium("");

                    startActivity(getIntent());
                    finish();
                }
            }
        }
    }

    /**
     * Caches display prices and micro amounts in preferences. The currency is written for every
     * product before the empty-price check, so the currency that stays stored is the last
     * product's, even an empty one.
     */
    private void getPricePremium(ArrayList<MyProduct> productDetails) {
        List<SalePercentObject> sale70s = new ArrayList<>();
        List<SalePercentObject> mon6s = new ArrayList<>();
        for (MyProduct details : productDetails) {
            String currencyCode = details.getPriceCurrencyCode();
            String formattedPrice = details.getFormattedPrice();
            long priceAmount = details.getPriceAmountMicros();

            preferenceHelper.setCurrency(currencyCode);

            if (formattedPrice == null || formattedPrice.isEmpty())
                continue;

            if (isLoadPrice == 0) {
                isLoadPrice = 2;
            }

            // Base products and the forever sale70 product are matched exactly. Any other id falls
            // through to the sale-variant parsing below.
            switch (details.getProductId()) {
                case "jankipre_forever":
                    preferenceHelper.setPreForeverMoney(formattedPrice);
                    preferenceHelper.setPreForeverMoneyOrigin(priceAmount);
                    break;
                // The sale70 forever price is cached only while the forever sale is 70 or the
                // automatic 70 flag is set. This id never reaches the forever sale list below.
                case "jankipre_forever_sale70":
                    if (preferenceHelper.getSaleOffPersentForever().equals("70") || preferenceHelper.isSaleOffAuto70()) {
                        preferenceHelper.setPreForeverMoney70(formattedPrice);
                        preferenceHelper.setPreForeverMoneyOrigin70(priceAmount);
                    }
                    break;
                case "jankipre_6mths":
                    preferenceHelper.setPre6Money(formattedPrice);
                    preferenceHelper.setPre6MoneyOrigin(priceAmount);
                    break;
                default:
                    if (details.getProductId().contains("jankipre_6mths_sale")) {
                        // Removing the prefix leaves the percent. For example,
                        // jankipre_6mths_sale30 gives "30", which becomes 30. Text that does not
                        // parse stays 0 and is not added.
                        String percent = details.getProductId().replace("jankipre_6mths_sale", "");
                        int percentInt = 0;
                        try {
                            percentInt = Integer.parseInt(percent);
                        } catch (NumberFormatException ignored) {
                        }
                        if (percentInt > 0)
                            mon6s.add(new SalePercentObject(percentInt, formattedPrice, priceAmount, false));
                    } else if (details.getProductId().contains("jankipre_forever_sale")) {
                        String percent = details.getProductId().replace("jankipre_forever_sale", "");
                        int percentInt = 0;
                        try {
                            percentInt = Integer.parseInt(percent);
                        } catch (NumberFormatException ignored) {
                        }
                        if (percentInt > 0)
                            sale70s.add(new SalePercentObject(percentInt, formattedPrice, priceAmount, false));
                    }
                    break;
            }
        }

        // Each sale list is stored as a Gson JSON array, or as an empty string when no variant had
        // a price.
        preferenceHelper.setPre6MoneySale(mon6s.isEmpty() ? "" : new Gson().toJson(mon6s));
        preferenceHelper.setPreForeverMoneySale(sale70s.isEmpty() ? "" : new Gson().toJson(sale70s));
    }

    /**
     * Does nothing for users who are already premium, or before product details have loaded.
     * productId must match an id in skuDetailsListBase exactly.
     */
    @Override
    public void onUpgradePremiumClicked(String productId) {
        if (preferenceHelper.isPremium())
            return;

        if (skuDetailsListBase == null)
            return;
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        for (ProductDetails productDetails : skuDetailsListBase) {
            if (productDetails.getProductId().equals(productId)) {
                // Takes the token of the first subscription offer when one exists. One-time
                // products have no subscription offers, so they get an empty token and are added
                // without one.
                String offerToken = (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() && productDetails.getSubscriptionOfferDetails().get(0) != null) ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : "";
                // To get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                // for a list of offers that are available to the user
                if (!offerToken.isEmpty()) {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                    );
                } else {
                    // offerToken cannot be retrieved.
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                }
            }
        }

        // An empty list means the id was not among the loaded products, so a toast is shown and no
        // flow is launched.
        if (productDetailsParamsList.isEmpty()) {
            Toast.makeText(MainActivity.this, "Error loading product details", Toast.LENGTH_SHORT).show();
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        billingClientBase.launchBillingFlow(this, billingFlowParams);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Check receive notification 19:00 every day if is not premium account
        if (!(prefUser.isPremiumAccount() || preferenceHelper.isPremium())) {
            // Chooses between scheduling, keeping and cancelling the reminder alarm, using
            // premiumSelect and the stored push timestamps. Premium users always have the alarm
            // cancelled.
            Random rand = new Random();
            boolean isShowNotifyPremium = false;
            // Leaves a pending alarm untouched instead of cancelling it
            boolean keepAlarm = false;
            String title = null;
            String message = null;
            if (preferenceHelper.isPremiumSelect()) {
                // First reminder path: while the forever sale is not 70 and the selected reminder
                // time is still "00:00", a random message of type 0 or 1 is picked.
                if (!preferenceHelper.getSaleOffPersentForever().equals("70") && preferenceHelper.getTimeNotifyPremium(true).equals("00:00")) {//50
                    int type = rand.nextInt(2);
                    title = GlobalHelper.getTitleNotifyPremium(this, type);
                    message = GlobalHelper.getContentNotifyPremium(this, type);
                    isShowNotifyPremium = true;
                } else if (preferenceHelper.getTimeStampPushNotify() == 0) {//70
                    preferenceHelper.setTimeStampPushNotify5Hours(0);
                    preferenceHelper.setTimeNotifyPremium("00:00", true);
                    preferenceHelper.setSaleOffAuto70(false);
                    preferenceHelper.setTimeEndSale(0L);
                } else {
                    // Elapsed time since the stored push time. It is negative while the first
                    // alarm is still in the future.
                    long timeSub = System.currentTimeMillis() - preferenceHelper.getTimeStampPushNotify();
                    if (timeSub >= 86400000) {//24hours
                        // After the cycle's age limit every cycle field is cleared. Within it, a
                        // sale whose end time has passed only resets the non-selected reminder
                        // time and the automatic 70 flag.
                        if (timeSub > 518400000) {//6days
                            preferenceHelper.setTimeStampPushNotify(0);
                            preferenceHelper.setTimeStampPushNotify5Hours(0);
                            preferenceHelper.setTimeNotifyPremium("00:00", true);
                            preferenceHelper.setSaleOffAuto70(false);
                            preferenceHelper.setTimeEndSale(0L);
                        } else if (System.currentTimeMillis() > preferenceHelper.getTimeEndSale()) {
                            preferenceHelper.setTimeNotifyPremium("00:00", false);
                            preferenceHelper.setSaleOffAuto70(false);
                        }
                    } else if (timeSub < 0 || preferenceHelper.getTimeStampPushNotify5Hours() != 0) {
                        keepAlarm = true;
                    } else {
                        // Inside the first day of a cycle the fixed message type 2 is used.
                        title = GlobalHelper.getTitleNotifyPremium(this, 2);
                        message = GlobalHelper.getContentNotifyPremium(this, 2);
                        isShowNotifyPremium = true;
                    }
                }
            }

            if (isShowNotifyPremium) {
                preferenceHelper.setTitleNotifyPremmium(title);
                preferenceHelper.setContentNotifyPremium(message);
                // The reminder time is stored as "19:00" under the premiumSelect key that
                // getNotificationPremium reads back when it schedules.
                preferenceHelper.setTimeNotifyPremium("19:00", preferenceHelper.isPremiumSelect());
                getNotificationPremium(true);

            } else {
                // Cancels only when a reminder is marked active and the elapsed-time check did not
                // ask to keep it.
                if (preferenceHelper.isNotifyPremium() && !keepAlarm)
                    getNotificationPremium(false);
            }
        } else {
            if (preferenceHelper.isNotifyPremium()) {
                getNotificationPremium(false);
            }
        }
    }

    /**
     * The enable and disable paths both use broadcast request code 101 with the same intent. The
     * disable path can therefore find and cancel the alarm that the enable path set.
     */
    private void getNotificationPremium(boolean isTurnOn) {
        Intent intentAlarm = new Intent(MainActivity.this, PremiumNotifyService.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getBroadcast(this, 101, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(this, 101, intentAlarm, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (isTurnOn) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The stored time must be "HH:mm". For example, "19:00" gives hour 19 and minute 0.
            String hoursAlarm = preferenceHelper.getTimeNotifyPremium(preferenceHelper.isPremiumSelect());

            String[] mangTime = hoursAlarm.split(":");
            int gioAlarm = Integer.parseInt(mangTime[0]);
            int phutAlarm = Integer.parseInt(mangTime[1]);

            calendar.set(Calendar.HOUR_OF_DAY, gioAlarm);
            calendar.set(Calendar.MINUTE, phutAlarm);
            calendar.set(Calendar.SECOND, 1);

            Calendar nowCalendar = Calendar.getInstance();
            // A time already past today moves to tomorrow. For example, at 20:15 a "19:00" setting
            // fires at 19:00:01 the next day.
            if (nowCalendar.after(calendar))
                calendar.add(Calendar.DATE, 1);

            if (alarmManager != null) {

                // The first alarm of a premium-select cycle stores the fire time as the push
                // timestamp, and the sale end one day after it. Later alarms only record the
                // five-hour stamp, and only once.
                if (preferenceHelper.isPremiumSelect() && preferenceHelper.getTimeStampPushNotify() == 0) {
                    preferenceHelper.setTimeStampPushNotify(calendar.getTimeInMillis());
                    preferenceHelper.setTimeEndSale(calendar.getTimeInMillis() + 1 * 1000 * 60 * 60 * 24);
                } else {
                    if (preferenceHelper.getTimeStampPushNotify5Hours() == 0)
                        preferenceHelper.setTimeStampPushNotify5Hours(calendar.getTimeInMillis());
                }
                preferenceHelper.setNotifyPremium(true);

                // A daily repeating alarm is set first. The exact variant is added on Android 6
                // and above, but on Android 12 and above only when exact alarms are permitted.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
                //Set exact alarm
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        } else {
            preferenceHelper.setNotifyPremium(false);

            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancel runs
            // only when an alarm intent is actually registered.
            if (PendingIntent.getBroadcast(this, 101, intentAlarm, PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)) != null && alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int requestCodeType = 6;

        // Keeps the low 16 bits, so a request code with fragment bits above them still matches.
        // For example, 0x10006 becomes 6.
        int requestCodeTypeFilter = (requestCode & 0xffff);

        if (requestCodeTypeFilter == requestCodeType) {
            if (data != null) {
                int type = data.getIntExtra("type", -1);
                // Type 1 sends the stored country and language to the account update endpoint,
                // using the current user token.
                if (type == 1) {
                    PostDataHelper postDataHelperUpdate = new PostDataHelper("https://api.service.example/api/Users/updateUserAccount?access_token=" + prefUser.getUserToken(),
                            onPostUpdateInfoUser);
                    String[] params = new String[1];

                    params[0] = "country=" + preferenceHelper.getUserCountry() + "&" + "language=" + preferenceHelper.getUserLanguage(Locale.getDefault().getLanguage());

                    postDataHelperUpdate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                }
            }
            // The settings login view is refreshed for every result with request code 6, including
            // one with null data.
            settingsFragment.setUpViewLogin();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final StringCallback onPostUpdateInfoUser = response -> {
        Log.d("dddd", String.valueOf(response));
    };

    /**
     * Passed to the exam fragment. Options 0 and 1 both ask it to re-check what it shows, and
     * other options are ignored.
     */
    private final OnItemClickListener callback = new OnItemClickListener() {
        @Override
        public void onItemClick(int option) {
            switch (option) {
                case 0:
                case 1:
                    examFragment.checkShow();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
