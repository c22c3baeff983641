// Stand-in for the Unity Ads mediation adapter of Google Mobile Ads: the code names only the class.
package com.google.ads.mediation.unity;

public class UnityAdapter {
}
