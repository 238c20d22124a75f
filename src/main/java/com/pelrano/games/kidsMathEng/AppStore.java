/*
 * Store constants compared with KidsMathGame.storeType to choose share text and analytics labels.
 */
package com.pelrano.games.kidsMathEng;

public enum AppStore
{
    GOOGLE,
    SLIDEME,
    AMAZON,
    APPCHINA,
    WANDOUJIA,
    ANZHI,
    GETJAR,
    OPERA,
    MOBANGO,
    APTOIDE,
    SAMSUNG,
    LG
}
