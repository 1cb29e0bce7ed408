package com.statistics.common.item;

import android.content.res.Resources;
import android.view.View;

import com.statistics.RequestStack;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts clicks: the onClick methods call click() with their join point, which sends a BI "click"
 * event naming the class and the clicked view's id.
 */
public class ClickStatistics {

    private static final ClickStatistics INSTANCE = new ClickStatistics();

    public static ClickStatistics aspectOf() {
        return INSTANCE;
    }

    public void click(JoinPoint joinPoint) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "click");
        event.put("page", joinPoint.getSignature().getDeclaringTypeName());
        Object[] args = joinPoint.getArgs();
        if (args.length > 0 && args[0] instanceof View && ((View) args[0]).getId() != View.NO_ID) {
            View view = (View) args[0];
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made at run time
                name = String.valueOf(view.getId());
            }
            event.put("view", name);
        }
        RequestStack.send(event);
    }
}
