// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer written, then read from the start.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
  /**
   * Capacity is fixed at 256 bytes, so writing past it throws, unlike Minecraft's buffer, which
   * grows as needed.
   */
  private final ByteBuffer bytes = ByteBuffer.allocate(256);
  private int readerIndex;

  public void writeFloat(float value) {
    bytes.putFloat(value);
  }

  public float readFloat() {
    float value = bytes.getFloat(readerIndex);
    readerIndex += 4;
    return value;
  }

  public void writeVarInt(int value) {
    while ((value & ~0x7F) != 0) {
      bytes.put((byte) (value & 0x7F | 0x80));
      value >>>= 7;
    }
    bytes.put((byte) value);
  }

  public int readVarInt() {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      byte b = bytes.get(readerIndex++);
      value |= (b & 0x7F) << shift;
      if (b >= 0) {
        return value;
      }
    }
  }
}
