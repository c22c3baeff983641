// Stand-in for the support library's obfuscated colour state list inflater (android.support.v7.d.a.a_2):
// a(Resources, XmlPullParser, Theme) inflates through the platform's ColorStateList.
package android.support.v7.d.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class a_2 {
    public static ColorStateList a(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
