// Stand-in for Minecraft's Vec3: an immutable vector.
package net.minecraft.world.phys;

public class Vec3 {
  public final double x;
  public final double y;
  public final double z;

  public Vec3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Two decimals, unlike Minecraft's unrounded Vec3.
   */
  @Override
  public String toString() {
    return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
  }
}
