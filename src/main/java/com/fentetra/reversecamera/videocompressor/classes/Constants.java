package com.fentetra.reversecamera.videocompressor.classes;

/**
 * Folder names of the converted videos and the app's shared counters.
 */
public class Constants {
    /**
     * The converted videos go in VideoEditor/rootPath_reverse on external storage.
     */
    public static String VideoEditor = "VideoEditor";
    public static String rootPath_reverse = "ReverseVideos";

    public static String[] videopathsarray = new String[0];
    public static int videoItemAdCheck = 0;
}
