/*
 * Binds the practice-question fragment's layout views, click handlers and resource values in one
 * constructor pass, and undoes the view and listener parts in `unbind`. The constructor looks up
 * each view by id in the `source` view tree and stores it on the target fragment, cast to its
 * declared type. It routes every click listener it installs to the fragment's single `action`
 * method. It also copies one color, three drawables and twelve strings from the resources onto the
 * fragment. The fragment and each clickable view are kept here so that `unbind` can clear them,
 * and the fragment can be unbound only once.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

public class PracticeQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being filled. `unbind` sets it to null, and that null is how a second
   * `unbind` call is detected.
   */
  private PracticeQuestionFragment target;

  /**
   * Each view that gets a listener is kept here so `unbind` can remove it. This includes five
   * buttons (cancel explain, ahead, skip, copy and close quick search) that have no field on the
   * fragment and would otherwise be unreachable.
   */
  private View clickLayoutContent;
  private View clickViewChoosing;
  private View clickBtnPlayAudio;
  private View clickBtnReload;
  private View clickQuickSearch;
  private View clickBtnSpeakQuickSearch;
  private View clickBtnExpandExplain;
  private View clickBtnCancelExplain;
  private View clickBtnAhead;
  private View clickBtnSkip;
  private View clickBtnCopyQuickSearch;
  private View clickBtnCloseQuickSearch;

  /**
   * Runs all lookups in order and fails on the first missing or mistyped view, which can leave the
   * fragment partly filled. `target` is final because each anonymous listener captures it to call
   * `action`.
   */
  public PracticeQuestionFragment_ViewBinding(final PracticeQuestionFragment target, View source) {
    this.target = target;

    View view;
    // The Butter Knife lookup throws if the id is absent from `source` or the view is not a
    // `RelativeLayout`. The quoted description names the field in that error message.
    target.layout_question = Utils.findRequiredViewAsType(source, R.id.layout_question, "field 'layout_question'", RelativeLayout.class);
    // For views that are both fields and click targets, the view is found once as a plain `View`.
    // It is cast for the fragment field, and the uncast reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content' and method 'action'");
    target.layout_content = Utils.castView(view, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    clickLayoutContent = view;
    // The debouncing listener drops repeat clicks that arrive before its pending re-enable runs,
    // so a quick double tap reaches `action` once. Every listener in this class calls the same
    // `action(v)`, so that method has to tell the buttons apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.layout_scroll = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'layout_scroll'", NestedScrollView.class);
    target.webview_question = Utils.findRequiredViewAsType(source, R.id.webview_question, "field 'webview_question'", WebView.class);
    target.tab_answer = Utils.findRequiredViewAsType(source, R.id.tab_answer, "field 'tab_answer'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", Custom2ViewPager.class);
    view = Utils.findRequiredView(source, R.id.view_choosing, "field 'view_choosing' and method 'action'");
    // `view_choosing` is stored uncast as a plain `View`, because the fragment field needs nothing
    // more specific.
    target.view_choosing = view;
    clickViewChoosing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.layout_audio = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'layout_audio'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play_audio, "field 'btn_play_audio' and method 'action'");
    target.btn_play_audio = Utils.castView(view, R.id.btn_play_audio, "field 'btn_play_audio'", ImageView.class);
    clickBtnPlayAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.seek_audio = Utils.findRequiredViewAsType(source, R.id.seek_audio, "field 'seek_audio'", SeekBar.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reload, "field 'btn_reload' and method 'action'");
    target.btn_reload = Utils.castView(view, R.id.btn_reload, "field 'btn_reload'", TextView.class);
    clickBtnReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.quick_search, "field 'quick_search' and method 'action'");
    target.quick_search = Utils.castView(view, R.id.quick_search, "field 'quick_search'", RelativeLayout.class);
    clickQuickSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.tv_word_quick_search = Utils.findRequiredViewAsType(source, R.id.tv_word_quick_search, "field 'tv_word_quick_search'", TextView.class);
    target.tv_mean_quick_search = Utils.findRequiredViewAsType(source, R.id.tv_mean_quick_search, "field 'tv_mean_quick_search'", TextView.class);
    target.pb_quick_search = Utils.findRequiredViewAsType(source, R.id.pb_quick_search, "field 'pb_quick_search'", ProgressBar.class);
    // This view is bound without a listener, so clicks on it do not reach `action`.
    target.view_search_quick_search = Utils.findRequiredView(source, R.id.view_search_quick_search, "field 'view_search_quick_search'");
    view = Utils.findRequiredView(source, R.id.btn_speak_quick_search, "field 'btn_speak_quick_search' and method 'action'");
    target.btn_speak_quick_search = Utils.castView(view, R.id.btn_speak_quick_search, "field 'btn_speak_quick_search'", ImageView.class);
    clickBtnSpeakQuickSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.layout_explain = Utils.findRequiredViewAsType(source, R.id.layout_explain, "field 'layout_explain'", CardView.class);
    target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_expand_explain, "field 'btn_expand_explain' and method 'action'");
    target.btn_expand_explain = Utils.castView(view, R.id.btn_expand_explain, "field 'btn_expand_explain'", ImageView.class);
    clickBtnExpandExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    // Only the listener is bound for this button. The description therefore mentions just the
    // method, and no fragment field is written.
    view = Utils.findRequiredView(source, R.id.btn_cancel_explain, "method 'action'");
    clickBtnCancelExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ahead, "method 'action'");
    clickBtnAhead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'action'");
    clickBtnSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_quick_search, "method 'action'");
    clickBtnCopyQuickSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    // This is the last of the twelve click targets. All of them must exist in the layout, or
    // construction throws before the resource values below are set.
    view = Utils.findRequiredView(source, R.id.btn_close_quick_search, "method 'action'");
    clickBtnCloseQuickSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });

    // Resource values are read once at bind time, using the `Context` of the `source` view. The
    // color and drawables go through `ContextCompat` rather than `res`.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorGreen_5 = ContextCompat.getColor(context, R.color.colorGreen_5);
    target.ic_play = ContextCompat.getDrawable(context, R.drawable.ic_play);
    target.ic_pause = ContextCompat.getDrawable(context, R.drawable.ic_pause);
    target.bg_button_green_10 = ContextCompat.getDrawable(context, R.drawable.bg_button_green_10);
    target.question_number = res.getString(R.string.question_number);
    target.language = res.getString(R.string.language);
    // The fragment field `explain` is filled from the resource `explain_2`, so the field and
    // resource names do not match here.
    target.explain = res.getString(R.string.explain_2);
    target.vocabulary_2 = res.getString(R.string.vocabulary_2);
    target.grammar_2 = res.getString(R.string.grammar_2);
    target.paragraph = res.getString(R.string.paragraph);
    target.subtitle = res.getString(R.string.subtitle);
    target.translation = res.getString(R.string.translation);
    target.loadingError = res.getString(R.string.loadingError);
    target.no_connection = res.getString(R.string.no_connection);
    target.no_theory_db = res.getString(R.string.no_theory_db);
    target.connect_network = res.getString(R.string.connect_network);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing happens. A
    // second call then finds null and throws instead of touching the views again.
    PracticeQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 24 view fields that the constructor set are nulled, so the fragment keeps no references
    // to its views after unbinding. The color, drawable and string fields keep their values.
    target.layout_question = null;
    target.layout_content = null;
    target.layout_scroll = null;
    target.webview_question = null;
    target.tab_answer = null;
    target.view_pager = null;
    target.view_choosing = null;
    target.layout_audio = null;
    target.btn_play_audio = null;
    target.tv_current = null;
    target.tv_duration = null;
    target.seek_audio = null;
    target.tv_error = null;
    target.btn_reload = null;
    target.pb_loading = null;
    target.quick_search = null;
    target.tv_word_quick_search = null;
    target.tv_mean_quick_search = null;
    target.pb_quick_search = null;
    target.view_search_quick_search = null;
    target.btn_speak_quick_search = null;
    target.layout_explain = null;
    target.rl_explain = null;
    target.btn_expand_explain = null;

    // Removing each listener detaches the anonymous listeners, which hold `target`, from the
    // views. These fields are non-null here, because the constructor throws on any missing view
    // and the check above stops repeat calls.
    clickLayoutContent.setOnClickListener(null);
    clickLayoutContent = null;
    clickViewChoosing.setOnClickListener(null);
    clickViewChoosing = null;
    clickBtnPlayAudio.setOnClickListener(null);
    clickBtnPlayAudio = null;
    clickBtnReload.setOnClickListener(null);
    clickBtnReload = null;
    clickQuickSearch.setOnClickListener(null);
    clickQuickSearch = null;
    clickBtnSpeakQuickSearch.setOnClickListener(null);
    clickBtnSpeakQuickSearch = null;
    clickBtnExpandExplain.setOnClickListener(null);
    clickBtnExpandExplain = null;
    clickBtnCancelExplain.setOnClickListener(null);
    clickBtnCancelExplain = null;
    clickBtnAhead.setOnClickListener(null);
    clickBtnAhead = null;
    clickBtnSkip.setOnClickListener(null);
    clickBtnSkip = null;
    clickBtnCopyQuickSearch.setOnClickListener(null);
    clickBtnCopyQuickSearch = null;
    clickBtnCloseQuickSearch.setOnClickListener(null);
    clickBtnCloseQuickSearch = null;
  }
}
