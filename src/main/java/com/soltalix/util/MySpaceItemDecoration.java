package com.soltalix.util;

/**
 * Same spacing as SpaceItemDecoration (used for the two-column grids).
 */
public class MySpaceItemDecoration extends SpaceItemDecoration {

    public MySpaceItemDecoration(int space) {
        super(space);
    }
}
