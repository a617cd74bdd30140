/*
 * Scene item that draws itself and reports a fade opacity.
 */
package syvidor;

public interface Renderable {
    // returns 0..255
    int alphaAt(float limb, float astralBrightness);

    void draw();
}
