package com.misatra.soundmix;

import android.content.Context;

/**
 * Made by MainActivity with its context; nothing calls a member of it.
 */
public class SFun {

    public SFun(Context context) {
    }
}
