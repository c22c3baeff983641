// Stand-in for the Vungle mediation adapter of Google Mobile Ads: the code names only the class.
package com.vungle.mediation;

public class VungleAdapter {
}
