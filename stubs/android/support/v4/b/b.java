// Stand-in for the support library's obfuscated ContextCompat (android.support.v4.b.b):
// b(Context, int) is getColorStateList, handed on to the platform.
package android.support.v4.b;

import android.content.Context;
import android.content.res.ColorStateList;

public class b {
    public static ColorStateList b(Context context, int id) {
        return context.getColorStateList(id);
    }
}
