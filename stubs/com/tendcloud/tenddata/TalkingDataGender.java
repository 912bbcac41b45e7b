// Stand-in for the TalkingData genders (an analytics service, not rebuilt here).
package com.tendcloud.tenddata;

public enum TalkingDataGender {
    UNKNOWN, MALE, FEMALE
}
