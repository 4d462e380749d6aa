// Stand-in for Album 2.0.x (com.yanzhenjie.album): the served build's picker screen extends a
// class no registry serves, so it cannot start. Holds only the members the app calls.
package com.yanzhenjie.album;

/** A picked image or video, by the path of its file. */
public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
