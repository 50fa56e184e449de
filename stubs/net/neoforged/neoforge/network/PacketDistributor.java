// Stand-in for NeoForge's PacketDistributor: sends each payload through its registered codec to its handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Game;

public final class PacketDistributor {
  public static void sendToServer(CustomPacketPayload payload) {
    deliver(payload, Game.serverPlayerOf(Minecraft.getInstance().player));
  }

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
    if (player == Game.serverPlayerOf(Minecraft.getInstance().player)) {
      deliver(payload, Minecraft.getInstance().player);
    } else {
      Game.print("to " + player.getScoreboardName() + ": " + payload);
    }
  }

  /**
   * Every server player except the entity itself counts as tracking it here, whereas NeoForge
   * sends only to players whose clients track the entity.
   */
  public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
    for (ServerPlayer player : Game.serverPlayers()) {
      if (player != entity) {
        sendToPlayer(player, payload);
      }
    }
  }

  public static void deliver(CustomPacketPayload payload, Player player) {
    PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
    RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
    registration.codec().encode(buffer, payload);
    registration.handler().accept(registration.codec().decode(buffer), () -> player);
  }
}
