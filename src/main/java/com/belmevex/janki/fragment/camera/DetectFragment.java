/*
 * Shows a photo from a file path on a MarkWordImageView, scans it off the main thread for text,
 * and turns the word the user marks into either a translation or a result for the host.
 * onViewCreated reads the path and mode from the arguments. initUi then scales the bitmap to the
 * screen, and getBaseString sends it to GetWordByImageHelper, whose annotations are drawn on the
 * view on the main thread. The view reports marks back through onMarkChange and
 * onGetFullTextSuccess. In result mode the word is only shown and the fab passes it to
 * ResultCallback; otherwise it is translated into meanTv using the language pair stored in
 * preferences, and onDestroy releases the pending scan and translation.
 */
package com.belmevex.janki.fragment.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GetTranslateHelper;
import com.belmevex.janki.helper.GetWordByImageHelper;
import com.belmevex.janki.helper.LanguageHelper;
import com.belmevex.janki.helper.LayoutHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.PictureTakenCallback;
import com.belmevex.janki.model.dictionary.TextAnnotations;
import com.belmevex.janki.view.camera.view.MarkWordImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetectFragment extends BaseFragment implements MarkWordImageView.MarkListener {
    @BindView(R.id.mark_view)
    MarkWordImageView markWordImageView;
    @BindView(R.id.text_word)
    TextView wordTv;
    @BindView(R.id.text_mean)
    TextView meanTv;
    @BindView(R.id.view_scan)
    View viewScan;
    @BindView(R.id.header_rl)
    RelativeLayout headerRl;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    /**
     * Built on the first translation and reused after that; its callback writes every later result
     * into meanTv.
     */
    private GetTranslateHelper getTranslateHelper;
    /**
     * Host hooks picked up in onAttach, like resultCallback below. Either stays null when the host
     * does not implement it, and each use checks for that.
     */
    private PictureTakenCallback listener;
    private CompositeDisposable compositeDisposable;
    /**
     * Real display size in pixels, and the image area height left once the 40 dp header and 100 dp
     * bottom bar are taken away.
     */
    private int width, height, heightMarkIv;
    private Animation animation;
    private String path;
    private PreferenceHelper preferenceHelper;
    private ResultCallback resultCallback;
    /**
     * True when the screen is opened to pick a word for the host rather than to translate it.
     */
    private boolean isForResult = false;

    /**
     * The keys written here are the ones onViewCreated reads back; without them the screen stays
     * empty.
     */
    public static DetectFragment newInstance(String path, boolean isForResult) {

        Bundle args = new Bundle();
        args.putString("PATH", path);
        args.putBoolean("IS_FOR_RESULT", isForResult);
        DetectFragment fragment = new DetectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PictureTakenCallback) {
            listener = (PictureTakenCallback) context;
        }
        if (context instanceof ResultCallback) {
            resultCallback = (ResultCallback) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scan);
        // With no arguments it stops after binding, so no image is loaded or scanned.
        if (getArguments() == null) {
            return;
        }
        path = getArguments().getString("PATH");
        this.isForResult = getArguments().getBoolean("IS_FOR_RESULT", false);
        // Result mode hides the meaning panel and gives the fab a translate icon; otherwise the
        // panel shows and the fab gets a search icon.
        if (this.isForResult) {
            view.findViewById(R.id.mean_sv).setVisibility(View.GONE);
            ((FloatingActionButton) view.findViewById(R.id.fab)).setImageResource(R.drawable.ic_translate_filled);
        } else {
            view.findViewById(R.id.mean_sv).setVisibility(View.VISIBLE);
            ((FloatingActionButton) view.findViewById(R.id.fab)).setImageResource(R.drawable.ic_search_white);
        }
        preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        initUi();
    }

    private void initUi() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An unreadable path gives a null bitmap, and the method then returns with nothing shown.
        if (getContext() == null || bitmap == null) return;
        Point sizeS = new Point();
        if (getActivity() == null) return;
        // getRealSize counts the whole display, system bars included, so width and height are the
        // full screen in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(sizeS);
        this.width = sizeS.x;
        this.height = sizeS.y;
        // 140 dp is the header's 40 dp plus the bottom bar's 100 dp set just below. For example,
        // if 140 dp comes to 420 px on a 2340 px tall display, the image area is 1920 px.
        this.heightMarkIv = height - LayoutHelper.dpToPx(140, getContext());
        viewScan.getLayoutParams().height = this.heightMarkIv;
        headerRl.getLayoutParams().height = LayoutHelper.dpToPx(40, getContext());
        bottomLl.getLayoutParams().height = LayoutHelper.dpToPx(100, getContext());
        // The photo is stretched to exactly screen width by that height, without keeping its
        // aspect ratio and without filtering. The same scaled bitmap is both shown and scanned, so
        // the text is found on the bitmap the user sees.
        Bitmap r = Bitmap.createScaledBitmap(bitmap, width, heightMarkIv, false);
        markWordImageView.setImageBitmap(r);
        markWordImageView.getLayoutParams().height = heightMarkIv;
        markWordImageView.setOnMarkChangeListener(this);
        getBaseString(r);
    }

    private void getBaseString(Bitmap bitmap1) {
        // A fresh container per scan; onDestroy clears it, which disposes the subscription so a
        // late result does not reach the views.
        compositeDisposable = new CompositeDisposable();
        viewScan.setVisibility(View.VISIBLE);
        viewScan.startAnimation(animation);
        // Recognition runs on the io scheduler and its result is delivered on the main thread,
        // where the views may be touched; the scan animation plays until either callback ends it.
        GetWordByImageHelper.getData(bitmap1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TextAnnotations>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@NonNull List<TextAnnotations> s) {
                        // The bound field is set to null when bindings are cleared, so the redraw
                        // is skipped then. The redraw gets the full screen height as its second
                        // argument.
                        if (markWordImageView != null) {
                            markWordImageView.reDraw(s, height);
                        }
                        viewScan.setVisibility(View.GONE);
                        viewScan.clearAnimation();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        viewScan.setVisibility(View.GONE);
                        viewScan.clearAnimation();
                        e.printStackTrace();
                    }
                });
    }

    @OnClick({R.id.back_ib, R.id.fab})
    void onClick(View view) {
        // Back and fab share this handler. The action, chosen by view id, runs through
        // AnimationHelper.ScaleAnimation with factor 0.94 rather than directly.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.back_ib:
                    if (listener != null) {
                        listener.onBack();
                    }
                    break;
                case R.id.fab:
                    actionSearch();
                    break;
            }
        }, 0.94f);
    }

    private void actionSearch() {
        // Works on the word shown in wordTv, trimmed. A blank word asks the user with a toast to
        // detect a word first, and without a host ResultCallback a non-blank word goes nowhere.
        String key = wordTv.getText().toString().trim();
        if (key.isEmpty()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getString(R.string.detect_word), Toast.LENGTH_SHORT).show();
        } else {
            if (resultCallback != null) {
                resultCallback.onResult(key);
            }
        }
    }

    @Override
    public void onMarkChange(String text) {
        // In result mode the marked text is shown as is, even when blank, and no translation
        // starts.
        if (isForResult) {
            wordTv.setText(text);
            return;
        }
        // Outside result mode a blank mark is ignored, so the previous word and meaning stay on
        // screen.
        if (text.trim().isEmpty()) return;
        getTrans(text);
        wordTv.setText(text);
    }

    @Override
    public void onGetFullTextSuccess(String textRes) {
        // Same path as a non-blank mark: the whole recognised text is translated and shown as the
        // word.
        if (textRes.trim().isEmpty()) return;
        getTrans(textRes);
        wordTv.setText(textRes);
    }

    private void getTrans(String sBefore) {
        // The helper is built once, with the did-you-mean string passed to it. Its callback treats
        // the literal result "error" as failure, blanking the meaning and showing a toast.
        if (getTranslateHelper == null) {
            getTranslateHelper = new GetTranslateHelper((result, orig) -> {
                if (result.equals("error")) {
                    meanTv.setText("");
                    Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    meanTv.setText(result);
                }
            }, getString(R.string.did_you_mean));
        }
        // Each request first clears the helper, the same call onDestroy uses to release it.
        getTranslateHelper.clear();
        if (NetworkHelper.isNetWork(getContext())) {
            // Language codes come from the from and to positions saved in preferences, mapped by
            // LanguageHelper.
            getTranslateHelper.translate(
                    LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextFrom()),
                    LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextTo()), sBefore);
        } else {
            // Offline, no request is made; the old meaning is blanked and a no-connection toast is
            // shown.
            meanTv.setText("");
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Either may still be null: the container if initUi returned early, the helper if nothing
        // was ever translated.
        if (compositeDisposable != null)
            compositeDisposable.clear();
        if (getTranslateHelper != null)
            getTranslateHelper.clear();
        super.onDestroy();
    }

    /**
     * Implemented by the host activity to receive the word the user chose in result mode.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
