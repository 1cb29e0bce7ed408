package com.lanmerel.tv.pay.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Forwards messages to an owner held only weakly, so queued messages do not keep the owner alive.
 */
public class WeakReferenceHandler extends Handler {

    private WeakReference<IHandlerIntent> owner;

    public WeakReferenceHandler(IHandlerIntent intent) {
        this.owner = new WeakReference<>(intent);
    }

    /**
     * Owner stays null here, so every message reaching handleMessage is dropped.
     */
    public WeakReferenceHandler(Looper mainLooper) {
        super(mainLooper);
    }

    public WeakReferenceHandler(Looper mainLooper, IHandlerIntent intent) {
        super(mainLooper);
        this.owner = new WeakReference<>(intent);
    }

    @Override
    public void handleMessage(Message msg) {
        // owner is not set when only a Looper was given
        IHandlerIntent intent = owner != null ? owner.get() : null;
        if (intent != null) {
            intent.handlerIntent(msg);
        }
    }
    public interface IHandlerIntent {
        void handlerIntent(Message msg);
    }

}
