// Stand-in for Minecraft's RemotePlayer: another player as the client sees it.
package net.minecraft.client.player;

public class RemotePlayer extends AbstractClientPlayer {
  public RemotePlayer(String name, int id) {
    super(name, id);
  }
}
