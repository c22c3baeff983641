// Stand-in for the support library's obfuscated AppCompatDrawableManager (android.support.v7.widget.m):
// a() is the shared instance, a(Context, int) loads a drawable through the platform.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class m {
    private static final m instance = new m();

    public static m a() {
        return instance;
    }

    public Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
