package com.ft.news.core.disc;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import junit.framework.Assert;

/**
 * Class used for reading strings previously stored on the device in a file. The read is
 * synchronous and each instance can only be read once.
 * <p />
 * Torn reads are possible if another writer overwrites the file another reader is trying
 * to read into memory.
 */
public class ReadFromDisc {

    /** the character encoding in use */
    private static final String CHARACTER_ENCODING = "UTF-8";

    /** the default buffer size for mapping the data from disc into memory */
    private static final int BUFFER_SIZE = 1024;

    /** the file that should be read from */
    private final String mFileName;

    /** the context used for access to the file-system */
    private final Context mContext;

    /** whether {@link #read} has already been called on this object */
    private boolean mConsumed;

    /**
     * Construct a read operation on the file {@code fileName} that should be
     * forwarded to the file in the private filesystem connected to the package
     * associated with context.
     * <p />
     * This object can only be consumed once.
     *
     * @param fileName the file to read from
     * @param context the context used for access to the file-system
     *
     * @throws IllegalArgumentException if the filename or context are null
     *
     * @see {@link WriteToDisc}
     */
    public ReadFromDisc(final String fileName, final Context context) {
        if (fileName == null || context == null) {
            throw new IllegalArgumentException("Both the context and the file name must be a non-null object");
        }
        mFileName = fileName;
        mContext = context;
        mConsumed = false;
    }

    /**
     * Blocking read method used for reading from disc. This method blocks the thread it is
     * executed on.
     *
     * @return the contents of the file given in the constructor
     *
     * @throws DiscAccessException iff any recoverable access fails resulting in an {@link java.io.IOException}
     * @throws IllegalStateException iff this object has been previously consumed
     */
    public synchronized String read() throws DiscAccessException {
        // Set before any I/O, so a failed read still consumes the object. A retry needs a new
        // instance.
        if (mConsumed) {
            throw new IllegalStateException("You can only use a read object once");
        }
        mConsumed = true;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try
        {
            fileInputStream = mContext.openFileInput(mFileName);
            inputStreamReader = new InputStreamReader(fileInputStream, CHARACTER_ENCODING);
            bufferedReader = new BufferedReader(inputStreamReader, BUFFER_SIZE);
            // An empty file has no first line and returns "", not null.
            final String firstLine = bufferedReader.readLine();
            if (firstLine == null) {
                return "";
            }
            final StringBuilder data = new StringBuilder(firstLine);
            String line;
            // readLine strips terminators and lines are rejoined with "\n". For example,
            // "a\r\nb\n" reads back as "a\nb", so "\r\n" becomes "\n" and a trailing newline is
            // dropped.
            while ((line = bufferedReader.readLine()) != null) {
                data.append("\n").append(line);
            }
            return data.toString();
        } catch (final FileNotFoundException e) {
            // Every I/O failure, including a missing file, reaches callers only as
            // DiscAccessException.
            throw new DiscAccessException(e);
        } catch (final UnsupportedEncodingException e) {
            throw new DiscAccessException(e);
        } catch (final IOException e) {
            throw new DiscAccessException(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (final IOException e) {
                // A close failure is turned into an assertion failure rather than a
                // DiscAccessException.
                Assert.fail("Failing while closing a stream to the file-system should never happen");
            }
        }
    }
}
