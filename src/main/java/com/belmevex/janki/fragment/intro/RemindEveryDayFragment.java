/*
 * Asks whether to set a daily reminder and reports the answer through an OnItemClickListener: No
 * sends 0 and Yes sends 1. The listener comes from newInstance or, after recreation, from
 * onAttach. Without a listener, taps do nothing.
 */
package com.belmevex.janki.fragment.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;

public class RemindEveryDayFragment extends Fragment {

    private OnItemClickListener replaceRemindEveryDayFragment;

    /**
     * The listener is held in a field rather than the arguments bundle, so after the system
     * recreates the fragment it is taken from the parent fragment or host when they implement it.
     */
    public static RemindEveryDayFragment newInstance(OnItemClickListener replaceRemindEveryDayFragment) {
        RemindEveryDayFragment fragment = new RemindEveryDayFragment();
        Bundle args = new Bundle();
        fragment.setListener(replaceRemindEveryDayFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener takes precedence over the host activity,
        // so a nested use reports to its parent.
        if (replaceRemindEveryDayFragment == null) {
            if (getParentFragment() instanceof OnItemClickListener) {
                replaceRemindEveryDayFragment = (OnItemClickListener) getParentFragment();
            } else if (context instanceof OnItemClickListener) {
                replaceRemindEveryDayFragment = (OnItemClickListener) context;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remind_every_day, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnYes = view.findViewById(R.id.btnYes);
        Button btnNo = view.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(v -> {
            if (replaceRemindEveryDayFragment != null) {
                // 0 means No and 1 means Yes; the listener tells the answers apart only by this
                // number.
                replaceRemindEveryDayFragment.onItemClick(0);
            }
        });

        btnYes.setOnClickListener(v -> {
            if (replaceRemindEveryDayFragment != null) {
                replaceRemindEveryDayFragment.onItemClick(1);
            }
        });
    }

    private void setListener(OnItemClickListener replaceRemindEveryDayFragment) {
        this.replaceRemindEveryDayFragment = replaceRemindEveryDayFragment;
    }
}
