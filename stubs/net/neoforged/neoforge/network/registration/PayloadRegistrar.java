// Stand-in for NeoForge's PayloadRegistrar: records each payload's direction, codec and handler by its id.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PayloadRegistrar {
  // Unlike NeoForge, which passes registrations to its network registry, this stub keeps every
  // registrar's entries in one public static map in insertion order.
  public static final Map<ResourceLocation, Registration> REGISTERED = new LinkedHashMap<>();

  public record Registration(boolean toServer, StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec,
      BiConsumer<CustomPacketPayload, IPayloadContext> handler) {
  }

  public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
      StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
    REGISTERED.put(type.id(), new Registration(true, (StreamCodec) codec, (BiConsumer) handler));
    return this;
  }

  public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
      StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
    REGISTERED.put(type.id(), new Registration(false, (StreamCodec) codec, (BiConsumer) handler));
    return this;
  }
}
