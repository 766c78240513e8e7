/*
 * Bottom sheet that sells a six-month premium plan and a lifetime premium plan. Prices, discount
 * percentages, currency and the countdown start time all come from preferenceHelper. onViewCreated
 * binds the views with ButterKnife, parses the numeric prices, fills the price labels, builds a
 * three-page banner pager and starts the countdown. Plan taps go through onClick to
 * onPurchasePremium, which opens an order sheet for country "vn" and otherwise asks the IAPHelper
 * host to buy. The restore link asks a MainActivity to restore purchases.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.App;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.fragment.main.ShowBannerPremiumFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.IAPHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetPremiumFragment extends BaseBottomSheetDF implements View.OnClickListener {
    @BindView(R.id.tv_dieu_khoan)
    TextView dieuKhoan;
    @BindView(R.id.six_month)
    RelativeLayout sixMonth;
    @BindView(R.id.forever)
    RelativeLayout forever;
    @BindView(R.id.rcv_banner_pre)
    ViewPager rcvBannerPre;
    @BindView(R.id.tab_indicator)
    TabLayout tabIndicator;
    @BindView(R.id.tvRestore)
    TextView tvRestore;
    @BindView(R.id.tv_thanh_toan)
    TextView tvThanhToan;
    @BindView(R.id.tvForeverPrice)
    TextView tvForeverPrice;
    @BindView(R.id.tvMonthPrice)
    TextView tvMonthPrice;
    @BindView(R.id.tvForeverSale)
    TextView tvForeverSale;
    @BindView(R.id.tvMonthSale)
    TextView tvMonthSale;
    @BindView(R.id.tvForeverSalePrice)
    TextView tvForeverSalePrice;
    @BindView(R.id.tvMonthSalePrice)
    TextView tvMonthSalePrice;

    /**
     * onCreate sets only one of these two fields, chosen by the "main" argument.
     */
    private MainActivity mainActivity;
    private JLPTSelectActivity jlptSelectActivity;
    private IAPHelper iapHelper;
    private boolean isMain;

    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.tx_day)
    TextView tx_day;
    @BindView(R.id.tx_hour)
    TextView tx_hour;
    @BindView(R.id.tx_min)
    TextView tx_min;
    @BindView(R.id.tx_second)
    TextView tx_second;

    @BindView(R.id.layout_count_sale_off)
    LinearLayout layout_count_sale_off;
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

    /**
     * Holds the stored price text with its non-digits removed, e.g. "1,990" becomes 1990. It is
     * passed on with each purchase and used to compute the struck-through original prices.
     */
    private int valueForever, valueSixMonth;

    private OnItemClickListener feedbackCallback;

    /**
     * True when the stored lifetime discount parses to 70 or the automatic 70% flag is on. It
     * selects the lifetime label, the badge, the original-price divisor and the product id.
     */
    private boolean isSale70;
    private Handler handlerCounttime;

    public BottomSheetPremiumFragment() {
    }

    /**
     * Only isMain goes into the argument bundle. The callback is set directly on the instance, so
     * it is not restored if the framework recreates the fragment through the empty constructor.
     */
    public static BottomSheetPremiumFragment newInstance(OnItemClickListener feedbackCallback, boolean isMain) {
        BottomSheetPremiumFragment fragment = new BottomSheetPremiumFragment();
        fragment.setListener(feedbackCallback);
        Bundle args = new Bundle();
        args.putBoolean("main", isMain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMain = bundle.getBoolean("main");
        }
        // The cast assumes the host activity matches the flag; any other activity type throws
        // ClassCastException here.
        if (isMain) {
            mainActivity = (MainActivity) getActivity();
        } else {
            jlptSelectActivity = (JLPTSelectActivity) getActivity();
        }

        // parseInt throws NumberFormatException unless the stored percentage is a plain integer.
        isSale70 = Integer.parseInt(preferenceHelper.getSaleOffPersentForever()) == 70 ||
                preferenceHelper.isSaleOffAuto70();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_premium, container, false);
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // giúp binding biến, khi bắn sự kiện vào
        ButterKnife.bind(this, view);

        // A stored price that contains no digits leaves an empty string here, and parseInt then
        // throws.
        valueForever = Integer.parseInt(preferenceHelper.getPreForeverMoney().replaceAll("[^0-9]", ""));
        valueSixMonth = Integer.parseInt(preferenceHelper.getPre6Money().replaceAll("[^0-9]", ""));

        // init reads both parsed values, so they must be set before it runs.
        init();
        setRecylerview();
    }

    private void setRecylerview() {
        // The child fragment manager is used so the banner pages belong to this sheet.
        FragmentManager fragmentManager = getChildFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre2_no_limit, getResources().getString(R.string.title_banner_1),
                getResources().getString(R.string.content_banner_1)));
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre3_no_connect, getResources().getString(R.string.title_banner_2),
                getResources().getString(R.string.content_banner_2)));
        fragments.add(ShowBannerPremiumFragment.newInstance(R.drawable.pre1_no_ads, getResources().getString(R.string.title_banner_3),
                getResources().getString(R.string.content_banner_3)));
        WriteKanjiAdapter adapter = new WriteKanjiAdapter(fragmentManager, fragments);
        rcvBannerPre.setAdapter(adapter);
        tabIndicator.setupWithViewPager(rcvBannerPre);

        setTimeSale();
    }

    private void init() {
        String str = tvThanhToan.getText().toString().trim();
        Spannable spannable = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // When the check passes, the package's launcher intent is started. Then a
                // prefilled send intent, limited to that same package and including the app
                // version and device name, is offered in a chooser. Otherwise a toast asks the
                // user to install the app.
                if (StringHelper.appInstalledOrNot(getContext())) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                    startActivity(launchIntent);

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hỗ trợ thanh toán Premium");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Thông tin đặt mua Janki Premium" +
                            "\nHọ tên: " +
                            "\nSố điện thoại: " +
                            "\nEmail: " +
                            "\n\n" +
                            "App version: " + StringHelper.getVersion(getContext()) +
                            "\nModelname: " + StringHelper.getDeviceName() +
                            "\n===================\n\n" +
                            "\nSent from my " + StringHelper.getDeviceName());
                    emailIntent.setType("text/html");
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(emailIntent, "Send mail"));
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.install_gmail), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Characters 8 up to 15 of the payment text become the tappable part. setSpan throws if
        // the displayed text is shorter than 15 characters.
        spannable.setSpan(clickableSpan, 8, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvThanhToan.setText(spannable);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        tvThanhToan.setMovementMethod(LinkMovementMethod.getInstance());

        dieuKhoan.setOnClickListener(this);
        // The lifetime label shows the 70% price under the same condition as isSale70, compared
        // here as a string.
        tvForeverPrice.setText(preferenceHelper.getSaleOffPersentForever().equals("70") || preferenceHelper.isSaleOffAuto70() ? preferenceHelper.getPreForeverMoney70() : preferenceHelper.getPreForeverMoney());
        tvMonthPrice.setText(preferenceHelper.getPre6Money());
        tvRestore.setOnClickListener(this);
        sixMonth.setOnClickListener(this);
        forever.setOnClickListener(this);

        tvForeverSalePrice.setPaintFlags(tvForeverSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // setting strike through text
        tvMonthSalePrice.setPaintFlags(tvMonthSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // setting strike through text
        tvForeverSale.setText(String.format("%s%% Off", isSale70 ? "70" : "50"));
        tvMonthSale.setText(String.format("%s%% Off", preferenceHelper.getSaleOffPersent6Mon()));
        // Original price = price * 100 / (100 - percent). For example, 1990 at 50% gives 199000 /
        // 50 = 3980, and at 70% gives 199000 / 30 = 6633 after integer division.
        final int valueForeverSale = valueForever * 100 / (100 - Integer.parseInt(isSale70 ? "70" : "50"));
        tvForeverSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueForeverSale));
        // Same formula with the six-month percentage. A stored percentage of 100 makes the divisor
        // zero, which throws ArithmeticException.
        final int valueSixSale = valueSixMonth * 100 / (100 - Integer.parseInt(preferenceHelper.getSaleOffPersent6Mon()));
        tvMonthSalePrice.setText(String.format(preferenceHelper.getCurrency() + "%d", valueSixSale));
    }

    /**
     * The countdown runs only within 24 hours after the stored push timestamp; with no timestamp,
     * or outside that window, nothing is shown or scheduled. The remaining seconds are 86400 minus
     * the elapsed seconds, e.g. one hour elapsed gives 82800.
     */
    private void setTimeSale() {
        if (preferenceHelper.getTimeStampPushNotify() > 0) {
            long differentTimeSaleOff = System.currentTimeMillis() - preferenceHelper.getTimeStampPushNotify();
            if (differentTimeSaleOff > 0 && differentTimeSaleOff < 86400000) {
                int timeCount = 24 * 60 * 60 - (int) ((System.currentTimeMillis() - preferenceHelper.getTimeStampPushNotify()) / 1000);
                setTime(timeCount);
            }
        }

    }

    /**
     * Each call decrements the count once and splits it into zero-padded fields: 82800 becomes
     * 82799, shown as 00, 22, 59, 59. The repost calls setTimeSale, so the next tick recomputes
     * from the clock instead of carrying this count forward.
     */
    private void setTime(int timeCount) {
        if (timeCount > 0) {
            timeCount--;
            layout_count_sale_off.setVisibility(View.VISIBLE);
            int seconds = timeCount % 60;
            int minutes = timeCount / 60 % 60;
            int hours = timeCount / 3600 % 24;
            int days = timeCount / (3600 * 24);
            tv_day.setText(String.valueOf(days < 10 ? "0" + days : days));
            tv_hour.setText(String.valueOf(hours < 10 ? "0" + hours : hours));
            tv_min.setText(String.valueOf(minutes < 10 ? "0" + minutes : minutes));
            tv_second.setText(String.valueOf(seconds < 10 ? "0" + seconds : seconds));

            // A value of 0 or 1 takes the singular label and 2 or more the plural one. The fields
            // are reached through this because locals shadow their names.
            tx_day.setText(days < 2 ? day : this.days);
            tx_hour.setText(hours < 2 ? hour : this.hours);
            tx_min.setText(minutes < 2 ? min : mins);
            tx_second.setText(seconds < 2 ? second : this.seconds);

            // The box hides, and no further tick is posted, once the count reaches zero or either
            // premium flag is set; this is what ends the loop.
            if (timeCount < 1 || preferenceHelper.isPremium() || prefUser.isPremiumAccount()) {
                layout_count_sale_off.setVisibility(View.GONE);
            } else {
                // Callbacks queued here are removed when the view is destroyed.
                if (handlerCounttime == null)
                    handlerCounttime = new Handler();
                handlerCounttime.postDelayed(this::setTimeSale, 1000);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each view's action runs inside the callback passed to AnimationHelper.ScaleAnimation
        // with a 0.96 scale.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.tv_dieu_khoan:
                    Uri linkDk = Uri.parse("https://site.example/apps/terms.html");
                    Intent intentDk = new Intent(Intent.ACTION_VIEW, linkDk);
                    startActivity(intentDk);
                    break;
                case R.id.six_month:
                    // Passes the displayed price text and the parsed numeric price along with the
                    // product id.
                    onPurchasePremium("jankipre_6mths", tvMonthPrice.getText().toString(), valueSixMonth);
                    break;
                case R.id.forever:
                    // The product id follows isSale70, the same condition that picks the lifetime
                    // price label.
                    onPurchasePremium(isSale70 ? "jankipre_forever_sale70" : "jankipre_forever", tvForeverPrice.getText().toString(), valueForever);
                    break;
                case R.id.tvRestore:
                    // Restore is skipped once the premium preference is set. Outside MainActivity,
                    // the app's activity stack is searched for a MainActivity; if none is found,
                    // the tap does nothing.
                    if (!preferenceHelper.isPremium()) {
                        if (isMain) {
                            if (mainActivity != null) {
                                mainActivity.restorePurchase();
                            }
                        } else {
                            if (getActivity() == null) return;
                            App app = (App) getActivity().getApplication();
                            MainActivity activity = app.isActivityInStack(MainActivity.class);
                            if (activity != null)
                                activity.restorePurchase();
                        }
                    }
                    break;
            }
        }, 0.96f);

    }

    /**
     * Does nothing without an IAPHelper, which is the case when the host does not implement it or
     * after onDetach.
     */
    private void onPurchasePremium(String SKU, String price, int value) {
        if (iapHelper == null) {
            return;
        }

        // Country "vn" opens the order sheet with every purchase detail; any other country starts
        // the purchase through IAPHelper with only the product id.
        if (preferenceHelper.getUserCountry().equals("vn")) {
            BsPremiumOrderVNFragment bsPremiumOrderVNFragment = BsPremiumOrderVNFragment.newInstance(iapHelper, price, SKU, value, feedbackCallback);
            bsPremiumOrderVNFragment.show(getFragmentManager(), bsPremiumOrderVNFragment.getTag());
        } else
            iapHelper.onUpgradePremiumClicked(SKU);
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Drops the pending countdown tick so setTimeSale does not run against destroyed views.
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

        // iapHelper is set only when the host context implements IAPHelper.
        if (context instanceof IAPHelper) {
            this.iapHelper = (IAPHelper) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no purchase is routed to a detached activity.
        iapHelper = null;
    }

    private void setListener(OnItemClickListener feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }


}
