// Stands in for the Agora capture library's (io.agora.capture, a device part) camera frame: the members the app reads.
package io.agora.capture.video.camera;

/** One camera frame: the picture as NV21 bytes, its format, and whether the front camera mirrored it. */
public class VideoCaptureFrame {
    public final VideoCaptureFormat format;
    public final byte[] image;
    public final boolean mirrored;

    public VideoCaptureFrame(VideoCaptureFormat format, byte[] image, boolean mirrored) {
        this.format = format;
        this.image = image;
        this.mirrored = mirrored;
    }
}
