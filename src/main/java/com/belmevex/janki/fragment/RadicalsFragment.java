/*
 * Lists radicals for one stroke count in a five-column grid and highlights one when a
 * GetTextRadicals event names it. The stroke count comes from newInstance. onCreateView fills
 * stringList from the radical database, putting all counts of 8 and above on one page, then builds
 * the adapter. The EventBus subscription, registered in onStart, looks up positions in that same
 * list.
 */
package com.belmevex.janki.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.dictionary.RadicalsSearchAdapter;
import com.belmevex.janki.database.DatabaseAccessRadical;
import com.belmevex.janki.ultil.eventbus.GetTextRadicals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RadicalsFragment extends Fragment {

    private static final String STROKE_COUNT = "stroke_count";

    private DatabaseAccessRadical databaseAccessRadical;
    private List<String> stringList;
    private RadicalsSearchAdapter radicalsSearchAdapter;
    /**
     * Defaults to 0 when no arguments were set.
     */
    private int stroke;

    public RadicalsFragment() {
        // Required empty public constructor
    }

    public static RadicalsFragment newInstance(int stroke) {
        RadicalsFragment fragment = new RadicalsFragment();
        Bundle args = new Bundle();
        args.putInt(STROKE_COUNT, stroke);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stroke = getArguments().getInt(STROKE_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radicals, container, false);

        RecyclerView rcvRadicals = view.findViewById(R.id.rcvRadicals);
        databaseAccessRadical = DatabaseAccessRadical.getInstance(getActivity());
        stringList = new ArrayList<>();

        // Counts below 8 take one query. From 8 up, every count through the database maximum is
        // appended in ascending order: with a maximum of 17 that is ten queries, 8 through 17.
        if (stroke < 8) {
            getStringStrokeCount(stroke);
        } else {
            // strokes 8 and up are grouped together
            for (int i = 8; i <= getStrokeCount(); i++) {
                getStringStrokeCount(i);
            }
        }
        radicalsSearchAdapter = new RadicalsSearchAdapter(stringList, getContext());

        // Stops the parent from intercepting touches so the grid keeps its own scroll gestures.
        // Returning true after forwarding the event means this listener consumes every touch.
        rcvRadicals.setOnTouchListener((v, ev) -> {
            rcvRadicals.getParent().requestDisallowInterceptTouchEvent(true);
            v.onTouchEvent(ev);
            return true;
        });

        rcvRadicals.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rcvRadicals.setAdapter(radicalsSearchAdapter);

        return view;
    }

    @Subscribe
    public void getTextRadicals(GetTextRadicals event) {
        // A radical not in this page's list gives -1 and is ignored. The adapter already exists
        // here, because registration in onStart comes after onCreateView.
        int index = indexOfList(event.getRadicals());
        if (index != -1)
            radicalsSearchAdapter.activeItem(index);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times, so the check avoids a second registration. The fragment
        // stays registered until onDestroy, including while stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the position of the first case-insensitive match, or -1; with duplicates the
     * earliest position wins.
     */
    private int indexOfList(String s) {
        int index = -1;
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).equalsIgnoreCase(s)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Opens and closes the database around each query, and appends to stringList rather than
     * replacing its contents.
     */
    private List<String> getStringStrokeCount(int stroke_count) {
        databaseAccessRadical.open();
        List<String> list = databaseAccessRadical.getRadialByStrokeCount(stroke_count);
        stringList.addAll(list);
        databaseAccessRadical.close();
        return stringList;
    }

    /**
     * Reads the highest stroke count stored, used as the upper bound of the 8-and-up loop.
     */
    private int getStrokeCount() {
        databaseAccessRadical.open();
        int strokeCount = databaseAccessRadical.getMaxStrokeCount();
        databaseAccessRadical.close();
        return strokeCount;
    }
}
