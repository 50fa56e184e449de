/*
 * Common mod entry point that registers both config specs, the three network payloads and the
 * server-side player event handlers. When a player logs in, the server sends that player its
 * configured yaw offset cap. When one player starts tracking another, the target's stored body
 * yaw, if there is one, is sent to the tracker right away, so it shows without waiting for a new
 * update. When a player logs out, their stored yaw is dropped. Registering the class on the game
 * bus makes its static @SubscribeEvent methods into listeners.
 */
package com.symerix.freelook;

import com.symerix.freelook.network.BodyYawC2SPayload;
import com.symerix.freelook.network.BodyYawS2CPayload;
import com.symerix.freelook.network.ServerRulesS2CPayload;
import com.symerix.freelook.server.ServerBodyYawStore;
import com.symerix.freelook.server.ServerConfig;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(PJMFreeLookMod.MODID)
public class PJMFreeLookMod {
    public static final String MODID = "pjmfreelook";

    public PJMFreeLookMod(IEventBus modEventBus, ModContainer modContainer) {
        // Config goes in as COMMON, while ServerConfig uses the SERVER type, which NeoForge loads
        // per world on the server side.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modContainer.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        modEventBus.addListener(PJMFreeLookMod::registerPayloads);
        NeoForge.EVENT_BUS.register(PJMFreeLookMod.class);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All three payloads are registered under network version "1".
        PayloadRegistrar registrar = event.registrar("1");
        // Body yaw is the only payload sent from client to server; the other two travel from
        // server to client.
        registrar.playToServer(
                BodyYawC2SPayload.TYPE,
                BodyYawC2SPayload.STREAM_CODEC,
                BodyYawC2SPayload::handle);
        registrar.playToClient(
                BodyYawS2CPayload.TYPE,
                BodyYawS2CPayload.STREAM_CODEC,
                BodyYawS2CPayload::handle);
        registrar.playToClient(
                ServerRulesS2CPayload.TYPE,
                ServerRulesS2CPayload.STREAM_CODEC,
                ServerRulesS2CPayload::handle);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Continues only for server-side players, which are the only ones that can be sent a
        // packet.
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        PacketDistributor.sendToPlayer(
                sp,
                new ServerRulesS2CPayload(ServerConfig.PLAYER_MAX_YAW_OFFSET_CAP.get()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this removal, a player's last yaw would stay in the store and be replayed to new
        // trackers after they log back in, until a fresh value replaced it.
        ServerBodyYawStore.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer tracker)) {
            return;
        }
        // Only players carry a stored body yaw, so other tracked entities are ignored.
        if (!(event.getTarget() instanceof ServerPlayer target)) {
            return;
        }
        // A null result means this player has not sent a yaw yet, so nothing is sent; the packet
        // uses the entity's network id, not its UUID.
        Float yaw = ServerBodyYawStore.get(target.getUUID());
        if (yaw != null) {
            PacketDistributor.sendToPlayer(
                    tracker,
                    new BodyYawS2CPayload(target.getId(), yaw));
        }
    }
}
