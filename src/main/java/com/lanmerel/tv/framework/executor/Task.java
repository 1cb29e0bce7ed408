package com.lanmerel.tv.framework.executor;

import java.util.HashMap;
import java.util.Map;

public interface Task {
    /**
     * Call next.proceed(callback) once to continue. Without that call the chain stops and onFinish
     * never fires. Calling it twice runs the remaining tasks twice.
     */
    void execute(int index, Chain next, Chain.Callback callback);

    interface Chain {

        interface Callback {

            <E> void put(String key, E value);

            <E> E get(String key);

            <E> void onCall(int index, E value);

            void onStart(int index);

            void onFinish();
        }

        void proceed(Callback callback);

        abstract class SubCallback implements Callback {

            /**
             * Created lazily on the first put; a get before any put returns null.
             */
            private Map transMap;

            @Override
            public <E> void put(String key, E value) {
                if(transMap == null) {
                    transMap = new HashMap();
                }
                transMap.put(key, value);
            }

            @Override
            public <E> E get(String key) {
                if(transMap == null) {
                    return null;
                }
                // Unchecked cast: a wrong E fails at the caller's assignment, not here.
                return (E) transMap.get(key);
            }

            @Override
            public <E> void onCall(int index, E value) {

            }

            @Override
            public void onStart(int index) {

            }

            /**
             * Hands over to onFinish(int, String) with flag 0 and no message.
             */
            @Override
            public void onFinish() {
                onFinish(0, null);
            }

            public void onFinish(int flag, String msg) {

            }
        }

    }

}
