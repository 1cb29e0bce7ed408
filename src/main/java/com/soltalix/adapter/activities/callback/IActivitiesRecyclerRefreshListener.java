/*
 * Single-method callback that receives a boolean refresh flag for an activities list.
 */
package com.soltalix.adapter.activities.callback;

public interface IActivitiesRecyclerRefreshListener {
    void onActivitiesRecyclerRefresh(boolean isRefresh);
}
