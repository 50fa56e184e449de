// Stand-in for Minecraft's ByteBufCodecs: the codecs of plain values the mod's payloads use.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
  StreamCodec<RegistryFriendlyByteBuf, Float> FLOAT =
      StreamCodec.of(RegistryFriendlyByteBuf::writeFloat, RegistryFriendlyByteBuf::readFloat);
  StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
      StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
}
