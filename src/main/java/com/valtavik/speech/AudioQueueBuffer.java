/*
 * A fixed byte buffer whose capacity is a whole number of blocks; it is used as one slot in the
 * player and recorder rings. A slot counts as empty while it holds less than one block, and as
 * full once less than one block of space remains.
 */
package com.valtavik.speech;

import android.util.Log;

public class AudioQueueBuffer {
    public final int blockSize;
    public int capacity;
    public int size;
    public final byte[] data;

    public AudioQueueBuffer(int capacity, int blockSize) {
        this.capacity = capacity;
        this.blockSize = blockSize;
        // round the capacity down to a whole number of blocks
        capacity -= capacity % blockSize;
        // For example, capacity 250 with block 100 becomes 200.
        this.capacity = capacity;
        data = new byte[capacity];
        size = 0;
    }

    /**
     * Copies from the start of dt; if sz is larger than the free space, the extra bytes are
     * dropped and a warning is logged.
     */
    public void appendData(byte[] dt, int sz) {
        int remain = capacity - size;
        if (sz > remain) {
            Log.e("AudioQueueBuffer", "No more space for appending data, some data may be lost!");
            sz = remain;
        }

        System.arraycopy(dt, 0, data, size, sz);
        size += sz;
    }

    public int getCapacity() {
        return capacity;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    /**
     * With block 100, a size of 99 is still empty and 100 is not; with capacity 200, a slot is
     * full only above 100.
     */
    public boolean isEmpty() {
        return size < blockSize;
    }

    public boolean isFull() {
        return capacity - size < blockSize;
    }

    public void reset() {
        size = 0;
    }

    public void setSize(int sz) {
        size = sz;
        if (size > capacity) {
            size = capacity;
        }

    }
}
