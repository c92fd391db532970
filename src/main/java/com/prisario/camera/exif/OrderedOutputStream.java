/*
 * Writes ints and shorts in a chosen byte order. It encodes each value in a shared four-byte
 * buffer and passes the bytes to the wrapped stream; the order starts as big-endian, ByteBuffer's
 * default.
 */
package com.prisario.camera.exif;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Filtered output stream that allows selecting between big and little endian
 * byte orders.
 */
final class OrderedOutputStream extends FilterOutputStream {
  private final ByteBuffer buffer = ByteBuffer.allocate(4);

  public OrderedOutputStream(OutputStream out) {
    super(out);
  }

  public final OrderedOutputStream writeInt(int value) throws IOException {
    // Rewinding puts the value at index 0; without it the second write would overflow the
    // four-byte buffer.
    this.buffer.rewind();
    this.buffer.putInt(value);
    this.out.write(this.buffer.array());
    return this;
  }

  public final OrderedOutputStream setByteOrder(ByteOrder order) {
    this.buffer.order(order);
    return this;
  }

  public final OrderedOutputStream writeShort(short value) throws IOException {
    this.buffer.rewind();
    this.buffer.putShort(value);
    // Only the first two bytes hold the short: 0x0102 is written as 01 02 big-endian and 02 01
    // little-endian.
    this.out.write(this.buffer.array(), 0, 2);
    return this;
  }
}
