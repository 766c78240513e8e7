/*
 * Lists the user's favourite kanji for one of six levels; array index 5 to 1 holds the N5 to N1
 * cards and index 0 holds the "other" card. Tapping a card sets currentLevel, stores a one-hot set
 * of selection flags in a "click_favorite" preference file, recolours the cards and reloads that
 * level. Each load reads the favourite ids for the level from FavDB, looks up each id's details in
 * DatabaseJanki, fills that level's list and updates its count label. onResume restores the stored
 * selection and refreshes every card's count, and bookmark events from EventBus reload the shown
 * level. The flash-card button passes currentLevel to the callback given to newInstance.
 */
package com.belmevex.janki.fragment.main;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.adapter.FavAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.fav.FavItem;
import com.belmevex.janki.model.fav.FavItemList;
import com.belmevex.janki.ultil.EventState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VocabularyFragment extends BaseFragment implements View.OnClickListener {
    private FavAdapter favAdapter;
    private DatabaseJanki databaseJanki;
    private PreferenceHelper preferenceHelper;
    private FavDB favDB;
    /**
     * Selected level, 0 to 5; it picks the list to reload on bookmark events and the value sent to
     * the flash-card callback.
     */
    private int currentLevel = 5;
    /**
     * The four view arrays are indexed by level, with index 0 for the "other" card, so that
     * setEventClick can loop over 0 to 5.
     */
    private final TextView[] tvSizeArr = new TextView[6];
    private final TextView[] tvTitleArr = new TextView[6];
    private final CardView[] cardArr = new CardView[6];
    private final LinearLayout[] linearArr = new LinearLayout[6];
    private CardView btn_flash_card;
    private RecyclerView rcvFav;
    /**
     * One reusable list per level. setListSize clears and refills the same object, and the adapter
     * holds whichever one was last given to it.
     */
    private List<FavItemList> favItemListN5, favItemListN4, favItemListN3, favItemListN2, favItemListN1, favItemListN0;
    private LinearLayout linear;
    private OnItemClickListener flashCardClick;

    public static VocabularyFragment newInstance(OnItemClickListener flashCardClick) {
        VocabularyFragment fragment = new VocabularyFragment();
        fragment.setListener(flashCardClick);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vocabulary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view resets the stored selection to N5, so a level chosen earlier does not
        // survive the view being recreated; onResume then reads these flags back.
        preferenceHelper = new PreferenceHelper(getContext(), "click_favorite");
        preferenceHelper.setClickN0(false);
        preferenceHelper.setClickN1(false);
        preferenceHelper.setClickN2(false);
        preferenceHelper.setClickN3(false);
        preferenceHelper.setClickN4(false);
        preferenceHelper.setClickN5(true);
        currentLevel = 5;

        init(view);
        // setRcv creates favDB, which onResume uses through setListSize. Both run here, before
        // onResume.
        setRcv();

        cardArr[5].setOnClickListener(this);
        cardArr[4].setOnClickListener(this);
        cardArr[3].setOnClickListener(this);
        cardArr[2].setOnClickListener(this);
        cardArr[1].setOnClickListener(this);
        cardArr[0].setOnClickListener(this);
        btn_flash_card.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while unregistering happens only in onDestroy. EventBus
        // throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (databaseJanki != null) {
            // Closes the DatabaseJanki created by the most recent setListSize call.
            databaseJanki.closeDatabase();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init(View view) {
        tvSizeArr[5] = view.findViewById(R.id.n5_size);
        tvSizeArr[4] = view.findViewById(R.id.n4_size);
        tvSizeArr[3] = view.findViewById(R.id.n3_size);
        tvSizeArr[2] = view.findViewById(R.id.n2_size);
        tvSizeArr[1] = view.findViewById(R.id.n1_size);
        tvSizeArr[0] = view.findViewById(R.id.other_size);

        cardArr[5] = view.findViewById(R.id.card_n5);
        cardArr[4] = view.findViewById(R.id.card_n4);
        cardArr[3] = view.findViewById(R.id.card_n3);
        cardArr[2] = view.findViewById(R.id.card_n2);
        cardArr[1] = view.findViewById(R.id.card_n1);
        cardArr[0] = view.findViewById(R.id.card_other);

        linearArr[5] = view.findViewById(R.id.linear_n5);
        linearArr[4] = view.findViewById(R.id.linear_n4);
        linearArr[3] = view.findViewById(R.id.linear_n3);
        linearArr[2] = view.findViewById(R.id.linear_n2);
        linearArr[1] = view.findViewById(R.id.linear_n1);
        linearArr[0] = view.findViewById(R.id.linear_orther);

        tvTitleArr[5] = view.findViewById(R.id.n5_title);
        tvTitleArr[4] = view.findViewById(R.id.n4_title);
        tvTitleArr[3] = view.findViewById(R.id.n3_title);
        tvTitleArr[2] = view.findViewById(R.id.n2_title);
        tvTitleArr[1] = view.findViewById(R.id.n1_title);
        tvTitleArr[0] = view.findViewById(R.id.title_orther);

        btn_flash_card = view.findViewById(R.id.btn_flash_card);
        rcvFav = view.findViewById(R.id.rcvFav);
        linear = view.findViewById(R.id.linear);

        favItemListN5 = new ArrayList<>();
        favItemListN4 = new ArrayList<>();
        favItemListN3 = new ArrayList<>();
        favItemListN2 = new ArrayList<>();
        favItemListN1 = new ArrayList<>();
        favItemListN0 = new ArrayList<>();
    }

    private void setRcv() {
        rcvFav.setHasFixedSize(true);
        rcvFav.setLayoutManager(new LinearLayoutManager(getActivity()));
        favDB = new FavDB(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The six card cases differ only in the level number, its list and which flag is true.
        // favAdapter is already set here because onResume's loadData creates it before the user
        // can tap anything.
        switch (v.getId()) {
            case R.id.card_n5:
                currentLevel = 5;
                preferenceHelper.setClickN5(true);
                preferenceHelper.setClickN4(false);
                preferenceHelper.setClickN3(false);
                preferenceHelper.setClickN2(false);
                preferenceHelper.setClickN1(false);
                preferenceHelper.setClickN0(false);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN5);
                favAdapter.notifyDataSetChanged();
                break;
            case R.id.card_n4:
                currentLevel = 4;
                preferenceHelper.setClickN5(false);
                preferenceHelper.setClickN4(true);
                preferenceHelper.setClickN3(false);
                preferenceHelper.setClickN2(false);
                preferenceHelper.setClickN1(false);
                preferenceHelper.setClickN0(false);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN4);
                favAdapter.notifyDataSetChanged();
                break;
            case R.id.card_n3:
                currentLevel = 3;
                preferenceHelper.setClickN5(false);
                preferenceHelper.setClickN4(false);
                preferenceHelper.setClickN3(true);
                preferenceHelper.setClickN2(false);
                preferenceHelper.setClickN1(false);
                preferenceHelper.setClickN0(false);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN3);
                favAdapter.notifyDataSetChanged();
                break;
            case R.id.card_n2:
                currentLevel = 2;
                preferenceHelper.setClickN5(false);
                preferenceHelper.setClickN4(false);
                preferenceHelper.setClickN3(false);
                preferenceHelper.setClickN2(true);
                preferenceHelper.setClickN1(false);
                preferenceHelper.setClickN0(false);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN2);
                favAdapter.notifyDataSetChanged();
                break;
            case R.id.card_n1:
                currentLevel = 1;
                preferenceHelper.setClickN5(false);
                preferenceHelper.setClickN4(false);
                preferenceHelper.setClickN3(false);
                preferenceHelper.setClickN2(false);
                preferenceHelper.setClickN1(true);
                preferenceHelper.setClickN0(false);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN1);
                favAdapter.notifyDataSetChanged();
                break;
            case R.id.card_other:
                currentLevel = 0;
                preferenceHelper.setClickN5(false);
                preferenceHelper.setClickN4(false);
                preferenceHelper.setClickN3(false);
                preferenceHelper.setClickN2(false);
                preferenceHelper.setClickN1(false);
                preferenceHelper.setClickN0(true);
                setEventClick(currentLevel);
                loadData(currentLevel, favItemListN0);
                favAdapter.notifyDataSetChanged();
                break;
            // Sends the shown level, for example 3 after tapping the N3 card, to the flash-card
            // callback, if one was given.
            case R.id.btn_flash_card: {
                if (flashCardClick != null) {
                    flashCardClick.onItemClick(currentLevel);
                }
                break;
            }
        }
    }

    /**
     * Highlights the card at position and resets the other five. For position 3, card 3 gets white
     * text on the highlight background, and cards 0, 1, 2, 4 and 5 get the default colours.
     */
    private void setEventClick(int position) {
        for (int i = 0; i < 6; i++) {
            if (i == position) {
                setColor(R.color.colorWhite, R.color.colorWrong, i);
            } else {
                setColor(R.color.colorBgButtonFlashCard, R.color.colorBg, i);
            }
        }
    }

    /**
     * color1 is applied to both text views as a text colour, and color2 to the card's inner layout
     * as a background resource.
     */
    private void setColor(int color1, int color2, int i) {
        tvSizeArr[i].setTextColor(getResources().getColor(color1));
        tvTitleArr[i].setTextColor(getResources().getColor(color1));
        linearArr[i].setBackgroundResource(color2);
    }

    private void getListData(List<FavItemList> favItemLists) {
        // The first call creates the adapter and attaches it to the RecyclerView. Later calls hand
        // it the new level's list.
        if (favAdapter == null) {
            favAdapter = new FavAdapter(getContext(), favItemLists);
            rcvFav.setAdapter(favAdapter);
        } else {
            favAdapter.setNewData(favItemLists);
        }

        // The click listener is replaced on every load, so the index always refers to the list
        // shown now. The id and position are sent as strings.
        favAdapter.setOnItemClickListener(index -> {
            FavItemList favList = favItemLists.get(index);

            String id = favList.getId() + "";
            String kanji = favList.getKanji();

            Intent intent = new Intent(getContext(), DetailKanjiActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("kanji", kanji);
            intent.putExtra("position", String.valueOf(index));
            startActivity(intent);

            AnimationHelper.openActivity(getActivity());
        });
    }

    /**
     * Order matters: getListData makes sure favAdapter exists before setListSize registers its
     * completion callback on it, and the placeholder is chosen only after setListSize has filled
     * the list.
     */
    private void loadData(int level, List<FavItemList> favItemLists) {
        getListData(favItemLists);
        setListSize(tvSizeArr[level], favItemLists, level);
        setPlaceHolderView(favItemLists);
    }

    @Subscribe
    public void onEvent(EventState ev) {
        // Only bookmark add or remove events cause a reload; a currentLevel outside 0 to 5 matches
        // no case and nothing happens.
        if (ev == EventState.STATE_ADD_BOOKMARK || ev == EventState.STATE_REMOVE_BOOKMARK) {
            switch (currentLevel) {
                case 0:
                    loadData(0, favItemListN0);
                    favAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    loadData(1, favItemListN1);
                    favAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    loadData(2, favItemListN2);
                    favAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    loadData(3, favItemListN3);
                    favAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    loadData(4, favItemListN4);
                    favAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    loadData(5, favItemListN5);
                    favAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void setListSize(TextView tvSize, List<FavItemList> favItemLists, int level) {
        // A new DatabaseJanki is created on every call and replaces the field.
        databaseJanki = new DatabaseJanki(getContext());
        if (favItemLists != null) favItemLists.clear();

        SQLiteDatabase sqLiteDatabase = favDB.getReadableDatabase();
        // The level is passed to FavDB as a string. For each favourite row, its KEY_ID value and
        // the level are used to fetch the kanji, kun, on, hanviet and meaning from DatabaseJanki.
        Cursor cursor = favDB.select_all_favorite_list(String.valueOf(level));
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(FavDB.KEY_ID));
                FavItem data = databaseJanki.getFavListById(id, level);

                favItemLists.add(new FavItemList(id, data.getKanji(), data.getKun(),
                        data.getOn(), data.getHanviet(), data.getMean()));
            }
        } finally {
            // The cursor and the readable FavDB handle are both closed in finally, so they are
            // released even if a detail lookup throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        // The count is the number followed directly by the word string; 12 favourites give "12"
        // followed by that text.
        tvSize.setText(String.format("%d" + getResources().getString(R.string.word), favItemLists.size()));

        // Shows how many of the list's words are still left after the adapter reports the completed count
        favAdapter.setGetNumberComplete(i -> {
            // i is the completed count reported by the adapter. With 10 words and 3 completed the
            // label shows 7; with 10 completed it shows 0 and the empty placeholder appears.
            int sizeLeft = favItemLists.size() - i;
            if (sizeLeft == 0) {
                tvSize.setText(String.format("%d" + getResources().getString(R.string.word), 0));
                linear.setVisibility(View.VISIBLE);
            } else {
                tvSize.setText(String.format("%d" + getResources().getString(R.string.word), sizeLeft));
                linear.setVisibility(View.GONE);
            }
        });
    }

    private void setPlaceHolderView(List<FavItemList> favItemLists) {
        // An empty level shows the placeholder and hides the flash-card button, so the callback is
        // never offered an empty level.
        if (favItemLists.size() == 0) {
            linear.setVisibility(View.VISIBLE);
            btn_flash_card.setVisibility(View.GONE);
        } else {
            linear.setVisibility(View.GONE);
            btn_flash_card.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are checked from 0 upward and the first true one wins. If none is set, the
        // screen falls back to N5.
        if (preferenceHelper.getClickN0()) {
            loadData(0, favItemListN0);
        } else if (preferenceHelper.getClickN1()) {
            loadData(1, favItemListN1);
        } else if (preferenceHelper.getClickN2()) {
            loadData(2, favItemListN2);
        } else if (preferenceHelper.getClickN3()) {
            loadData(3, favItemListN3);
        } else if (preferenceHelper.getClickN4()) {
            loadData(4, favItemListN4);
        } else {
            loadData(5, favItemListN5);
        }

        // Refreshes the count on every other card. Each call also refills that level's list; the
        // shown level was already refreshed by loadData and keeps its completion callback.
        if (currentLevel != 0) setListSize(tvSizeArr[0], favItemListN0, 0);
        if (currentLevel != 1) setListSize(tvSizeArr[1], favItemListN1, 1);
        if (currentLevel != 2) setListSize(tvSizeArr[2], favItemListN2, 2);
        if (currentLevel != 3) setListSize(tvSizeArr[3], favItemListN3, 3);
        if (currentLevel != 4) setListSize(tvSizeArr[4], favItemListN4, 4);
        if (currentLevel != 5) setListSize(tvSizeArr[5], favItemListN5, 5);
    }

    /**
     * Stores the callback that the flash-card button calls with currentLevel.
     */
    private void setListener(OnItemClickListener flashCardClick) {
        this.flashCardClick = flashCardClick;
    }
}
