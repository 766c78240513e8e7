/*
 * Robolectric tests for the grammar tab of a sentence screen against the local server. Each test
 * opens DetailExampleWordActivity through sentence(). grammarTab waits until
 * ExampleGrammarFragment is attached and has a view. Tests then poll with waitFor until the list
 * or a state view changes, because the answer arrives off the main thread. texts and row lay the
 * RecyclerView out at a fixed size so its view holders exist before rows are read. The
 * unreachable-server test swaps the process-wide default ProxySelector and always puts the old one
 * back.
 */
package com.belmevex.janki;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.activity.DetailExampleWordActivity;
import com.belmevex.janki.activity.DetailGrammarActivity;
import com.belmevex.janki.fragment.example.ExampleGrammarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grammar tab of a sentence asks the local server which grammar points the sentence uses,
 * a point opens its detail with its examples, an example opens its sentence; plus the empty and the
 * unreachable-server states of the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarAnalysisTest {

    @Test
    public void grammarTabListsThePointsOfEachSentenceAndOpensTheirExamples() {
        // Each sentence gets its own activity, so the two lists checked below come from two
        // separate requests.
        Activity want = sentence("日本へ行きたいです。");
        RecyclerView points = grammarList(want);
        // The adapter stays null until the server's answer is bound, so a non-null adapter means
        // the points have arrived.
        waitFor(() -> points.getAdapter() != null);
        assertEquals(Arrays.asList("～へ行きます", "～たいです"), texts(points, R.id.tv_title_kanji));
        Activity because = sentence("雨なので、音楽を聞きながら勉強します。");
        RecyclerView otherPoints = grammarList(because);
        waitFor(() -> otherPoints.getAdapter() != null);
        assertEquals(Arrays.asList("～ので", "～ながら"), texts(otherPoints, R.id.tv_title_kanji));

        // Clicking the first point records an intent instead of starting anything. Building
        // DetailGrammarActivity from that exact intent gives the detail screen the extras the app
        // itself put in.
        row(points, 0).performClick();
        Activity detail = Robolectric.buildActivity(DetailGrammarActivity.class,
                shadowOf(want).getNextStartedActivity()).setup().get();
        assertEquals("go to (a place)", ((TextView) detail.findViewById(R.id.tv_title_explain)).getText().toString());
        RecyclerView examples = detail.findViewById(R.id.rcv_grammar_example);
        // The examples load asynchronously as well, so the same null-adapter wait is used before
        // reading them.
        waitFor(() -> examples.getAdapter() != null);
        assertEquals(Arrays.asList("あした学校へ行きます。", "八月に海へ行きます。"),
                texts(examples, R.id.tv_example_grammar_furigana));
        // an English UI gets the meaning through the translation stand-in
        waitFor(() -> !texts(examples, R.id.tv_mean_grammar_example).get(0).isEmpty());

        // The same hand-off repeats one level down: the example row's recorded intent builds the
        // sentence screen it would open.
        row(examples, 0).performClick();
        Activity example = Robolectric.buildActivity(DetailExampleWordActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("あした学校へ行きます。",
                ((TextView) example.findViewById(R.id.detail_example_furigana_tv)).getText().toString());
    }

    @Test
    public void sentenceWithoutKnownGrammarShowsTheEmptyState() {
        Activity activity = sentence("桜。");
        // R.id.linear serves as the view for both the empty state and the error state. The two
        // tests tell them apart only by how the network is set up.
        View empty = grammarTab(activity).getView().findViewById(R.id.linear);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // No adapter is ever set when there are no points, so the list stays null rather than
        // empty.
        assertNull(grammarList(activity).getAdapter());
    }

    @Test
    public void unreachableServerShowsTheErrorState() throws IOException {
        // every connection goes through a proxy port nobody listens on
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SocketAddress dead = new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort());
        closed.close();
        ProxySelector before = ProxySelector.getDefault();
        // Every URI gets the same single HTTP proxy, and there is no direct fallback, so every
        // request fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, dead));
            }

            // Left empty so a failed connection is not retried another way.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            Activity activity = sentence("日本へ行きたいです。");
            View error = grammarTab(activity).getView().findViewById(R.id.linear);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertNull(grammarList(activity).getAdapter());
        } finally {
            // The default selector is JVM-wide, so restoring it in finally keeps later tests from
            // inheriting the dead proxy even when an assertion fails.
            ProxySelector.setDefault(before);
        }
    }

    private static Activity sentence(String content) {
        // The sentence goes in both "content" and "mean"; "transcription" is left empty.
        Intent intent = new Intent().putExtra("content", content).putExtra("transcription", "")
                .putExtra("mean", content);
        return Robolectric.buildActivity(DetailExampleWordActivity.class, intent).setup().get();
    }

    private static Fragment grammarTab(Activity activity) {
        // The fragment can be attached before its view is created, so both conditions are needed
        // before getView() can be dereferenced. find is called again each time because the
        // fragment list changes while the looper runs.
        waitFor(() -> find(activity) != null && find(activity).getView() != null);
        return find(activity);
    }

    private static Fragment find(Activity activity) {
        // Returns the first ExampleGrammarFragment among the activity's support fragments, or null
        // if none is attached yet.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof ExampleGrammarFragment) return f;
        }
        return null;
    }

    private static RecyclerView grammarList(Activity activity) {
        return grammarTab(activity).getView().findViewById(R.id.rcv_grammar);
    }

    /** Lays the list out and returns its row at position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only positions laid out within the 1920-pixel height have a holder; a position beyond
        // that returns null here and the dereference throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // row() runs a full measure and layout for every index. The count comes from the adapter,
        // not from the child views.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        // An empty list fails here, so callers never compare against an empty result by accident.
        assertFalse(texts.isEmpty());
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, 15 s from the call, and is checked before each idle
        // step.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // The main looper is advanced 20 ms so posted callbacks run. The real 20 ms sleep lets
            // network threads make progress between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
