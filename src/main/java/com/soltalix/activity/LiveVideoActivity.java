package com.soltalix.activity;

import com.soltalix.activity.vr.VrLiveVideoActivity;

/** Where the live floating window goes back to: the live channel page, with the same extras. */
public class LiveVideoActivity extends VrLiveVideoActivity {
}
