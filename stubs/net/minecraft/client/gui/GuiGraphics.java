// Stand-in for Minecraft's GuiGraphics: fills rectangles, blended by alpha, into an image of the GUI's size.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

public class GuiGraphics {
  private final BufferedImage image;

  public GuiGraphics(BufferedImage image) {
    this.image = image;
  }

  public int guiWidth() {
    return image.getWidth();
  }

  public int guiHeight() {
    return image.getHeight();
  }

  /**
   * Reversed corners fill nothing here, whereas Minecraft's fill swaps them first.
   */
  public void fill(int x1, int y1, int x2, int y2, int argb) {
    float a = (argb >>> 24) / 255f;
    for (int y = Math.max(0, y1); y < Math.min(y2, guiHeight()); y++) {
      for (int x = Math.max(0, x1); x < Math.min(x2, guiWidth()); x++) {
        int under = image.getRGB(x, y);
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
          int src = shift == 24 ? 255 : (argb >>> shift) & 255;
          out |= Math.round(src * a + ((under >>> shift) & 255) * (1 - a)) << shift;
        }
        image.setRGB(x, y, out);
      }
    }
  }
}
