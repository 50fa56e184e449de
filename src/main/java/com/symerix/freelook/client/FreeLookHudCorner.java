/*
 * Lists the four corners the eye HUD can be anchored to. Each constant carries a translation key
 * that getTranslatedName turns into a localized name, so the config screen can show readable
 * choices.
 */
package com.symerix.freelook.client;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.TranslatableEnum;

public enum FreeLookHudCorner implements TranslatableEnum {
  BOTTOM_LEFT("pjmfreelook.freeLookHudCorner.bottom_left"),
  BOTTOM_RIGHT("pjmfreelook.freeLookHudCorner.bottom_right"),
  TOP_LEFT("pjmfreelook.freeLookHudCorner.top_left"),
  TOP_RIGHT("pjmfreelook.freeLookHudCorner.top_right");

  private final String translationKey;

  FreeLookHudCorner(String translationKey) {
    this.translationKey = translationKey;
  }

  @Override
  public Component getTranslatedName() {
    return Component.translatable(this.translationKey);
  }
}
