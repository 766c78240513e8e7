/*
 * Shows a bottom sheet of five JLPT level cards, N5 to N1. Tapping a card passes its level number
 * and the trimmed text of its label to setDataN. setDataN places a new ExerciseFragment carrying
 * both values into the host activity's fragment_exercise container and stores them in
 * preferenceHelper, and then the sheet dismisses itself. A DatabaseJanki is opened when the view
 * is created and closed in onDestroy.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevex.janki.R;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.fragment.main.ExerciseFragment;

import java.util.Objects;

public class BottomSheetJlptDialog extends BaseBottomSheetDF {

  private LinearLayout cardJlptN5, cardJlptN4, cardJlptN3, cardJlptN2, cardJlptN1;
  private LinearLayout cardRadical, cardTheory;
  private TextView jlptN5, jlptN4, jlptN3, jlptN2, jlptN1;
  private DatabaseJanki databaseJanki;
  private final TextView[] textWordArr = new TextView[6];
  private TextView tvRadical, tvTheory;

  public BottomSheetJlptDialog() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is set in onCreate so it is in place before the dialog is built.
    setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bottom_sheet_jlpt, container, false);
  }

  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // init must run first, because the listeners below dereference the card fields it fills.
    init(view);
    fixHeight(view, .7);

    databaseJanki = new DatabaseJanki(getContext());

    cardJlptN5.setOnClickListener(view1 -> {
      // The title comes from the label as displayed, so changing the layout text changes the title
      // that is stored and passed on; surrounding spaces are trimmed.
      setDataN(5, jlptN5.getText().toString().trim());
      dismiss();
    });

    cardJlptN4.setOnClickListener(view12 -> {
      setDataN(4, jlptN4.getText().toString().trim());
      dismiss();
    });

    cardJlptN3.setOnClickListener(view13 -> {
      setDataN(3, jlptN3.getText().toString().trim());
      dismiss();
    });

    cardJlptN2.setOnClickListener(view14 -> {
      setDataN(2, jlptN2.getText().toString().trim());
      dismiss();
    });

    cardJlptN1.setOnClickListener(view15 -> {
      setDataN(1, jlptN1.getText().toString().trim());
      dismiss();
    });
  }

  private void init(View view) {
    cardJlptN5 = view.findViewById(R.id.card_jlpt_n5);
    jlptN5 = view.findViewById(R.id.jlpt_n5);

    cardJlptN4 = view.findViewById(R.id.card_jlpt_n4);
    jlptN4 = view.findViewById(R.id.jlpt_n4);

    cardJlptN3 = view.findViewById(R.id.card_jlpt_n3);
    jlptN3 = view.findViewById(R.id.jlpt_n3);

    cardJlptN2 = view.findViewById(R.id.card_jlpt_n2);
    jlptN2 = view.findViewById(R.id.jlpt_n2);

    cardJlptN1 = view.findViewById(R.id.card_jlpt_n1);
    jlptN1 = view.findViewById(R.id.jlpt_n1);

    cardRadical = view.findViewById(R.id.ll_radical);
    cardTheory = view.findViewById(R.id.ll_theory);
    tvRadical = view.findViewById(R.id.tv_radical);
    tvTheory = view.findViewById(R.id.tv_theory);
  }

  /**
   * The bundle keys are "n" and "title". The transaction commit is asynchronous, so the
   * preferences below are written before the new fragment runs.
   */
  private void setDataN(int n, String title) {
    Bundle bundle = new Bundle();
    bundle.putInt("n", n);
    bundle.putString("title", title);
    ExerciseFragment exerciseFragment = new ExerciseFragment();
    exerciseFragment.setArguments(bundle);
    // requireNonNull throws if the sheet is no longer attached. The replace targets a container in
    // the host activity, not in this sheet.
    Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_exercise, exerciseFragment)
        .commit();

    preferenceHelper.setLevelJLPT(n);
    preferenceHelper.setTitleJLPT(title);
  }

  @Override
  public void onDestroy() {
    // The database is null when the sheet is destroyed before onViewCreated ran, so the close is
    // guarded.
    if (databaseJanki != null)
      databaseJanki.closeDatabase();
    super.onDestroy();
  }
}
