// Stand-in for NeoForge's IPayloadContext: the player a payload concerns on the receiving side.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
  Player player();

  /**
   * Runs the task at once here; NeoForge queues it for the main thread.
   */
  default void enqueueWork(Runnable task) {
    task.run();
  }
}
