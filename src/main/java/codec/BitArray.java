/*
 * Growable bit sequence packed 32 bits to an int word, with bit i held in word i/32 at bit
 * position i mod 32, lowest bit first. Bits are only added at the end, by appendBit or appendBits,
 * which first grow storage through ensureCapacity. size counts the bits written so far. clone
 * copies the word array so the copy is independent, and equals and hashCode use both size and the
 * whole word array.
 */
package codec;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {

  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = EMPTY_WORDS;
  }

  public static final int[] EMPTY_WORDS = new int[0];

  public final void appendBit(boolean bit) {
    this.ensureCapacity(this.size + 1);
    if (bit) {
      // The word index is size/32 and the bit position is size & 0x1F, so size 37 sets word 1, bit
      // 5. Only 1 bits need writing, because new storage starts at zero.
      this.bits[this.size / 32] |= 1 << (this.size & 0x1F);
    }
    ++this.size;
  }

  public final void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    int nextSize = this.size;
    this.ensureCapacity(nextSize + numBits);
    // Appends the low numBits bits of value, most significant first: appendBits(5, 3) appends 1,
    // 0, 1.
    for (int numBitsLeft = numBits - 1; numBitsLeft >= 0; --numBitsLeft) {
      if ((value & (1 << numBitsLeft)) != 0) {
        this.bits[nextSize / 32] |= 1 << (nextSize & 0x1F);
      }
      nextSize++;
    }
    this.size = nextSize;
  }

  @Override
  public final Object clone() {
    int[] bitsClone = this.bits.clone();
    int sizeClone = this.size;
    // Uses the constructor that sets no fields, because bits and size are assigned right after.
    BitArray result = new BitArray(0);
    result.bits = bitsClone;
    result.size = sizeClone;
    return result;
  }

  /**
   *
   * @param size bit size to ensure
   */
  public final void ensureCapacity(int size) {
    if (size > this.bits.length * 32) {
      // Dividing by 0.75 leaves a third of spare room. A request for 33 bits gives 44, which
      // rounds up to 2 words, or 64 bits.
      int newSize = (int) Math.ceil(size / 0.75f);
      int[] newBits = new int[(newSize + 31) / 32];
      // Old words are copied over, and the added words start at zero, which appendBit relies on.
      System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
      this.bits = newBits;
    }
  }

  /**
   *
   * @param i bit to get
   * @return true iff bit i is set
   */
  public final boolean getBit(int i) {
    return (this.bits[i / 32] & 1 << (i & 0x1F)) != 0;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return this.size == other.size && Arrays.equals(this.bits, other.bits);
  }

  public final int byteLength() {
    // Rounds up to whole bytes, so 9 bits take 2 bytes.
    return (this.size + 7) / 8;
  }

  @Override
  public final int hashCode() {
    return 31 * this.size + Arrays.hashCode(this.bits);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(1 + this.size / 8 + this.size);
    for (int i = 0; i < this.size; i++) {
      // A space is written before each group of 8 bits, so the text starts with a space. Set bits
      // print as X and clear bits as a dot.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(this.getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

  /** Leaves the fields unset; the caller assigns them (see clone). */
  public BitArray(int unused) {
  }
}
