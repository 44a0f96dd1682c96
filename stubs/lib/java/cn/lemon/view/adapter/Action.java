// Stand-in for the cn.lemon RefreshRecyclerView library (not served): the callback the list runs
// on a swipe refresh or when it wants the next page.
package cn.lemon.view.adapter;

public interface Action {
    void onAction();
}
