package com.fentetra.reversecamera.videocompressor.classes;

/**
 * One converted video: the name shown in the grid and its file path.
 */
public class HolderClass {
    private String title;
    private String localPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
