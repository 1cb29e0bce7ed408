package com.lanmerel.tv.framework.executor.impl;

import android.os.Looper;

import com.lanmerel.tv.pay.utils.WeakReferenceHandler;
import com.lanmerel.tv.framework.executor.Task;

import java.util.ArrayList;
import java.util.List;

public class ReactTaskChain extends TaskChain {

    /**
     * index is where proceed starts; tasks added before that position are skipped.
     */
    public static ReactTaskChain from(int index) {
        return new ReactTaskChain(new ArrayList<>(), index);
    }

    private ReactTaskChain(List<Task> tasks, int index) {
        super(tasks, index);
    }

    public ReactTaskChain add(Task task) {
        tasks.add(task);
        return this;
    }

    /**
     * Appends a step that waits timeMillis before the next task runs.
     */
    public ReactTaskChain pause(long timeMillis) {
        tasks.add(new PauseTask(timeMillis));
        return this;
    }

    private static class PauseTask implements Task {

        private final long timeMillis;

        /**
         * Built on the main Looper, so the task after a pause always runs on the main thread.
         */
        private WeakReferenceHandler instance = new WeakReferenceHandler(Looper.getMainLooper());

        private PauseTask(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public void execute(final int index, final Chain chain, final Callback callback) {
            // Posted runnables run even without an owner, because Handler runs them before
            // handleMessage.
            instance.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chain.proceed(callback);
                }
            }, timeMillis);
        }
    }

}
