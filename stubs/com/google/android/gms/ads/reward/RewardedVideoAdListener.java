// Stand-in for Google Mobile Ads' RewardedVideoAdListener, with the members under the names the
// game implements: v_() loaded, b() opened, c() started, d() closed, e() left the application.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void v_();

    void b();

    void c();

    void d();

    void e();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
