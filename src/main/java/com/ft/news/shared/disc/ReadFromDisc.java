package com.ft.news.shared.disc;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A utility-class used for reading a text-file stored on disc
 * <p>
 * The class assumes two things
 * 1. The content of the file is a UTF-8 encoded string
 * 2. The caller of the read() method guarantees that no other thread is currently writing to the file
 */
public class ReadFromDisc {

  // FIELDS

  private static final String CHARACTER_ENCODING = "UTF-8";

  private static final int BUFFER_SIZE = 1024;


  private final String mFileName;

  private final Context mContext;

  private boolean mConsumed;


  // CONSTRUCTOR

  /**
   * Create a new instance and specify a file to read from a disc
   *
   * @param fileName the name of the requested file - this method will attempt to open the file using the context's "openFileInput" method
   * @param context  an application context used for accessing the disc
   */
  public ReadFromDisc(String fileName, Context context) {
    if (fileName == null || context == null) {
      throw new IllegalArgumentException("Both the context and the file name must be a non-null object");
    }

    mFileName = fileName;
    mContext = context;
    mConsumed = false;
  }


  // PREPARE

  /**
   * Read the content of the requested file
   * Note - this method must NOT be called on the UI thread
   *
   * @return the content of the file as a string
   * @throws DiscAccessException an IO exception occurred. In this context "IO exception" refers to a disc error, a missing-file error, or a file-permission error
   */
  public String read() throws DiscAccessException {
    // Locks on the instance so two threads can't both pass the consumed check. This does not keep
    // writers away from the file.
    synchronized (this) {

      // ENSURE THIS OBJECT HASN'T BEEN CONSUMED

      if (mConsumed) {
        throw new IllegalStateException("You can only use a read object once");
      } else {
        // The flag is set before the file is opened, so even a failed read uses up this object; a
        // new instance is needed to retry.
        mConsumed = true;
      }

      FileInputStream inputStream = null;
      InputStreamReader inputStreamReader = null;
      BufferedReader bufferedReader = null;

      // PERFORM THE READ

      try {
        inputStream = mContext.openFileInput(mFileName);
        inputStreamReader = new InputStreamReader(inputStream, CHARACTER_ENCODING);
        bufferedReader = new BufferedReader(inputStreamReader, BUFFER_SIZE);

        // The first line seeds the builder without a separator and later lines are joined with
        // "\n". Line endings are normalised and a trailing newline is dropped, e.g. "a\r\nb\n"
        // comes back as "a\nb".
        String firstLine = bufferedReader.readLine();
        StringBuilder stringBuilder = new StringBuilder(firstLine == null ? "" : firstLine);
        String nextLine;
        while ((nextLine = bufferedReader.readLine()) != null) {
          stringBuilder.append("\n").append(nextLine);
        }

        return stringBuilder.toString();
      } catch (IOException e) {
        // A missing file also lands here, because openFileInput throws FileNotFoundException,
        // which is an IOException.
        throw new DiscAccessException(e);
      } finally {

        // CLOSE THE STREAMS

        try {
          // Only streams that were opened are closed; a null one means an earlier step threw
          // before it was created.
          if (inputStream != null) {
            inputStream.close();
          }
          if (inputStreamReader != null) {
            inputStreamReader.close();
          }
          if (bufferedReader != null) {
            bufferedReader.close();
          }
        } catch (IOException e) {
          // A disc access exception happened WHILE CLOSING A STREAM
          throw new RuntimeException("Failing while closing a stream to the file-system should never happen");
        }

      }

    }
  }

}
