// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, ticked there.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
  protected AbstractClientPlayer(String name, int id) {
    super(name, id);
  }

  @Override
  public void tick() {
    super.tick();
  }
}
