/*
 * Tests ReactTaskChain. Tasks run one after another with their chain index and share one
 * SubCallback as a key-value store, and the chain stops when a task does not proceed. The tests
 * also check that a start index is honoured and that pause delays the next task on the main
 * looper. The recorder logs each onStart and reads the "b" value in onFinish.
 */
package com.lanmerel.tv.framework.executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {

    private final List<String> log = new ArrayList<>();

    private Task step(String name, boolean goOn) {
        // Each step logs its name and index, stores the index under its name in the shared
        // callback, and proceeds only when goOn is true.
        return (index, next, callback) -> {
            log.add(name + index);
            callback.put(name, index);
            if (goOn) {
                next.proceed(callback);
            }
        };
    }

    private Task.Chain.SubCallback recorder() {
        return new Task.Chain.SubCallback() {
            @Override
            public void onStart(int index) {
                log.add("start" + index);
            }

            @Override
            public void onFinish() {
                // This is null when no task named "b" ran.
                Integer b = get("b");
                log.add("finish b=" + b);
            }
        };
    }

    @Test
    public void tasksRunInOrderAndShareTheCallback() {
        ReactTaskChain.from(0).add(step("a", true)).add(step("b", true)).proceed(recorder());
        assertEquals(List.of("start0", "a0", "start1", "b1", "finish b=1"), log);
    }

    @Test
    public void aTaskThatDoesNotProceedStopsTheChain() {
        ReactTaskChain.from(0).add(step("a", false)).add(step("b", true)).proceed(recorder());
        // Without next.proceed, b never starts and onFinish is never called.
        assertEquals(List.of("start0", "a0"), log);
    }

    @Test
    public void startIndexSkipsEarlierTasksAndEmptyChainFinishes() {
        // from(1) skips the first task; b still sees index 1, its position in the chain.
        ReactTaskChain.from(1).add(step("a", true)).add(step("b", true)).proceed(recorder());
        assertEquals(List.of("start1", "b1", "finish b=1"), log);
        log.clear();
        ReactTaskChain.from(0).proceed(recorder());
        // An empty chain calls onFinish without any onStart.
        assertEquals(List.of("finish b=null"), log);
    }

    @Test
    public void theEndReachesTheFlagAndMessageForm() {
        // Overriding only the two-argument onFinish shows that the end of the chain reaches it
        // with flag 0 and a null message, and that onStart by default adds nothing to the log.
        ReactTaskChain.from(0).add(step("a", true)).proceed(new Task.Chain.SubCallback() {
            @Override
            public void onFinish(int flag, String msg) {
                log.add("finish " + flag + " " + msg);
            }
        });
        assertEquals(List.of("a0", "finish 0 null"), log);
    }

    @Test
    public void pauseHoldsTheNextTaskOnTheMainLooper() {
        // pause(500) takes its own index. Its onStart (start1) fires at once, and b runs as index
        // 2 only after 500 ms of main-looper time.
        ReactTaskChain.from(0).add(step("a", true)).pause(500).add(step("b", true)).proceed(recorder());
        assertEquals(List.of("start0", "a0", "start1"), log);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("start0", "a0", "start1", "start2", "b2", "finish b=2"), log);
    }
}
