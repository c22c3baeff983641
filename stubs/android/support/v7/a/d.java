// Stand-in for the support library's obfuscated AppCompat activity (android.support.v7.a.d):
// the login SDK's forms use only Activity calls, so it is a plain Activity here.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
