/*
 * Bottom sheet offering two ways to pay for a premium package. The store button passes the product
 * id to IAPHelper.onUpgradePremiumClicked, and the credit button opens BottomSheetFeedbackFragment
 * with type 1 and the feedback callback; both then dismiss this sheet. newInstance puts price, id
 * and origin_price in the arguments and sets the two listeners directly on the instance. The
 * credit price uses the currency prefix from the inherited preferenceHelper.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.listener.IAPHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class BsPremiumOrderVNFragment extends BaseBottomSheetDF {

    /**
     * price is the store price already formatted for display; origin_price is the number the
     * credit price is derived from.
     */
    private String id, price;
    private int origin_price;
    private IAPHelper iapHelper;
    private OnItemClickListener feedbackCallback;

    /**
     * The listeners are plain fields rather than arguments, so only this factory sets them.
     */
    public static BsPremiumOrderVNFragment newInstance(IAPHelper iapHelper, String price, String id, int origin_price, OnItemClickListener feedbackCallback) {
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("id", id);
        args.putInt("origin_price", origin_price);
        BsPremiumOrderVNFragment fragment = new BsPremiumOrderVNFragment();
        fragment.setArguments(args);
        fragment.setListener(iapHelper, feedbackCallback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.id = getArguments().getString("id");
            this.price = getArguments().getString("price");
            // getInt returns 0 when the key is absent, which would show a credit price of 0.
            this.origin_price = getArguments().getInt("origin_price");
        }

        // Set in onCreate, before the dialog is built, so the dialog uses the
        // AppBottomSheetDialogTheme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_premium_order_vn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CardView viewPackage = view.findViewById(R.id.view_package);
        CardView viewSale = view.findViewById(R.id.view_sale);
        CardView btnStore = view.findViewById(R.id.btn_store);
        CardView btnCredit = view.findViewById(R.id.btn_credit);
        TextView tvPriceStore = view.findViewById(R.id.tv_price_store);
        // Worked example for the credit price: origin_price 12345 gives 11110.5, which the US
        // number format shows as "11,110.5"; 100000 gives "90,000".
        TextView tvPriceCredit = view.findViewById(R.id.tv_price_credit);

        // Credit payment is shown at 90% of the original price
        tvPriceCredit.setText(
                preferenceHelper.getCurrency() + NumberFormat.getNumberInstance(Locale.US).format(origin_price * 0.9));

        viewPackage.setBackground(getResources().getDrawable(R.drawable.bg_button_white_10));
        viewSale.setBackground(getResources().getDrawable(R.drawable.bg_button_red_3));
        // The store price and both click handlers are set only when arguments exist; price is
        // shown exactly as passed in.
        if (getArguments() != null) {
            tvPriceStore.setText(price);

            // The sheet dismisses even when iapHelper is null.
            btnStore.setOnClickListener(view1 -> {
                if (iapHelper != null) {
                    iapHelper.onUpgradePremiumClicked(id);
                }
                dismiss();
            });

            btnCredit.setOnClickListener(view1 -> {
                // The feedback sheet is shown through this fragment's manager before this sheet
                // dismisses itself; with no manager, the click only dismisses.
                if (getFragmentManager() != null) {
                    BottomSheetFeedbackFragment bottomSheetFeedbackFragment = BottomSheetFeedbackFragment.newInstance(1, feedbackCallback);
                    bottomSheetFeedbackFragment.show(getFragmentManager(), bottomSheetFeedbackFragment.getTag());
                }
                dismiss();
            });
        }
    }

    /**
     * Called only from newInstance; either argument may be null.
     */
    private void setListener(IAPHelper iapHelper, OnItemClickListener feedbackCallback) {
        this.iapHelper = iapHelper;
        this.feedbackCallback = feedbackCallback;
    }
}
