// Stand-in for the support library's ContextCompat (android.support.v4.content):
// getColorStateList(Context, int) is handed on to the platform.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextCompat {
    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
