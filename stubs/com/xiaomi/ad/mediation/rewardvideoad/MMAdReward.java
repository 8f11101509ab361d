/* Stand-in for the Xiaomi ad mediation SDK's reward for a watched video; the app reads none of it. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
