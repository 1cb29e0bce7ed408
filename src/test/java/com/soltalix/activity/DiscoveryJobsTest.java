package com.soltalix.activity;

import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.Jobs;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J21-J23: search the catalogue, filter a category, and a row's "more" list, reached from Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DiscoveryJobsTest {

    private MainActivity main;

    @Before
    public void startHome() {
        PreferencesUtil.saveBoolean("true", false);
        main = Jobs.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Home's catalogue arrives from the server; "電影" appearing means it has loaded.
        waitFor(() -> screen(main).contains("電影"));
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Walks depth-first with children in order and returns the first shown TextView whose whole
     * text equals text, or null. contentEquals compares against the CharSequence without turning
     * it into a String.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchListsTheMatchingAssets() {
        main.findViewById(R.id.searchView).performClick();
        SerchActivity search = Jobs.follow(SerchActivity.class);
        waitFor(() -> screen(search).contains("燈籠街"));
        RecyclerView results = search.findViewById(R.id.recycler_view);
        EditText edit = search.findViewById(R.id.serchEdit);
        // Only spaces: nothing is searched.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, results.getAdapter().getItemCount());
        edit.setText("渡輪");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(search).contains("午夜渡輪"));
        // Exactly one asset matches "渡輪", and an unrelated title is absent.
        assertEquals(1, results.getAdapter().getItemCount());
        assertFalse(screen(search).contains("海港燈火"));
        results.getChildAt(0).findViewById(R.id.play_container).performClick();
        // Tapping the result starts the player with a url that names asset m2.
        assertTrue(Jobs.nextStarted(VarietyVideoActivity.class).getStringExtra("url").contains("assetId=m2"));
        SerchResultActivity grid = Jobs.start(SerchResultActivity.class, new Intent().putExtra("serchKey", "渡輪"));
        // The grid for the same key must lay the title out fully on screen, not only hold it in
        // the hierarchy.
        waitFor(() -> Jobs.onScreen(withText(grid.getWindow().getDecorView(), "午夜渡輪")));
    }

    @Test
    public void filterNarrowsTheCategory() {
        Intent intent = new Intent(main, FilterActivity.class).putExtra("categoryId", "movie").putExtra("categoryName", "電影");
        FilterActivity filter = Jobs.start(FilterActivity.class, intent);
        waitFor(() -> screen(filter).contains("翡翠山"));
        assertTrue(screen(filter).contains("海港燈火"));
        // The filter rows come in their own answer.
        waitFor(() -> withText(filter.getWindow().getDecorView(), "動作") != null);
        // Waiting until "2022" is fully on screen makes sure the rows are laid out before the tap.
        waitFor(() -> Jobs.onScreen(withText(filter.getWindow().getDecorView(), "2022")));
        withText(filter.getWindow().getDecorView(), "動作").performClick();
        // The chosen filter is drawn in bold.
        assertEquals(Typeface.BOLD, ((TextView) withText(filter.getWindow().getDecorView(), "動作")).getTypeface().getStyle());
        // The narrowed list comes in a later answer, and "翡翠山" disappearing marks its arrival.
        waitFor(() -> !screen(filter).contains("翡翠山"));
        String shown = screen(filter);
        // shown is passed as the message, so a failure prints what the screen held.
        assertTrue(shown, shown.contains("午夜渡輪") && !shown.contains("海港燈火"));
    }

    @Test
    public void moreOfARowListsTheWholeKind() {
        View more = withText(main.getWindow().getDecorView(), "更多");
        ((View) more.getParent()).performClick();
        MoreActivity list = Jobs.follow(MoreActivity.class);
        waitFor(() -> screen(list).contains("翡翠山"));
        String shown = screen(list);
        assertTrue(shown, shown.contains("全部電影") && shown.contains("海港燈火") && shown.contains("午夜渡輪"));
    }
}
