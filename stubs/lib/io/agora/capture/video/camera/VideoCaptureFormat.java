// Stands in for the Agora capture library's (io.agora.capture, a device part) frame format: the members the app reads.
package io.agora.capture.video.camera;

/** A captured frame's size in pixels. */
public class VideoCaptureFormat {
    public final int width;
    public final int height;

    public VideoCaptureFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
