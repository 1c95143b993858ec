// Stand-in for the ads SDK's native ad options, which the test ad does not need.
package c.d.b.b.g.a;

public class vw {
    public vw(int version, boolean returnUrlsForImages, int imageOrientation, boolean multipleImages,
              int adChoicesPlacement, Object videoOptions, boolean customMuteThis, int mediaAspectRatio) {
    }
}
