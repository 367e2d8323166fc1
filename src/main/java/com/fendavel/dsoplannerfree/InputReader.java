/*
 * Reads records from a binary stream through the DataSource interface. readNext returns one
 * modified-UTF string. read takes a record made of a type id, a byte length and a payload, and
 * hands the payload to ResultParser to build an object. When parsing throws or yields null, the
 * caller's StoreError code is set to 1 instead of an exception being raised, and null is returned.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class InputReader implements DataSource {
    private DataInputStream input;

    public InputReader(InputStream inputStream) {
        this.input = new DataInputStream(inputStream);
    }

    @Override // com.fendavel.dsoplannerfree.DataSource
    public void open() {
    }

    @Override // com.fendavel.dsoplannerfree.DataSource
    public String readNext() throws IOException {
        return this.input.readUTF();
    }

    @Override // com.fendavel.dsoplannerfree.DataSource
    public Object read(StoreError storeError) throws IOException {
        Object readObject;
        // Record layout is an int type id, then an int payload length, then that many payload
        // bytes.
        int readInt = this.input.readInt();
        byte[] bArr = readBlock(this.input.readInt());
        try {
            // The parser reads from its own stream over the copied block, so a payload it misreads
            // cannot shift the outer stream off the next record.
            readObject = ResultParser.getInstance().readObject(readInt, new DataInputStream(new ByteArrayInputStream(bArr)));
        } catch (Exception e) {
            storeError.code = 1;
            readObject = null;
        }
        if (readObject == null) {
            storeError.code = 1;
        }
        return readObject;
    }

    private byte[] readBlock(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        // The buffer is capped at 8192 bytes, so a large declared length is read in pieces rather
        // than allocated at once. For example, a length of 20000 is read as 8192, 8192 and 3616
        // bytes.
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            int n = this.input.read(buf, 0, Math.min(buf.length, remaining));
            // If the stream ends early, the loop stops and returns the bytes read so far, which
            // can be fewer than length.
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override // com.fendavel.dsoplannerfree.DataSource
    public void close() {
        try {
            // Failures on close are ignored, so close never throws.
            this.input.close();
        } catch (IOException e) {
        }
    }
}
