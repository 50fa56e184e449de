// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
  public static float wrapDegrees(float degrees) {
    float wrapped = degrees % 360F;
    if (wrapped >= 180F) {
      wrapped -= 360F;
    }
    if (wrapped < -180F) {
      wrapped += 360F;
    }
    return wrapped;
  }

  public static int clamp(int value, int min, int max) {
    return Math.min(Math.max(value, min), max);
  }

  public static float clamp(float value, float min, float max) {
    return Math.min(Math.max(value, min), max);
  }

  public static float lerp(float delta, float start, float end) {
    return start + delta * (end - start);
  }

  public static float rotLerp(float delta, float start, float end) {
    return start + delta * wrapDegrees(end - start);
  }

  public static float abs(float value) {
    return Math.abs(value);
  }

  public static int floor(float value) {
    return (int) Math.floor(value);
  }

  public static float sqrt(float value) {
    return (float) Math.sqrt(value);
  }
}
