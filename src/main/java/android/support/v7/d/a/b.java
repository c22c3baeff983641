package android.support.v7.d.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.m;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    private static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    private static final WeakHashMap<Context, SparseArray<a_2>> b_3 = new WeakHashMap<>(0);
    private static final Object c = new Object();

    private static class a_2 {
        final ColorStateList a;
        final Configuration b;

        a_2(ColorStateList colorStateList, Configuration configuration) {
            this.a = colorStateList;
            this.b = configuration;
        }
    }

    public static ColorStateList a(Context context, int i) {
        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= 23) {
            colorStateList = context.getColorStateList(i);
        } else {
            colorStateList = d(context, i);
            if (colorStateList == null) {
                colorStateList = c(context, i);
                if (colorStateList != null) {
                    a(context, i, colorStateList);
                } else {
                    colorStateList = android.support.v4.b.b.b(context, i);
                }
            }
        }
        return colorStateList;
    }

    public static Drawable b(Context context, int i) {
        return m.a().a(context, i);
    }

    private static ColorStateList c(Context context, int i) {
        if (e(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return android.support.v7.d.a.a_2.a(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static ColorStateList d(Context context, int i) {
        ColorStateList colorStateList = null;
        synchronized (c) {
            SparseArray<a_2> sparseArray = b_3.get(context);
            if (!(sparseArray == null || sparseArray.size() <= 0 || sparseArray.get(i) == null)) {
                if (sparseArray.get(i).b.equals(context.getResources().getConfiguration())) {
                    colorStateList = sparseArray.get(i).a;
                } else {
                    sparseArray.remove(i);
                }
            }
        }
        return colorStateList;
    }

    private static void a(Context context, int i, ColorStateList colorStateList) {
        synchronized (c) {
            SparseArray<a_2> sparseArray = b_3.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                b_3.put(context, sparseArray);
            }
            sparseArray.append(i, new a_2(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static boolean e(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = a();
        resources.getValue(i, typedValue, true);
        if (typedValue.type < 28 || typedValue.type > 31) {
            return false;
        }
        return true;
    }

    private static TypedValue a() {
        TypedValue typedValue = a.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a.set(typedValue);
        return typedValue;
    }
}
