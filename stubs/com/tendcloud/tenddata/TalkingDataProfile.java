// Stand-in for the TalkingData account profile (an analytics service, not rebuilt here).
package com.tendcloud.tenddata;

public class TalkingDataProfile {
    private String name;
    private TalkingDataProfileType type;
    private TalkingDataGender gender;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(TalkingDataProfileType type) {
        this.type = type;
    }

    public void setGender(TalkingDataGender gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return name + " " + type + " " + gender;
    }
}
