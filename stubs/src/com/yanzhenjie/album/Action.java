// Stand-in for Album 2.0.x (com.yanzhenjie.album): the served build's picker screen extends a
// class no registry serves, so it cannot start. Holds only the members the app calls.
package com.yanzhenjie.album;

/** Told the result of a pick, with the request code the pick was started with. */
public interface Action<T> {
    void onAction(int requestCode, T result);
}
