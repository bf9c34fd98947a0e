package com.ft.news.core.disc;

import android.content.Context;
import android.util.Log;

import com.ft.news.core.threading.ThreadingUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;


/**
 * Class used for writing a string to disc. To write, simply call the constructor
 * with the {@code content}, {@code fileName} and {@code context} parameters and then call
 * {@link #write()}.
 * <p />
 * During writing, the passed {@code content} is streamed to a temporary file, that is
 * afterwards renamed to the passed {@code fileName}.
 */
public class WriteToDisc {

    /** the character encoding in use */
    private static final String CHARACTER_ENCODING = "UTF-8";

    /** the default buffer size used for file system writing */
    private static final int BUFFER_SIZE = 1024;

    /** prefix for all temporary files written to the file system */
    private static final String TEMPORARY_FILE_PREFIX = "._tmp";

    /** the file the contents of {@code mContent} should be stored in */
    private final String mFileName;

    /** the data that should be written to disc */
    private final String mContent;

    /** the {@code Context} used for access to the file-system */
    private final Context mContext;

    /**
     * Construction of a write operation on the file {@code fileName} in the file-system
     * storage associated with the application using {@code context}.
     *
     * @param content the data that should be stored on the local file-system
     * @param fileName the file name for the file that should hold {@code content}
     * @param context the application context used for accessing the file system
     */
    public WriteToDisc(final String content, final String fileName, final Context context) {
        if (content == null || fileName == null || context == null) {
            throw new IllegalArgumentException("All three fields - content, file name, and context - must be non-null objects");
        }
        mContent = content;
        mFileName = fileName;
        mContext = context;
    }

    /**
     * Execute the synchronous write operation this object was built for. It is
     * <b>expected</b> that this method is NOT called from the application's main thread,
     * as writing to the file system might block for an arbitrary time. This will block
     * the thread it is run on.
     *
     * @throws DiscAccessException iff any recoverable error occurred during access to disc
     */
    public void write() throws DiscAccessException {
        ThreadingUtils.ensureNotOnUiThreadOrThrow();

        FileOutputStream outputStream = null;
        OutputStreamWriter outputWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // The temporary file sits in the same private files directory as the target. For
            // example, "a.json" is first written as "._tmpa.json", so the rename below stays in
            // one directory. With MODE_PRIVATE, a leftover temporary file from an earlier run is
            // truncated.
            outputStream = mContext.openFileOutput(TEMPORARY_FILE_PREFIX + mFileName, Context.MODE_PRIVATE);
            outputWriter = new OutputStreamWriter(outputStream, CHARACTER_ENCODING);
            bufferedWriter = new BufferedWriter(outputWriter, BUFFER_SIZE);
            bufferedWriter.write(mContent);
            bufferedWriter.close();

            // This File names the same path that openFileOutput just created under getFilesDir().
            final File oldFile = new File(mContext.getFilesDir(), TEMPORARY_FILE_PREFIX + mFileName);
            if (!oldFile.exists()) {
                Log.e(WriteToDisc.class.getSimpleName(), "Temporary file: " + oldFile.getAbsolutePath() + " doesn't exist");
                throw new IOException("Unable to find temporary file");
            }
            final File newFile = new File(mContext.getFilesDir(), mFileName);
            // The target name only appears once the rename succeeds. If the rename fails, the
            // temporary file is left in place and DiscAccessException is thrown.
            if (!oldFile.renameTo(newFile)) {
                Log.e(WriteToDisc.class.getSimpleName(), "Unable to rename: " + oldFile.getAbsolutePath() + " to: " + newFile.getAbsolutePath());
                throw new IOException("Unable to rename temporary file");
            }
        } catch (final FileNotFoundException e) {
            throw new DiscAccessException(e);
        } catch (final IOException e) {
            throw new DiscAccessException(e);
        } finally {
            try {
                // Closing the BufferedWriter first flushes its buffered characters through the
                // writer chain before the underlying streams are closed.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (outputWriter != null) {
                    outputWriter.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (final IOException e) {
                // A close failure is reported as the declared DiscAccessException.
                throw new DiscAccessException(e);
            }
        }
    }
}
