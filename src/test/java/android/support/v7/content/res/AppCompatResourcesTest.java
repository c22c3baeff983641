package android.support.v7.content.res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest {
    @Test
    public void resolvesColorStateListAndDrawableOfPlatformResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppCompatResources.getColorStateList(context, android.R.color.primary_text_dark).isStateful());
        assertNotNull(AppCompatResources.getDrawable(context, android.R.drawable.ic_delete));
    }
}
