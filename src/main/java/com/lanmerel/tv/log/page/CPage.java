package com.lanmerel.tv.log.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmerel.tv.log.L;
import com.lanmerel.tv.log.Mac;
import com.lanmerel.tv.log.R;

public class CPage extends Activity implements View.OnClickListener, L.OnUpListener {

    TextView note;
    Button send;
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_config);
        note = findViewById(R.id.note);
        send = findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        note.setText(Mac.get());
    }

    @Override
    public void onClick(View v) {
        // Stays disabled until onCall. If the log file can't be read, onCall never comes and the
        // button stays disabled.
        send.setEnabled(false);
        L.upload(this);
    }

    @Override
    public void onCall(final boolean isSuccess) {

        // onCall may arrive on an OkHttp thread, so view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                send.setEnabled(true);
                Toast.makeText(CPage.this,isSuccess?"上传成功":"上传失败,请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
