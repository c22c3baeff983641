// Stand-in for the support library's AppCompatDrawableManager (android.support.v7.widget):
// get() is the shared instance, getDrawable(Context, int) loads a drawable through the platform.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatDrawableManager {
    private static final AppCompatDrawableManager instance = new AppCompatDrawableManager();

    public static AppCompatDrawableManager get() {
        return instance;
    }

    public Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
