// Stand-in for the support library's AppCompatActivity (android.support.v7.app):
// the login SDK's forms use only Activity calls, so it is a plain Activity here.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
