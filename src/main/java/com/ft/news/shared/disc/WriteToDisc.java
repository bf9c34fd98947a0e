package com.ft.news.shared.disc;

import android.content.Context;

import com.ft.news.shared.threading.ThreadingUtils;
import com.ft.news.shared.utils.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A utility-class used for writing a text-file to disc
 * <p>
 * The class assumes three things
 * 1. The content must be UTF-8 encoded prior to construction
 * 2. The caller of the write() method guarantees that no other thread is currently reading or writing to the same file
 * 3. Failing while writing should have no lasting negative effects
 */
public class WriteToDisc {

  // FIELDS

  private static final String CHARACTER_ENCODING = "UTF-8";
  /**
   * Content is written under this prefixed name first and then renamed, so an existing target file
   * is only replaced by the rename step.
   */
  private static final String TEMPORARY_FILE_PREFIX = "._tmp";

  private static final int BUFFER_SIZE = 1024;


  private final String mContent;
  private final String mFileName;

  private final Context mContext;


  // CONSTRUCTOR

  /**
   * Create a new instance and specify the content to write to disc, and the location to write it
   * The write-utility-class "WriteToDisc" may be re-used to write the same content more than once
   *
   * @param content  the text to write to disc - this should be the UTF-8 encoded content of the file
   * @param fileName the name of the requested file - this method will attempt to open the file using the context's "openFileOutput" method
   * @param context  an application context used for accessing the disc
   */
  public WriteToDisc(String content, String fileName, Context context) {
    if (content == null || fileName == null || context == null) {
      throw new IllegalArgumentException("All three fields - content, file name, and context - must be non-null objects");
    }

    // write() changes none of these fields, so the same instance can write the same content
    // repeatedly.
    mContent = content;
    mFileName = fileName;
    mContext = context;
  }


  // PREPARE

  /**
   * Write the content to the desired file
   * Note - this method must NOT be executed on the UI thread - if invoked on the UI thread, then a runtime exception will be thrown
   *
   * @throws DiscAccessException an IO exception occurred. In this context "IO exception" refers to a disc error, a missing-file error, or a file-permission error
   */
  public void write() throws DiscAccessException {

    // PROTECT AGAINST BEING CALLED ON THE UI THREAD

    ThreadingUtils.ensureNotOnUiThreadOrThrow();

    // CREATE THE STREAMS - NULL ONLY IF CREATING THEM FAILED

    FileOutputStream outputStream = null;
    OutputStreamWriter outputStreamWriter = null;
    BufferedWriter bufferedWriter = null;

    // PERFORM THE WRITE

    try {
      // MODE_PRIVATE truncates any leftover temporary file, so stale content from an earlier run
      // is not kept.
      outputStream = mContext.openFileOutput(TEMPORARY_FILE_PREFIX + mFileName, Context.MODE_PRIVATE);  // this will create the file in the app's internal directory
      outputStreamWriter = new OutputStreamWriter(outputStream, CHARACTER_ENCODING);
      bufferedWriter = new BufferedWriter(outputStreamWriter, BUFFER_SIZE);
      bufferedWriter.write(mContent);
      bufferedWriter.flush();

      // RENAME THE TEMPORARY FILE TO THE REQUESTED FILE NAME

      File tmpFile = new File(mContext.getFilesDir(), TEMPORARY_FILE_PREFIX + mFileName);
      if (tmpFile.exists()) {
        File finalFile = new File(mContext.getFilesDir(), mFileName);

        // renameTo reports failure by returning false rather than throwing. Raising an IOException
        // sends it through the same DiscAccessException path as other disc errors.
        if (!tmpFile.renameTo(finalFile)) {
          Log.e("WriteToDisc", () -> "Unable to rename: " + tmpFile.getAbsolutePath() + " to: " + finalFile.getAbsolutePath());
          throw new IOException("Unable to rename temporary file");
        }

      } else {
        Log.e("WriteToDisc", () -> "Temporary file: " + tmpFile.getAbsolutePath() + " doesn't exist");
        throw new IOException("Unable to find temporary file");
      }

    } catch (IOException e) {
      throw new DiscAccessException(e);
    } finally {

      // CLOSE THE STREAMS

      try {
        // The outermost writer is closed first so its buffered characters are flushed through the
        // encoder into the file.
        if (bufferedWriter != null) {
          bufferedWriter.close();
        }

        if (outputStreamWriter != null) {
          outputStreamWriter.close();
        }

        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {

        // A disc access exception happened WHILE CLOSING A STREAM

        throw new DiscAccessException(e);
      }

    }

  }

}
