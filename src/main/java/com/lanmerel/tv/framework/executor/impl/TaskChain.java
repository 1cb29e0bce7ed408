package com.lanmerel.tv.framework.executor.impl;

import com.lanmerel.tv.framework.executor.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable cursor over a shared task list. Each proceed builds a new cursor for index + 1 instead
 * of moving this one.
 */
public class TaskChain implements Task.Chain {

    private final int index;

    protected final List<Task> tasks;

    public TaskChain(List<Task> tasks, int index) {
        // The list is shared by reference with every cursor, so changes made mid-run affect later
        // steps.
        this.tasks = tasks;
        this.index = index;
    }

    @Override
    public void proceed(Callback callback) {
        // Past the end, or on an empty list, onFinish fires and no task runs.
        if(index >= tasks.size()) {
            if(callback != null) {
                callback.onFinish();
            }
            return;
        }
        // The next cursor is handed to the task, so the task decides when, and on which thread,
        // the rest runs.
        TaskChain next = new TaskChain(tasks, index + 1);
        Task task = tasks.get(index);
        if(callback != null) {
            callback.onStart(index);
        }
        task.execute(index, next, callback);
    }

    /**
     * Demo: task3 continues on a new thread, so task4 and onFinish run there. It prints 1 to 4,
     * then finish, then "1,2", "2,3" and "3,4" as index,value pairs. task1 makes no onCall.
     */
    public static void main(String[] args) {
        Task task1 = new Task() {
            @Override
            public void execute(int index, Chain next, Callback callback) {
                System.out.println("==================1");
                next.proceed(callback);
            }
        };
        Task task2 = new Task() {
            @Override
            public void execute(int index, Chain next, Callback callback) {
                System.out.println("==================2");
                callback.onCall(index, 2);
                next.proceed(callback);
            }
        };
        Task task3 = new Task() {
            @Override
            public void execute(int index, Chain next, Callback callback) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("==================3");
                        callback.onCall(index, 3);
                        next.proceed(callback);
                    }
                }).start();
            }
        };
        Task task4 = new Task() {
            @Override
            public void execute(int index, Chain next, Callback callback) {
                System.out.println("==================4");
                callback.onCall(index, 4);
                next.proceed(callback);
            }
        };
        List<Task> tasks = new ArrayList<>(10);
        tasks.add(task1);
        tasks.add(task2);
        tasks.add(task3);
        tasks.add(task4);
        TaskChain taskChain = new TaskChain(tasks, 0);
        taskChain.proceed(new SubCallback() {

            private Map<Integer, Object> map = new HashMap<>();

            @Override
            public <E> void onCall(int index, E value) {
                map.put(index, value);
            }

            @Override
            public void onFinish() {
                System.out.println("finish");
                for(Map.Entry<Integer, Object> entry : map.entrySet()) {
                    System.out.println(entry.getKey() + "," + entry.getValue());
                }
            }
        });
    }

}
