/*
 * Bottom sheet with one radicals page per stroke count, up to eight pages. The picked radicals
 * live in a static list that outlives the sheet. Picks arrive as EventBus events and toggle
 * entries in that list, and then the horizontal row of picks is redrawn. The sheet listens for
 * events from onStart until onDestroy.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.dictionary.ChooseRadicalsAdapter;
import com.belmevex.janki.adapter.viewpager.ViewPagerMainAdapter;
import com.belmevex.janki.database.DatabaseAccessRadical;
import com.belmevex.janki.fragment.RadicalsFragment;
import com.belmevex.janki.ultil.eventbus.GetTextRadicals;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Radical search sheet: one RadicalsFragment page per stroke count (the last one "8+"), and the
 * chosen radicals in a row above. Tapping a radical, on a page or in the row, posts GetTextRadicals;
 * the sheet then adds it to or drops it from stringList, which the dictionary joins into its query.
 */
public class BottomRadicalsFragment extends BottomSheetDialogFragment {

    /**
     * The chosen radicals in the order they were picked; a new sheet starts empty.
     */
    public static List<String> stringList = new ArrayList<>();

    private ChooseRadicalsAdapter chooseRadicalsAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is cleared only on a fresh start. When the system recreates the sheet, the
        // earlier picks stay because the static list survives.
        if (savedInstanceState == null) {
            stringList.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_radicals, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton closeIb = view.findViewById(R.id.close_radicals_ib);
        RecyclerView rcvChooseRadicals = view.findViewById(R.id.rcvChooseRadicals);
        TabLayout tabRadicals = view.findViewById(R.id.tabRadicals);
        ViewPager vpRadicals = view.findViewById(R.id.vpRadicals);

        closeIb.setOnClickListener(v -> dismiss());

        chooseRadicalsAdapter = new ChooseRadicalsAdapter(stringList, getContext());
        rcvChooseRadicals.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcvChooseRadicals.setAdapter(chooseRadicalsAdapter);

        // Pages for 1 to 7 strokes, then one page for 8 and more, as far as the table goes.
        DatabaseAccessRadical databaseAccessRadical = DatabaseAccessRadical.getInstance(getContext());
        databaseAccessRadical.open();
        // Example: if the table's top count is 5, there are five pages and no "8+" page. If the
        // top count is 12, there are eight pages and the last is labelled "8+". A count of 0 or
        // less gives no pages.
        int pages = Math.min(databaseAccessRadical.getMaxStrokeCount(), 8);
        databaseAccessRadical.close();
        List<Fragment> fragments = new ArrayList<>();
        ViewPagerMainAdapter pagerAdapter = new ViewPagerMainAdapter(getChildFragmentManager(), fragments);
        for (int stroke = 1; stroke <= pages; stroke++) {
            pagerAdapter.addFragment(RadicalsFragment.newInstance(stroke));
        }
        vpRadicals.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per page from the adapter's titles, which are empty
        // here, so the loop below sets the labels.
        tabRadicals.setupWithViewPager(vpRadicals);
        for (int i = 0; i < tabRadicals.getTabCount(); i++) {
            // Tab indexes 0 to 6 show 1 to 7 and index 7 shows "8+". getTabAt cannot return null
            // because i stays below the tab count.
            tabRadicals.getTabAt(i).setText(i < 7 ? String.valueOf(i + 1) : "8+");
        }
    }

    @Subscribe
    public void getTextRadicals(GetTextRadicals event) {
        String radical = event.getRadicals();
        // This is a toggle. remove returns true when the radical was present, and that drops it;
        // otherwise the radical is appended. Adding happens only when the radical is absent, so
        // the list never holds one twice.
        if (!stringList.remove(radical)) {
            stringList.add(radical);
        }
        // The adapter is null until onViewCreated has run.
        if (chooseRadicalsAdapter != null) {
            chooseRadicalsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second register
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop means picks posted while the sheet is
        // stopped still toggle the list.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
