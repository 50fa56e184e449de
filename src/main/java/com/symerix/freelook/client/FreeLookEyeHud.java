/*
 * Draws two cartoon eyes in a chosen screen corner, with pupils that follow the free-look aim.
 * render does nothing unless the HUD option is on, free look is active and usable, and the GUI is
 * not hidden. It turns the look's yaw offset from the body into a fraction from -1 to 1 of the
 * allowed maximum, and the pitch into a fraction of 42 degrees. Those fractions become pixel
 * shifts, and the widget's top-left corner is placed. Each shape is filled one pixel row at a
 * time: an outline ellipse, a white ellipse, a pupil disc kept inside it, and a small glint.
 */
package com.symerix.freelook.client;

import com.symerix.freelook.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/** Vector eye HUD pair that tracks free-look pitch/yaw (small overlay). */
public final class FreeLookEyeHud {
  /**
   * The widget box is 54×24 scaled GUI pixels; the eye centres sit at x 14 and 40 and y 12 inside
   * it.
   */
  private static final int WIDGET_W = 54;
  private static final int WIDGET_H = 24;
  private static final int PAD = 10;
  private static final int EYE_RX = 13;
  private static final int EYE_RY = 10;
  private static final int EYE_CX_L = 14;
  private static final int EYE_CX_R = 40;
  private static final int EYE_CY = 12;
  private static final int PUPIL_R = 4;

  private static final int OUTLINE = 0xCC2A2A30;
  private static final int SCLERA = 0xF2F0ECE8;
  private static final int PUPIL = 0xFF1C1C28;
  private static final int GLINT = 0xAAFFFFFF;

  private FreeLookEyeHud() {
  }

  public static void render(GuiGraphics gui, LocalPlayer player, FreeLookState state) {
    if (!Config.SHOW_FREE_LOOK_EYE_HUD.getAsBoolean() || !state.isActive() || !state.canUseEnvironment(player)) {
      return;
    }
    if (Minecraft.getInstance().options.hideGui) {
      return;
    }

    // The floor of 1 avoids dividing by zero, since the ranged-weapon limit may be configured as
    // 0.
    int maxYaw = Math.max(1, state.getMaxYawOffsetDegrees(player));
    // Wrapping keeps the offset within -180 to 180; for example, a look of 350 with a body of 10
    // gives -20, not 340.
    float yawOff = Mth.wrapDegrees(state.getLookYaw() - state.getBodyYaw());
    // With yawOff -20 and maxYaw 120, nx is about -0.17, so pupilDx is about -0.83, which floors
    // to -1 pixel.
    float nx = Mth.clamp(yawOff / maxYaw, -1f, 1f);
    // Minecraft pitch is positive when looking down, and screen y grows downward, so the pupils
    // drop as the player looks down.
    float ny = Mth.clamp(state.getLookPitch() / 42f, -1f, 1f);
    float pupilDx = nx * 5f;
    float pupilDy = ny * 4f;

    // For BOTTOM_RIGHT on a 427×240 GUI, x0 is 427-10-54 = 363 and y0 is 240-10-24 = 206.
    int x0 = anchorX(Config.FREE_LOOK_HUD_CORNER.get(), gui.guiWidth());
    int y0 = anchorY(Config.FREE_LOOK_HUD_CORNER.get(), gui.guiHeight());

    drawEyePair(gui, x0, y0, pupilDx, pupilDy);
  }

  private static int anchorX(FreeLookHudCorner corner, int gw) {
    return switch (corner) {
      case BOTTOM_LEFT, TOP_LEFT -> PAD;
      case BOTTOM_RIGHT, TOP_RIGHT -> gw - PAD - WIDGET_W;
    };
  }

  private static int anchorY(FreeLookHudCorner corner, int gh) {
    return switch (corner) {
      case TOP_LEFT, TOP_RIGHT -> PAD;
      case BOTTOM_LEFT, BOTTOM_RIGHT -> gh - PAD - WIDGET_H;
    };
  }

  private static void drawEyePair(GuiGraphics g, int x0, int y0, float pupilDx, float pupilDy) {
    // floor rounds toward negative infinity, so -0.83 becomes -1 while 0.83 becomes 0.
    int pdx = Mth.floor(pupilDx);
    int pdy = Mth.floor(pupilDy);
    drawEye(g, x0 + EYE_CX_L, y0 + EYE_CY, EYE_RX, EYE_RY, pdx, pdy);
    drawEye(g, x0 + EYE_CX_R, y0 + EYE_CY, EYE_RX, EYE_RY, pdx, pdy);
  }

  private static void drawEye(GuiGraphics g, int cx, int cy, int rx, int ry, int pdx, int pdy) {
    // The outline is one pixel larger and drawn first, so after the sclera covers it only a
    // one-pixel rim remains.
    fillEllipse(g, cx, cy, rx + 1, ry + 1, OUTLINE);
    fillEllipse(g, cx, cy, rx, ry, SCLERA);

    // This keeps the whole pupil inside the sclera, within ±9 horizontally and ±6 vertically; the
    // current shifts of at most 5 and 4 never reach those bounds.
    int pcx = Mth.clamp(cx + pdx, cx - rx + PUPIL_R, cx + rx - PUPIL_R);
    int pcy = Mth.clamp(cy + pdy, cy - ry + PUPIL_R, cy + ry - PUPIL_R);

    fillDisc(g, pcx, pcy, PUPIL_R, PUPIL);
    fillDisc(g, pcx - 1, pcy - 1, 1, GLINT);
  }

  private static void fillDisc(GuiGraphics g, int cx, int cy, int r, int argb) {
    for (int dy = -r; dy <= r; dy++) {
      // Each row's half-width comes from the circle equation; for r = 4, row 0 spans 9 pixels and
      // rows ±4 span 1 pixel, because fill's right edge is exclusive.
      int half = (int) Mth.sqrt(r * r - dy * dy);
      g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, argb);
    }
  }

  /** Axis-aligned ellipse centered at (cx,cy) with horizontal radius rx, vertical radius ry. */
  private static void fillEllipse(GuiGraphics g, int cx, int cy, int rx, int ry, int argb) {
    // A zero vertical radius would make ry2 zero and divide by it below.
    if (rx <= 0 || ry <= 0) {
      return;
    }
    float ry2 = (float) ry * ry;
    for (int dy = -ry; dy <= ry; dy++) {
      // The half-width is rx times √(1 - dy²/ry²); for rx 13, ry 10 and dy 6 this gives 13 × 0.8 =
      // 10.4, truncated to 10.
      int half = (int) (rx * Mth.sqrt(1f - (dy * dy) / ry2));
      g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, argb);
    }
  }
}
