// Stand-in for Minecraft's client: its player, level and options, filled in by the stand-in game.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  public final Options options = new Options();
  public LocalPlayer player;
  public ClientLevel level;

  public static Minecraft getInstance() {
    return INSTANCE;
  }
}
