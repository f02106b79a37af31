/*
 * Stand-in for the vendor's internal video-decoder callback (dji.midware.a.g): a frame was
 * decoded, the frame size is known.
 */
package dji.midware.a;

public interface g {
    void a();

    void a(int width, int height);
}
