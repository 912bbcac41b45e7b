/*
 * init is empty, so it has no effect whenever it is called.
 */
package com.valtavik.game;

/**
 * Like GooglePlay, empty: this build reports its analytics through TalkingData.
 */
public class GoogleGameAnalytics {

    public static void init() {

    }
}
