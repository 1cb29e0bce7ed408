package com.soltalix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.soltalix.adapter.comment.LookupPhotoViewPagerAdapter;
import com.soltalix.bean.comment.SelectPicBean;

import java.util.List;

/**
 * The pictures of a comment over the whole screen, one a page, starting at the one tapped; a tap
 * closes it. Its listener hears when it opens and closes (the player pauses meanwhile).
 */
public class LookupPhotoDialogFragment extends DialogFragment {

    public interface OnPhotoDialogFragmentVisibleChangeListener {
        void onPhotoDialogFragmentShow();

        void onPhotoDialogFragmentDismiss();
    }

    private final Activity activity;
    private OnPhotoDialogFragmentVisibleChangeListener listener;
    private List<SelectPicBean> pictures;
    private int position;

    public LookupPhotoDialogFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used by the system when it restores the screen. This copy has no activity (its pictures and
     * listener stay with the screen that showed it), so it closes at once, before it makes a dialog.
     */
    public LookupPhotoDialogFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    public void setOnPhotoDialogFragmentVisibleChangeListener(OnPhotoDialogFragmentVisibleChangeListener listener) {
        this.listener = listener;
    }

    public void show(List<SelectPicBean> pictures, int position) {
        if (isAdded()) {
            return;
        }
        this.pictures = pictures;
        this.position = position;
        show(((FragmentActivity) activity).getSupportFragmentManager(), "LookupPhoto");
        if (listener != null) {
            listener.onPhotoDialogFragmentShow();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(activity) {
            private final GestureDetector taps = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dismiss();
                    return true;
                }
            });

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                taps.onTouchEvent(ev);
                return super.dispatchTouchEvent(ev);
            }
        };
        pager.setAdapter(new LookupPhotoViewPagerAdapter(activity, pictures));
        pager.setCurrentItem(position);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onPhotoDialogFragmentDismiss();
        }
    }
}
