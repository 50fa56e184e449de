/*
 * Declares the client's free-look options as one NeoForge config spec: how the key activates, the
 * yaw limits, the smoothing speeds, mouse scaling, when free look is switched off automatically,
 * and the eye HUD. Each static field adds its entry to the shared builder as it is initialized, in
 * textual order. SPEC is built from that builder last, so every value must be declared above it.
 * Other code reads each value through its getter at the time it needs it.
 */
package com.symerix.freelook;

import com.symerix.freelook.client.FreeLookHudCorner;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
  /**
   * One builder for the whole class; each define call below adds a key to the spec that is built
   * at the end.
   */
  private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

  public static final ModConfigSpec.BooleanValue HOLD_TO_ACTIVATE = BUILDER
      .comment("If true, hold the key; if false, toggle on key press")
      .define("holdToActivate", true);

  public static final ModConfigSpec.IntValue MAX_YAW_OFFSET_DEG = BUILDER
      .comment("Maximum horizontal look offset from body (degrees each side)")
      .defineInRange("maxYawOffsetDegrees", 120, 30, 180);

  public static final ModConfigSpec.DoubleValue LOOK_SMOOTHING = BUILDER
      .comment(
          "Base follow speed each tick (1.0 = instant). Lower = smoother; near-target easing uses this too.")
      .defineInRange("lookSmoothing", 0.22, 0.06, 1.0);

  public static final ModConfigSpec.DoubleValue FREE_LOOK_MOUSE_SCALE = BUILDER
      .comment(
          "Mouse sensitivity multiplier while in free look (lower = gentler turns)")
      .defineInRange("freeLookMouseScale", 0.78, 0.45, 1.0);

  public static final ModConfigSpec.DoubleValue THIRD_PERSON_HEAD_SMOOTHING = BUILDER
      .comment(
          "Third-person (F5) head follow per tick, 1 = instant. Lower = smoother head animation.")
      .defineInRange("thirdPersonHeadSmoothing", 0.52, 0.12, 1.0);

  public static final ModConfigSpec.BooleanValue LIMIT_FREE_LOOK_WITH_RANGED = BUILDER
      .comment(
          "Tighter head limit when holding bow/crossbow — fixes broken first-person arm poses")
      .define("limitFreeLookWithRangedWeapon", true);

  /**
   * Unlike the general limit, this range allows 0, so callers may receive a zero maximum.
   */
  public static final ModConfigSpec.IntValue RANGED_MAX_YAW_OFFSET_DEG = BUILDER
      .comment(
          "Max horizontal look offset per side while holding bow or crossbow (used only if limit above is on)")
      .defineInRange("rangedWeaponMaxYawDegrees", 38, 0, 120);

  public static final ModConfigSpec.BooleanValue DISABLE_IN_VEHICLE = BUILDER
      .comment("Automatically disable free look while riding")
      .define("disableInVehicle", true);

  public static final ModConfigSpec.BooleanValue DISABLE_WHILE_ELYTRA_FLYING = BUILDER
      .comment("Automatically disable free look while using elytra flight")
      .define("disableWhileElytraFlying", true);

  public static final ModConfigSpec.BooleanValue SNAP_BODY_WHEN_USING_ITEM = BUILDER
      .comment(
          "When you start using an item (bow, food, etc.), rotate the body to your free-look aim and exit free look")
      .define("snapBodyWhenUsingItem", true);

  public static final ModConfigSpec.BooleanValue SHOW_FREE_LOOK_EYE_HUD = BUILDER
      .comment(
          "Show a small eye pair HUD while free look is active (pupils follow head aim)")
      .define("showFreeLookEyeHud", true);

  public static final ModConfigSpec.EnumValue<FreeLookHudCorner> FREE_LOOK_HUD_CORNER = BUILDER
      .comment("Screen corner for the eye HUD (scaled GUI coordinates)")
      .defineEnum("freeLookHudCorner", FreeLookHudCorner.BOTTOM_LEFT);

  /**
   * Built after every define above, because static fields initialize in textual order; any value
   * declared below this line would not be part of the spec.
   */
  static final ModConfigSpec SPEC = BUILDER.build();
}
