// Stand-in for the TalkingData account types (an analytics service, not rebuilt here).
package com.tendcloud.tenddata;

public enum TalkingDataProfileType {
    ANONYMOUS, REGISTERED, SINA_WEIBO, WEIXIN, TYPE1
}
