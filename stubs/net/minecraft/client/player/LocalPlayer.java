// Stand-in for Minecraft's LocalPlayer: the client's own player, with its view bob angles.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
  public float yBob;
  public float xBob;
  public float yBobO;
  public float xBobO;

  public LocalPlayer(String name, int id) {
    super(name, id);
  }
}
