// Stand-in for Minecraft's KeyMapping: a named key binding that the game presses and releases.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
  public static final String CATEGORY_MOVEMENT = "key.categories.movement";
  private final String name;
  private final int key;
  private boolean down;

  /**
   * This stub drops the conflict context, input type and category, which the real KeyMapping
   * keeps.
   */
  public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
    this.name = name;
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public boolean matches(int keysym) {
    return key == keysym;
  }

  public void setDown(boolean down) {
    this.down = down;
  }

  public boolean isDown() {
    return down;
  }
}
