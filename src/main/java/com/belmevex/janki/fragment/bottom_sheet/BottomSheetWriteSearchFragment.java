/*
 * Bottom-sheet dialog for searching by handwriting. The user draws strokes on a WriteCanvasView,
 * which calls onSearchResult with its size and Ink strokes. Each call runs a new
 * GetWordByPathHelper that is given suggestPathCallback, and that callback fills the result list
 * with candidate words. Views are looked up in onCreateView and wired in onViewCreated, and every
 * click is routed by view id after a scale animation. Choosing a word, backspace and search go to
 * the WriteSearchEventCallback set through setEventListener; while it is null these actions do
 * nothing.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.dictionary.WordPaintSuggestAdapter;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GetWordByPathHelper;
import com.belmevex.janki.listener.ListStringCallback;
import com.belmevex.janki.listener.WriteCVCallback;
import com.belmevex.janki.listener.WriteSearchEventCallback;
import com.belmevex.janki.view.handwrite.Ink;
import com.belmevex.janki.view.handwrite.WriteCanvasView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetWriteSearchFragment extends BottomSheetDialogFragment implements WriteCVCallback, View.OnClickListener {

    /**
     * Bundle keys used by newInstance and onCreate, so the two strings travel in the fragment's
     * arguments and are restored with it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageButton closeIb, backspaceIb;
    private RecyclerView rvResult;
    private WriteCanvasView writeCv;
    private AppCompatButton clearBtn, undoBtn, searchPaintBtn;

    private WordPaintSuggestAdapter adapter;
    private WriteSearchEventCallback eventCallback;

    public static BottomSheetWriteSearchFragment newInstance(String param1, String param2) {
        BottomSheetWriteSearchFragment fragment = new BottomSheetWriteSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Only inflates the layout and finds the views; listeners are attached in onViewCreated, after
     * these fields are set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_write_search, container, false);
        closeIb = view.findViewById(R.id.close_ib);
        backspaceIb = view.findViewById(R.id.backspace_ib);
        rvResult = view.findViewById(R.id.rv_result);
        writeCv = view.findViewById(R.id.write_cv);
        clearBtn = view.findViewById(R.id.clear_btn);
        undoBtn = view.findViewById(R.id.undo_btn);
        searchPaintBtn = view.findViewById(R.id.search_paint_btn);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The result list does not take part in nested scrolling, so its scrolling is not passed
        // on to the enclosing bottom sheet.
        rvResult.setNestedScrollingEnabled(false);
        // Registers this fragment with the canvas, which is how onSearchResult gets called.
        writeCv.setWriteCVCallback(this);
        closeIb.setOnClickListener(this);
        backspaceIb.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        searchPaintBtn.setOnClickListener(this);
    }

    /**
     * A new helper is built for every result, and w and h are passed to its execute call together
     * with the strokes m. Its candidates arrive later in suggestPathCallback.
     */
    @Override
    public void onSearchResult(int w, int h, List<Ink> m) {
        GetWordByPathHelper helper = new GetWordByPathHelper(m, suggestPathCallback);
        helper.execute(w, h);
    }

    /**
     * Creates the adapter on the first result and attaches it to rvResult; later results only
     * replace its data. Clicking a word checks eventCallback at click time, so a listener set
     * after the adapter exists is still used.
     */
    private final ListStringCallback suggestPathCallback = listString -> {
        if (adapter == null) {
            adapter = new WordPaintSuggestAdapter(listString, getContext(), word -> {
                if (eventCallback != null) {
                    eventCallback.onSelectWord(word);
                }
            });
            rvResult.setAdapter(adapter);
        } else {
            adapter.setNewData(listString);
        }
    };

    /**
     * May be null or set at any time; every use below checks for null first.
     */
    public void setEventListener(WriteSearchEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void onClick(View view) {
        // The switch runs inside the action passed to AnimationHelper.ScaleAnimation with scale
        // 0.96f, and the view id is read there to pick the action.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.close_ib: {
                    dismiss();
                    break;
                }
                case R.id.backspace_ib: {
                    if (eventCallback != null) {
                        eventCallback.onBackspace();
                    }
                    break;
                }
                // Clears both the drawing and the suggestions; adapter is still null if no result
                // has arrived, so there is then nothing to empty.
                case R.id.clear_btn: {
                    writeCv.clearCanvas();
                    if (adapter != null) {
                        adapter.setNewData(new ArrayList<>());
                    }
                    break;
                }
                case R.id.undo_btn: {
                    writeCv.undo();
                    break;
                }
                case R.id.search_paint_btn: {
                    // With no listener, the search button neither searches nor dismisses the
                    // sheet. With suggestions ["x", "y"], it sends onSearch("x").
                    if (eventCallback != null) {
                        // Search with the top suggestion, or an empty query if there is none
                        if (adapter != null && !adapter.getData().isEmpty()) {
                            eventCallback.onSearch(adapter.getItem(0));
                        } else {
                            eventCallback.onSearch("");
                        }
                        dismiss();
                    }
                    break;
                }
            }
        }, 0.96f);
    }
}
