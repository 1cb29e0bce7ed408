package com.soltalix.comp.hover;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the hover dialogs: they may be shown while the activity is saving its state (e.g. from
 * a payment callback), where show() would throw.
 */
public abstract class MyDialogFragment extends DialogFragment {

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
