package com.soltalix.util;

/**
 * Base of the helpers that start the inline player of a list row (ScrollCalculatorHelper,
 * ScrollCalculatorLiveHelper): the adapter position of the row whose player was chosen.
 */
public abstract class ScrollCalculatorBaseHelper {

    public abstract int getPosition();

    public abstract void setPosition(int position);
}
