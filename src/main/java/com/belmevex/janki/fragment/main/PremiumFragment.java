/*
 * Shows the premium upgrade screen: a three-page banner carousel with tab dots, the forever and
 * six-month plans with their struck-through pre-discount prices, a one-day sale countdown, and
 * links for restore, terms and email feedback. onCreate picks the forever discount (70 or 50
 * percent) from preferences, and onViewCreated binds the views, parses the stored price strings to
 * integers, then calls init and setRecylerview, which starts the countdown. The countdown re-posts
 * itself once per second until it runs out or the user is premium, and onDestroyView cancels it.
 * Purchase clicks go through the IAPHelper taken from the host in onAttach, either directly or
 * through a bottom sheet for users whose country is "vn".
 */
package com.belmevex.janki.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.bottom_sheet.BsPremiumOrderVNFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.IAPHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class PremiumFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Singular and plural unit labels; setTime uses the singular form when the number is below 2,
     * so both 0 and 1 get it.
     */
    @BindString(R.string.day)
    String day;
    @BindString(R.string.days)
    String days;
    @BindString(R.string.hour)
    String hour;
    @BindString(R.string.hours)
    String hours;
    @BindString(R.string.min)
    String min;
    @BindString(R.string.mins)
    String mins;
    @BindString(R.string.second)
    String second;
    @BindString(R.string.seconds)
    String seconds;
    @BindView(R.id.tab_indicator)
    TabLayout tabIndicator;
    @BindView(R.id.layout_count_sale_off)
    LinearLayout layout_count_sale_off;
    @BindView(R.id.rcv_banner_pre)
    ViewPager rcvBannerPre;
    @BindView(R.id.tvForeverSale)
    TextView tvForeverSale;
    @BindView(R.id.tvForeverPrice)
    TextView tvForeverPrice;
    @BindView(R.id.tvForeverSalePrice)
    TextView tvForeverSalePrice;
    @BindView(R.id.tvMonthSale)
    TextView tvMonthSale;
    @BindView(R.id.tvMonthSalePrice)
    TextView tvMonthSalePrice;
    @BindView(R.id.tvMonthPrice)
    TextView tvMonthPrice;
    /**
     * Each tv_ field shows a zero-padded countdown number, and the tx_ field beside it shows that
     * unit's label.
     */
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tx_day)
    TextView tx_day;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.tx_hour)
    TextView tx_hour;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tx_min)
    TextView tx_min;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.tx_second)
    TextView tx_second;
    @BindView(R.id.tv_dieu_khoan)
    TextView dieuKhoan;
    @BindView(R.id.tvRestore)
    TextView tvRestore;
    @BindView(R.id.tv_thanh_toan)
    TextView tvThanhToan;
    @BindView(R.id.forever)
    RelativeLayout forever;
    @BindView(R.id.six_month)
    RelativeLayout sixMonth;

    /**
     * Prices as plain integers, made from the stored price strings with every non-digit removed;
     * for example "120,000" gives 120000. They feed the pre-discount price maths and the purchase
     * bottom sheet.
     */
    private int valueSixMonth;
    private int valueForever;
    /**
     * Fixed in onCreate and never refreshed; it chooses the forever product id, the discount label
     * and the divisor for the pre-discount price.
     */
    private boolean isSale70;

    /**
     * Set by onAttach and cleared by onDetach, so setUpPrice does nothing while the fragment is
     * not attached.
     */
    private boolean isShow = false;
    /**
     * Stays null unless the host context implements IAPHelper, and in that case every purchase
     * click is ignored.
     */
    private IAPHelper iapHelper;
    /**
     * Created lazily by the first countdown tick and reused for all later ticks.
     */
    private Handler handlerCounttime;
    private MainActivity mainActivity;

    /**
     * Passed on to the Vietnamese order bottom sheet and not used anywhere else here.
     */
    private OnItemClickListener feedbackCallback;

    public PremiumFragment() {
    }

    /**
     * The listener is set on the instance, not stored in arguments, so a fragment the system
     * recreates through the empty constructor has a null feedbackCallback.
     */
    public static PremiumFragment newInstance(OnItemClickListener onItemClickListener) {

        PremiumFragment fragment = new PremiumFragment();
        fragment.setListener(onItemClickListener);
        return fragment;
    }

    private void setListener(OnItemClickListener onItemClickListener) {
        this.feedbackCallback = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Integer.parseInt throws NumberFormatException if the stored percent is not a plain
        // integer; the automatic flag forces the 70 percent sale whatever that value is.
        isSale70 = Integer.parseInt(preferenceHelper.getSaleOffPersentForever()) == 70
                || preferenceHelper.isSaleOffAuto70();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int content = R.layout.fragment_bottom_sheet_premium;
        return inflater.inflate(content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Has to run before init, because init divides these values to get the struck-through
        // prices.
        valueForever = isSale70 ?
                Integer.parseInt(preferenceHelper.getPreForeverMoney70().replaceAll("[^0-9]", "")) :
                Integer.parseInt(preferenceHelper.getPreForeverMoney().replaceAll("[^0-9]", ""));

        valueSixMonth = Integer.parseInt(preferenceHelper.getPre6Money().replaceAll("[^0-9]", ""));

        init();

        setRecylerview();
    }

    /**
     * Fills the ViewPager with three banner pages, each an image, title and body, and links the
     * TabLayout so it shows one dot per page.
     */
    private void setRecylerview() {
        FragmentManager fragmentManager = getChildFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre2_no_limit,
                getResources().getString(R.string.title_banner_1),
                getResources().getString(R.string.content_banner_1)));
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre3_no_connect,
                getResources().getString(R.string.title_banner_2),
                getResources().getString(R.string.content_banner_2)));
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre1_no_ads,
                getResources().getString(R.string.title_banner_3),
                getResources().getString(R.string.content_banner_3)));
        WriteKanjiAdapter pagerAdapter = new WriteKanjiAdapter(fragmentManager, fragments);
        rcvBannerPre.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(rcvBannerPre);

        // Starts the countdown only after the banner is set up; setTimeSale returns at once when
        // no sale timestamp is stored.
        setTimeSale();
    }

    private void init() {
        String text = tvThanhToan.getText().toString().trim();
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickMailFeedback = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GlobalHelper.sendEmailFeedBack(getActivity());
            }
        };
        // Only the characters from index 8 up to 15 (Vietnamese) or 12 (other languages) are
        // clickable, and a tap there opens the feedback email. LinkMovementMethod is needed for
        // the span to receive taps.
        spannableString.setSpan(clickMailFeedback, 8, isVietNamese() ? 15 : 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvThanhToan.setText(spannableString);
        tvThanhToan.setMovementMethod(LinkMovementMethod.getInstance());

        // The displayed forever price uses the string equality test on the percent, not the parsed
        // isSale70, but both tests give the same answer for well-formed values.
        tvForeverPrice.setText((preferenceHelper.getSaleOffPersentForever().equals("70")
                || preferenceHelper.isSaleOffAuto70())
                ? preferenceHelper.getPreForeverMoney70() : preferenceHelper.getPreForeverMoney());
        tvMonthPrice.setText(preferenceHelper.getPre6Money());

        tvRestore.setOnClickListener(this);
        sixMonth.setOnClickListener(this);
        forever.setOnClickListener(this);
        dieuKhoan.setOnClickListener(this);

        // Adds the strike-through flag with a bitwise OR so that the existing paint flags stay
        // set.
        tvForeverSalePrice.setPaintFlags(tvForeverSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvMonthSalePrice.setPaintFlags(tvMonthSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tvForeverSale.setText(String.format("%s%% Off", isSale70 ? "70" : "50"));
        tvMonthSale.setText(String.format("%s%% Off", preferenceHelper.getSaleOffPersent6Mon()));

        // Works back from the sale price to the price before the discount; for example 120000 at
        // 70 percent off gives 120000 * 100 / 30 = 400000, shown as currency + "400000". Integer
        // division drops any remainder.
        int valueForeverSale = this.valueForever * 100 / (100 - Integer.parseInt(isSale70 ? "70" : "50"));
        tvForeverSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueForeverSale));

        // A six-month discount of 100 would divide by zero, and any other non-numeric percent
        // makes parseInt throw.
        int valueMonthSale = this.valueSixMonth * 100 / (100 - Integer.parseInt(preferenceHelper.getSaleOffPersent6Mon()));
        tvMonthSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueMonthSale));
    }

    /**
     * Repeats init's price display with the current preferences, but keeps the integers parsed in
     * onViewCreated; it returns early when not attached.
     */
    public void setUpPrice() {
        if (!isShow)
            return;

        this.tvForeverPrice.setText((preferenceHelper.getSaleOffPersentForever().equals("70")
                || preferenceHelper.isSaleOffAuto70())
                ? preferenceHelper.getPreForeverMoney70() : preferenceHelper.getPreForeverMoney());

        this.tvMonthPrice.setText(preferenceHelper.getPre6Money());

        int valueForeverSale = this.valueForever * 100 / (100 - Integer.parseInt(isSale70 ? "70" : "50"));
        this.tvForeverSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueForeverSale));

        int valueMonthSale = this.valueSixMonth * 100 / (100 - Integer.parseInt(preferenceHelper.getSaleOffPersent6Mon()));
        this.tvMonthSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueMonthSale));
    }

    @Override
    public void onClick(View view) {
        // The click action runs inside the callback passed to AnimationHelper with a 0.96f factor,
        // not directly in onClick.
        AnimationHelper.ScaleAnimation(view, () -> {
            String url;

            switch (view.getId()) {
                case R.id.forever:
                    // The product id follows the discount fixed in onCreate, so the discounted
                    // product is requested exactly when the 70 percent price is shown.
                    String productIdForever = isSale70 ? "jankipre_forever_sale70" : "jankipre_forever";
                    onPurchasePremium(productIdForever, tvForeverPrice.getText().toString(), valueForever);
                    break;

                case R.id.six_month:
                    onPurchasePremium("jankipre_6mths", tvMonthPrice.getText().toString(), valueSixMonth);
                    break;

                // A restore request goes to MainActivity only when the local premium flag is
                // false.
                case R.id.tvRestore:
                    if (!preferenceHelper.isPremium())
                        mainActivity.restorePurchase();
                    break;

                // Opens the terms page with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no app on the device handles the link.
                case R.id.tv_dieu_khoan:
                    url = "https://company.example/terms.html";

                    Uri link = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, link);
                    startActivity(intent);

                    break;
            }
        }, 0.96f);
    }

    // The sale countdown runs for 24 hours after the push notification time stamp
    private void setTimeSale() {
        // A stored timestamp of zero or less means no sale is active.
        if (preferenceHelper.getTimeStampPushNotify() <= 0)
            return;

        long duration = System.currentTimeMillis() - preferenceHelper.getTimeStampPushNotify();

        // Hides nothing and just stops when the timestamp lies in the future or is at least 24
        // hours (86400000 ms) old.
        if (duration <= 0 || duration >= 86400000L)
            return;

        // Remaining seconds in the 24-hour window, computed from the clock again on every tick so
        // that late ticks cannot drift; for example a timestamp one hour old gives 86400 - 3600 =
        // 82800.
        int latestTime = 86400 -
                (int) ((System.currentTimeMillis() - preferenceHelper.getTimeStampPushNotify()) / 1000L);
        setTime(latestTime);
    }

    /**
     * Shows the remaining time and queues the next tick. Its input is first reduced by one second,
     * so 82800 is shown as 00 days 22:59:59.
     */
    private void setTime(int duration) {
        if (duration <= 0)
            return;
        duration--;
        layout_count_sale_off.setVisibility(View.VISIBLE);
        // Splits the seconds into units; since the sale window is under 86400 seconds, days is
        // always 0 when the call comes from setTimeSale.
        int second = duration % 60;
        int min = duration / 60 % 60;
        int hour = duration / 3600 % 24;
        int days = duration / 86400;

        tv_day.setText(days < 10 ? "0" + days : (days + ""));
        tv_hour.setText(hour < 10 ? "0" + hour : (hour + ""));
        tv_min.setText(min < 10 ? "0" + min : (min + ""));
        tv_second.setText(second < 10 ? "0" + second : (second + ""));

        tx_day.setText(days < 2 ? day : this.days);
        tx_hour.setText(hour < 2 ? this.hour : hours);
        tx_min.setText(min < 2 ? this.min : mins);
        tx_second.setText(second < 2 ? this.second : seconds);

        // The countdown view is hidden and no further ticks are posted when time runs out or the
        // user has premium by either flag.
        if (duration < 1 || preferenceHelper.isPremium() || prefUser.isPremiumAccount()) {
            layout_count_sale_off.setVisibility(View.GONE);
            return;
        }

        if (handlerCounttime == null)
            handlerCounttime = new Handler();

        // The Handler is created once and reused; callbacks queued here are removed when the view
        // is destroyed.
        handlerCounttime.postDelayed(this::setTimeSale, 1000);
    }

    private void onPurchasePremium(String productPremium, String price, int value) {
        if (iapHelper == null)
            return;

        // Users whose country is "vn" get an order bottom sheet with the displayed price text and
        // the numeric value; everyone else goes straight to the in-app purchase flow.
        if (preferenceHelper.getUserCountry().equals("vn")) {
            BsPremiumOrderVNFragment numberOrderFragment = BsPremiumOrderVNFragment.newInstance(
                    iapHelper, price, productPremium, value, feedbackCallback);
            numberOrderFragment.show(getFragmentManager(), numberOrderFragment.getTag());
        } else {
            iapHelper.onUpgradePremiumClicked(productPremium);
        }
    }

    /**
     * Premium users (account or local flag) lose the plan cards, the restore link and the payment
     * text; this runs on every resume, so a purchase finished elsewhere hides them on return.
     */
    private void setUpViewPremium() {
        if (prefUser.isPremiumAccount() || preferenceHelper.isPremium()) {
            forever.setVisibility(View.GONE);
            sixMonth.setVisibility(View.GONE);
            tvRestore.setVisibility(View.GONE);
            tvThanhToan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpViewPremium();
    }

    @Override
    public void onDestroyView() {
        // Removes any queued tick so that setTimeSale cannot run after the bound views are gone.
        if (handlerCounttime != null)
            handlerCounttime.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isShow = true;
        // Only a host that implements IAPHelper enables purchases.
        if (context instanceof IAPHelper)
            this.iapHelper = (IAPHelper) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing iapHelper here means that a click still handled after detach returns in
        // onPurchasePremium and does nothing.
        isShow = false;
        this.iapHelper = null;
    }
}
