/*
 * Converts strings to zlib-deflated bytes and back with java.util.zip, draining output through a 1
 * KB buffer. Null input yields null in both directions. I/O and data-format failures surface as
 * the unchecked compression exception, so callers need no checked handling.
 */
package com.ft.news.core.compression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DataCompressUtility {

    private final static int BUFFER_SIZE = 1024;

    public static byte[] compress(String unCompressedData) throws CompressionExcepction {
        if (unCompressedData == null) {
            return null;
        }
        ByteArrayOutputStream arrayOutputStream = null;
        byte[] compressed;
        try {
            byte[] input = unCompressedData.getBytes("UTF-8");
            Deflater compressor = new Deflater();
            compressor.setInput(input);
            // The input length is only an initial capacity, and the stream grows if the deflated
            // output is larger, as short text often is.
            arrayOutputStream = new ByteArrayOutputStream(input.length);
            // finish() must come before the loop. Without it, deflate keeps buffering, finished()
            // never turns true and the loop would not end.
            compressor.finish();
            byte[] buff = new byte[BUFFER_SIZE];
            while (!compressor.finished()) {
                int count = compressor.deflate(buff);
                arrayOutputStream.write(buff, 0, count);
            }
            // end() frees the native zlib memory at once instead of leaving it to finalization.
            compressor.end();
            compressed = arrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw new CompressionExcepction();
        } finally {
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (IOException e) {
                    throw new CompressionExcepction();
                }
            }
        }
        return compressed;
    }

    public static String decompress(byte[] compressedData) throws CompressionExcepction {
        if (compressedData == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        String unCompressed;
        Inflater decompressor = null;
        try {
            decompressor = new Inflater();
            decompressor.setInput(compressedData);
            byteArrayOutputStream = new ByteArrayOutputStream(compressedData.length);
            byte[] buff = new byte[BUFFER_SIZE];
            while (!decompressor.finished()) {
                int count = decompressor.inflate(buff);
                // Handles a truncated stream or one needing a preset dictionary. That case gives
                // no output, is not finished and has nothing more to feed, so the loop would
                // otherwise spin forever.
                if (count == 0 && !decompressor.finished()
                        && (decompressor.needsInput() || decompressor.needsDictionary())) {
                    throw new DataFormatException();
                }
                byteArrayOutputStream.write(buff, 0, count);
            }
            byteArrayOutputStream.close();
            byte[] output = byteArrayOutputStream.toByteArray();
            unCompressed = new String(output);
        } catch (IOException e) {
            throw new CompressionExcepction();
        } catch (DataFormatException e) {
            throw new CompressionExcepction();
        } finally {
            if (decompressor != null) {
                decompressor.end();
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    throw new CompressionExcepction();
                }
            }
        }
        return unCompressed;
    }

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private DataCompressUtility() {
        throw new AssertionError("You can not create a utility class");
    }

}
