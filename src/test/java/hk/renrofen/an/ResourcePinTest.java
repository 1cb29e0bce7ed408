/*
 * Compares resource ids in the app's R class with the same names in com.lanmerel.tv.log.R and
 * com.umeng.R. It then checks through real Resources that the shared layout id resolves to
 * "layout_config" and inflates to a view holding note and send. Equal numbers alone could both be
 * wrong; the lookup and inflation show they reach a real resource.
 */
package hk.renrofen.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The R classes of the first commit hold fixed numbers: the linked resources must carry the same ones. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

    @Test
    public void fixedNumbersNameTheLinkedResources() {
        assertEquals(R.layout.layout_config, com.lanmerel.tv.log.R.layout.layout_config);
        assertEquals(R.id.note, com.lanmerel.tv.log.R.id.note);
        assertEquals(R.id.send, com.lanmerel.tv.log.R.id.send);
        assertEquals(R.string.app_name, com.lanmerel.tv.log.R.string.app_name);
        assertEquals(R.id.root, com.umeng.R.id.root);
        assertEquals(R.id.webView, com.umeng.R.id.webView);

        // buildActivity(...).get() makes the Activity without running its lifecycle; it serves
        // only for its Resources and as the inflater's context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("layout_config", activity.getResources().getResourceEntryName(com.lanmerel.tv.log.R.layout.layout_config));
        View page = LayoutInflater.from(activity).inflate(com.lanmerel.tv.log.R.layout.layout_config, null);
        assertNotNull(page.findViewById(com.lanmerel.tv.log.R.id.note));
        assertNotNull(page.findViewById(com.lanmerel.tv.log.R.id.send));
    }
}
