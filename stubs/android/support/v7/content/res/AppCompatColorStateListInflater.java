// Stand-in for the support library's AppCompatColorStateListInflater (android.support.v7.content.res):
// createFromXml(Resources, XmlPullParser, Theme) inflates through the platform's ColorStateList.
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class AppCompatColorStateListInflater {
    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
