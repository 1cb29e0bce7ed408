/*
 * Builds one LanguageBean for each entry of LANGS, marks the saved language with "1", and hands
 * the beans to LanguageAdapter. changeLanguage takes the picked bean.
 */
package com.soltalix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.activity.MainActivity;
import com.soltalix.adapter.LanguageAdapter;
import com.soltalix.bean.LanguageBean;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Language choice (preference LANG). A new choice restarts the app's screens in that language,
 * back on the Mine tab (MainActivity's changeLang extra).
 */
public class LanguageDialog extends Dialog {
    /**
     * This order must match the account_languages array, which supplies the display name for each
     * code by index.
     */
    private static final String[] LANGS = {"zh_TW", "zh_CN", "en_US"};
    private final Activity activity;
    private final List<LanguageBean> list = new ArrayList<>();

    public LanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_language);
        String[] names = activity.getResources().getStringArray(R.array.account_languages);
        String current = PreferencesUtil.getString("LANG");
        for (int i = 0; i < LANGS.length; i++) {
            list.add(new LanguageBean(names[i], TextUtils.equals(LANGS[i], current) ? "1" : "0"));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new LanguageAdapter(this, R.layout.item_language, list));
    }

    public void changeLanguage(LanguageBean bean) {
        dismiss();
        // Picking the language already in use only closes the dialog.
        if (TextUtils.equals("1", bean.getbCurr())) {
            return;
        }
        // The bean's index in list maps back to its code in LANGS.
        PreferencesUtil.saveString("LANG", LANGS[list.indexOf(bean)]);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("changeLang", "1");
        // Clearing the task removes all open screens, so none stay in the old language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
