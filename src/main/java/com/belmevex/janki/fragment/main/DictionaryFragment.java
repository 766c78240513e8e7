/*
 * Implements the kanji dictionary screen. Its SearchView text drives every lookup through
 * onQueryTextChange, whether typed or filled in from voice recognition, the camera activity, a
 * handwriting sheet, a radicals sheet or a tapped recent search. getSuggestDictionaryList
 * classifies the trimmed text and queries DatabaseJanki; the result is either one kanji shown in
 * detail and recorded as a recent search, or a list of suggestions. State shared across methods
 * includes the measured header height used to expand the title again, the type flag that routes
 * input to parts search once the radicals sheet has opened, and the ikanji lines loaded from a raw
 * resource for the detail adapter. The fragment registers with EventBus in onStart and unregisters
 * in onDestroy so radical selections reach it.
 */
package com.belmevex.janki.fragment.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.activity.CameraActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.adapter.RecentSearchAdapter;
import com.belmevex.janki.adapter.detailkanji.DetailKanjiAdapter;
import com.belmevex.janki.adapter.dictionary.SearchDictionaryAdapter;
import com.belmevex.janki.asynctask.InsertDataRecentSearch;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentSearchDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomRadicalsFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetWriteSearchFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.LayoutHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.listener.WriteSearchEventCallback;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.dictionary.RecentSearch;
import com.belmevex.janki.model.dictionary.SuggestDictionary;
import com.belmevex.janki.ultil.eventbus.GetTextRadicals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, query-text and focus listener, so the four search-mode buttons and the
 * SearchView all report back to methods of this class.
 */
public class DictionaryFragment extends BaseFragment implements View.OnClickListener, SearchView.OnQueryTextListener, View.OnFocusChangeListener {
    private SearchView edtSearch;
    private LinearLayout linearTittle;
    private RelativeLayout relativeSearch;
    private RelativeLayout relativeShow;
    private RecyclerView rcvSearch;
    private RecyclerView rcvHistorySearch;
    private ImageView closeButton;
    private RecyclerView rcvShow;
    private LinearLayout lnNotFound;
    private LinearLayout lnRecentSearch;

    private DatabaseJanki databaseJanki;
    private List<RecentSearch> recentSearchList;
    private TextToSpeech textToSpeech;
    /**
     * Measured height of the title block, taken once after its first layout; LayoutHelper.expand
     * uses it to restore the header after a collapse. It stays 0 until that layout pass runs.
     */
    private int height;
    /**
     * Search mode flag: -1 by default, set to 4 when the radicals sheet is opened and reset to -1
     * by the close button. While it is 4, text that is neither alphabetic nor numeric is searched
     * by parts.
     */
    private int type = -1;
    /**
     * Line count of the ikanji raw resource, found in a first read pass and used to size the
     * ikanji array exactly.
     */
    private int intCount = 0;
    private String[] ikanji;

    private NestedScrollView scollView;

    private ReportKanjiCallback reportKanjiListener;

    /**
     * Receives events from the handwriting bottom sheet and edits the SearchView query in place,
     * which in turn fires onQueryTextChange.
     */
    private final WriteSearchEventCallback handWriteCallback = new WriteSearchEventCallback() {
        @Override
        public void onSearch(String text) {
            // The sheet can call back after the view is gone, so every handler checks edtSearch
            // before touching it.
            if (edtSearch != null) {
                String query = edtSearch.getQuery().toString().trim();
                // Typed text takes priority over the recognized character: with an empty query and
                // text "水" the query becomes "水" and is submitted (second argument true).
                query = query.isEmpty() ? text : query;
                edtSearch.setQuery(query, true);
            }
        }

        @Override
        public void onSelectWord(String kanji) {
            if (edtSearch != null) {
                // Appends the chosen kanji to whatever is already typed without submitting, so
                // several characters can be built up one at a time.
                String text = edtSearch.getQuery().toString() + kanji;
                edtSearch.setQuery(text,false);
            }
        }

        @Override
        public void onBackspace() {
            if(edtSearch != null) {
                String text = edtSearch.getQuery().toString();
                if (!text.isEmpty()) {
                    // Drops the last char of the query; the empty check prevents substring(0, -1)
                    // from throwing on an empty query.
                    text = text.substring(0, text.length() - 1);
                    edtSearch.setQuery(text,false);
                }
            }
        }
    };
    private MainActivity activity;

    /**
     * The report callback is stored here and later handed to each DetailKanjiAdapter so detail
     * rows can report a kanji.
     */
    public static DictionaryFragment newInstance(ReportKanjiCallback callback) {
        DictionaryFragment fragment = new DictionaryFragment();
        fragment.setListener(callback);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity up front, so this fragment must be placed in that
        // activity; the cast throws otherwise.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dictionary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The database helper is created per view, before init and before any query can arrive
        // through the SearchView listeners set up below.
        databaseJanki = new DatabaseJanki(getContext());

        init(view);

        rcvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvShow.setLayoutManager(new LinearLayoutManager(getContext()));

        rcvSearch.setHasFixedSize(true);

        // The title height is only known after layout, so a one-shot global layout listener
        // removes itself on the first pass and stores the measured height.
        ViewTreeObserver vto = linearTittle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearTittle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = linearTittle.getMeasuredHeight();
            }
        });

        setupSearchView();

        // The Japanese locale is applied inside the init callback because setLanguage only has
        // effect once the engine reports SUCCESS; the engine is later passed to DetailKanjiAdapter
        // for pronunciation.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if(status == TextToSpeech.SUCCESS){
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if(result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED){
                    Log.e("TTS", "Language not supported");
                } else {
                    Log.e("TTS", "Something wrong");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        // The same raw resource is opened twice: the first reader counts lines to size the array,
        // the second fills it line by line in file order.
        InputStream ik = getResources().openRawResource(R.raw.ikanji);
        BufferedReader bk = new BufferedReader(new InputStreamReader(ik));
        InputStream ik1 = getResources().openRawResource(R.raw.ikanji);
        BufferedReader bk1 = new BufferedReader(new InputStreamReader(ik1));
        try {
            while (bk.readLine() != null) {
                intCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ikanji = new String[intCount];
        try {
            for (int i = 0; i < intCount; i++) {
                ikanji[i] = bk1.readLine();
            }
        } catch (Exception e) {

        }

        // Recent searches are loaded here for the first display and again in onResume and after
        // the close button is pressed.
        showRecentSearch();
        // The close button clears the query, restores the home layout and expands the header, and
        // it also drops radical mode by resetting type to -1.
        closeButton.setOnClickListener((view1) -> {
            edtSearch.setQuery("",false);
            scollView.setVisibility(View.VISIBLE);
            relativeSearch.setVisibility(View.GONE);
            relativeShow.setVisibility(View.GONE);
            LayoutHelper.expand(linearTittle, height);
            type = -1;
            showRecentSearch();
        });
    }

    private void init(View view) {
        edtSearch = view.findViewById(R.id.edtSearch);
        // Requesting focus here triggers onFocusChange, which collapses the title and hides the
        // home scroll content from the start.
        edtSearch.requestFocusFromTouch();
        LinearLayout lnVoice = view.findViewById(R.id.lnVoice);
        LinearLayout lnCamera = view.findViewById(R.id.lnCamera);
        LinearLayout lnDraw = view.findViewById(R.id.lnDraw);
        LinearLayout lnRadical = view.findViewById(R.id.lnRadical);
        linearTittle = view.findViewById(R.id.linearTittle);
        scollView = view.findViewById(R.id.scollView);
        relativeSearch = view.findViewById(R.id.relativeSearch);
        rcvSearch = view.findViewById(R.id.rcvSearch);
        lnNotFound = view.findViewById(R.id.lnNotFound);
        rcvHistorySearch = view.findViewById(R.id.rcvHistorySearch);
        // search_close_btn, search_src_text and search_mag_icon are inner views of the SearchView,
        // looked up on it rather than on the fragment layout.
        closeButton = edtSearch.findViewById(R.id.search_close_btn);
        lnRecentSearch = view.findViewById(R.id.lnRecentSearch);

        relativeShow = view.findViewById(R.id.relativeShow);
        rcvShow = view.findViewById(R.id.rcvShow);

        lnDraw.setOnClickListener(this);
        lnRadical.setOnClickListener(this);
        lnVoice.setOnClickListener(this);
        lnCamera.setOnClickListener(this);

        TextView query = edtSearch.findViewById(R.id.search_src_text);
        ImageView mag = edtSearch.findViewById(R.id.search_mag_icon);
        ImageView close = edtSearch.findViewById(R.id.search_close_btn);

        // Icons and text colours are chosen per night mode so the search field stays readable on
        // either theme.
        close.setImageResource(isNightMode() ? R.drawable.ic_close_search_light : R.drawable.ic_close_search_dark);
        mag.setImageResource(isNightMode() ? R.drawable.ic_search_white : R.drawable.ic_search);

        query.setTextColor(getResources().getColor(isNightMode() ? R.color.colorWhite : R.color.colorBlack));
        query.setHintTextColor(getResources().getColor(isNightMode() ? R.color.colorTextHintDark : R.color.colorTextHintLight));
    }

    /**
     * Reads every stored recent search, hides the section when there are none, and binds them
     * newest first in a five-column grid.
     */
    private void showRecentSearch() {
        RecentSearchDB recentSearchDB = new RecentSearchDB(getContext());
        recentSearchList = recentSearchDB.getAllRecentSearch();
        if(recentSearchList.isEmpty()) {
            lnRecentSearch.setVisibility(View.GONE);
        } else {
            lnRecentSearch.setVisibility(View.VISIBLE);
            // Once more than ten entries are stored, the entry at index 0 of the loaded list is
            // deleted from the database by its id; the list bound below was read before that
            // deletion.
            if (recentSearchList.size() > 10) {
                recentSearchDB.removeRecentAtPosition(recentSearchList.get(0).getId());
            }
        }
        rcvHistorySearch.setHasFixedSize(true);
        rcvHistorySearch.setLayoutManager(new GridLayoutManager(getContext(), 5));

        // Reversed so the last stored entry comes first; the click handler reads the reversed
        // list, so a tapped position maps to the same item that was displayed.
        Collections.reverse(recentSearchList);
        RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(getContext(), recentSearchList);
        recentSearchAdapter.setOnItemClick((position) -> {
            // Filling the query with the saved kanji runs onQueryTextChange, which performs the
            // lookup as if the user had typed it.
            edtSearch.setQuery(recentSearchList.get(position).getKanji(),false);
        });
        rcvHistorySearch.setAdapter(recentSearchAdapter);
    }

    private void showHandWriteSheet() {
        BottomSheetWriteSearchFragment bottomSheetWriteSearchFragment = new BottomSheetWriteSearchFragment();
        // Not cancelable, so back presses and outside taps do not dismiss the sheet; edits arrive
        // through handWriteCallback.
        bottomSheetWriteSearchFragment.setCancelable(false);
        bottomSheetWriteSearchFragment.setEventListener(handWriteCallback);
        bottomSheetWriteSearchFragment.show(((MainActivity) getContext()).getSupportFragmentManager(),
                bottomSheetWriteSearchFragment.getTag());
    }

    /**
     * The radicals sheet returns its selection through EventBus, handled by getTextRadicals,
     * rather than through a listener.
     */
    private void showRadicalsSheet() {
        BottomRadicalsFragment bottomRadicalsFragment = new BottomRadicalsFragment();
        bottomRadicalsFragment.setCancelable(false);
        bottomRadicalsFragment.show(((MainActivity) getContext()).getSupportFragmentManager(),
                bottomRadicalsFragment.getTag());
    }

    @Override
    public void onClick(View view) {
        // The switch runs inside the callback handed to AnimationHelper.ScaleAnimation together
        // with the 0.96f scale.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.lnVoice:
                    getSpeechInput();
                    trackerEvent("Clicked", "Tìm kiếm bằng giọng nói");
                    break;
                case R.id.lnCamera:
                    checkPermissionAndStartCamera();
                    trackerEvent("Clicked", "Tìm kiếm bằng camera");
                    break;
                case R.id.lnRadical:
                    // Setting type before the sheet opens makes later non-Latin, non-numeric
                    // queries search by parts.
                    type = 4;
                    showRadicalsSheet();
                    trackerEvent("Clicked", "Tìm kiếm bằng bộ thủ");
                    break;
                case R.id.lnDraw:
                    showHandWriteSheet();
                    trackerEvent("Clicked", "Tìm kiếm bằng chữ viết tay");
                    break;
                default:
                    break;
            }
        },0.96f);
    }

    private void checkPermissionAndStartCamera() {
        // We check permission first
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The flag on BaseActivity is set before the permission dialog appears; the answer
            // arrives in onRequestPermissionsResult, which starts the camera on a grant.
            BaseActivity.isStartActivityFromFragment = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, GlobalHelper.PERMISSIONS_CAMERA_REQUEST_CODE);
        } else {
            intentCamera();
        }
    }

    private void intentCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        Bundle bundle = new Bundle();
        // IS_FOR_RESULT asks CameraActivity to return recognized text; request code 111 routes
        // that result to onActivityResult.
        bundle.putBoolean("IS_FOR_RESULT", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 111);
    }

    private void setupSearchView() {
        // Keeps the SearchView expanded so its text field is always visible instead of collapsing
        // to an icon.
        edtSearch.setIconifiedByDefault(false);
        edtSearch.setOnQueryTextFocusChangeListener(this);
        edtSearch.setOnQueryTextListener(this);
    }

    private void getSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja_JP");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak");
        // resolveActivity returns null when no app on the device handles speech recognition, and a
        // toast is shown instead of starting an activity that would throw.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(getContext(), getString(R.string.err_speech), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the speech recognizer, 111 the camera; any other code is ignored.
        switch (requestCode) {
            case 10:
                if (resultCode == AppCompatActivity.RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition candidate is used; setting it as the query
                    // triggers the lookup.
                    edtSearch.setQuery(result.get(0),false);
                }
                break;
            case 111:
                if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("TEXT_CAPTURE");
                    // Blank or missing capture text leaves the current query untouched.
                    if (result != null && !result.trim().isEmpty()) {
                        edtSearch.setQuery(result,false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; lookups happen only on text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Trimming first means whitespace-only input counts as empty and restores the home layout.
        newText = newText.trim();
        if (newText.isEmpty()) {
            scollView.setVisibility(View.VISIBLE);
            lnNotFound.setVisibility(View.GONE);
            relativeSearch.setVisibility(View.GONE);
            relativeShow.setVisibility(View.GONE);
            edtSearch.clearFocus();
            LayoutHelper.expand(linearTittle, height);
        } else {
            scollView.setVisibility(View.GONE);
            LayoutHelper.collapse(linearTittle);
            relativeSearch.setVisibility(View.VISIBLE);
            // With no matches, the not-found panel is shown and the list adapter below receives an
            // empty list.
            if (getSuggestDictionaryList(newText).isEmpty()) {
                lnNotFound.setVisibility(View.VISIBLE);
            } else {
                lnNotFound.setVisibility(View.GONE);
            }

            // Exactly one match skips the list and opens that kanji's detail directly, recording
            // it as a recent search. Zero or several matches go to the suggestion list instead.
            if(getSuggestDictionaryList(newText).size() == 1) {
                relativeShow.setVisibility(View.VISIBLE);
                relativeSearch.setVisibility(View.GONE);
                int idKanji = getSuggestDictionaryList(newText).get(0).getId();
                String kanji = getSuggestDictionaryList(newText).get(0).getKanji();
                // The recent-search insert is run through the AsyncTask-style execute call rather
                // than directly on this thread.
                InsertDataRecentSearch insertRecentSearch = new InsertDataRecentSearch(getContext(), idKanji, kanji);
                insertRecentSearch.execute();
                DetailKanjiAdapter detailKanjiAdapter = new DetailKanjiAdapter(activity, getDetailKanji(idKanji), idKanji, ikanji,
                        textToSpeech, reportKanjiListener, prefUser.getUserID());
                rcvShow.setAdapter(detailKanjiAdapter);
            } else {
                relativeShow.setVisibility(View.GONE);
                relativeSearch.setVisibility(View.VISIBLE);
                SearchDictionaryAdapter searchDictionaryAdapter = new SearchDictionaryAdapter(getContext(), getSuggestDictionaryList(newText));
                rcvSearch.setAdapter(searchDictionaryAdapter);
            }
        }
        // Returning false lets the SearchView apply its default behaviour, such as showing
        // suggestions.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if(!isFocus) {
            // lost focus, if searchview is empty auto show all layout
            if(edtSearch.getQuery().toString().trim().isEmpty())
                scollView.setVisibility(View.VISIBLE);
        }
        // The hosting activity, if it implements OnFragmentInteractionListener, is told of every
        // focus change.
        if (listener != null) listener.onSearchViewFocusChange(isFocus);
        if (isFocus) {
            // getting focus
            if (edtSearch != null) {
                // On gaining focus the home content is hidden and the title collapsed; on losing
                // focus the title expands again using the measured height.
                scollView.setVisibility(View.GONE);
            }
            LayoutHelper.collapse(linearTittle);
        } else {
            LayoutHelper.expand(linearTittle, height);
        }
    }

    /**
     * Chooses a query by input kind: alphabetic text goes to Han-Viet or meaning depending on
     * language, numbers to stroke count, radical mode to parts, a JLPT level to level search, and
     * anything else to kanji search.
     */
    private List<SuggestDictionary> getSuggestDictionaryList(String keyword) {
        List<SuggestDictionary> suggestDictionaryList;
        // only the JLPT level check uses the lower-cased keyword
        String lowerKeyword = keyword.toLowerCase();
        if (GlobalHelper.isAlpha(GlobalHelper.covertToString(keyword))) {
            if(isVietNamese()) {
                suggestDictionaryList = databaseJanki.getSuggestListByHanViet(keyword);
            } else {
                suggestDictionaryList = databaseJanki.getSuggestListByMean(keyword);
            }
        } else {
            if(GlobalHelper.isNumeric(keyword)) {
                suggestDictionaryList = databaseJanki.getSuggestListByStrokeCount(keyword);
            } else {
                if(type == 4) {
                    suggestDictionaryList = databaseJanki.getSuggestListByParts(GlobalHelper.addCharToString(keyword));
                } else {
                    // A keyword such as N3 becomes n3, and removing n gives 3, which is the level
                    // passed to the database.
                    if (GlobalHelper.isValid(lowerKeyword)) {
                        int i = Integer.parseInt(lowerKeyword.replace("n", ""));
                        suggestDictionaryList = databaseJanki.getSuggestListByLevel(i);
                    } else {
                        suggestDictionaryList = databaseJanki.getSuggestListKanjiByKanji(keyword);
                    }
                }
            }
        }
        return suggestDictionaryList;
    }

    private DetailKanji getDetailKanji(int id) {
        return databaseJanki.getDetailKanji(id);
    }

    /**
     * Radical selections arrive as an EventBus event; the text is rebuilt from
     * BottomRadicalsFragment.stringList, concatenated in list order, and the query is set inside
     * post so the view change runs on the UI thread.
     */
    @Subscribe
    public void getTextRadicals(GetTextRadicals getTextRadicals) {
        edtSearch.post(() -> {
            String text = "";
            for (String s : BottomRadicalsFragment.stringList) {
                text += s;
            }
            edtSearch.setQuery(text, false);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice when onStart runs again after the
        // fragment returns from the back stack.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The speech engine holds a service connection, so it is stopped and shut down before the
        // fragment is destroyed.
        if(textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads recent searches on every resume so entries added while the detail view was shown
        // appear when the user returns.
        showRecentSearch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GlobalHelper.PERMISSIONS_CAMERA_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted; it is treated like a
            // denial and a toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentCamera();
            } else {
                Toast.makeText(getContext(), R.string.camera_permission_confirmation,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The focus listener is taken from the host only if it implements the interface; otherwise
        // it stays null and focus changes are not forwarded.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so focus events after detachment are not sent to a host that is no
        // longer attached.
        listener = null;
    }

    /**
     * Implemented by the host activity to react when the search field gains or loses focus.
     */
    public interface OnFragmentInteractionListener {
        void onSearchViewFocusChange(boolean isFocus);
    }

    private DictionaryFragment.OnFragmentInteractionListener listener;

    private void setListener(ReportKanjiCallback reportKanjiListener) {
        this.reportKanjiListener = reportKanjiListener;
    }

 }
