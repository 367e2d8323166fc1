package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.Timestamp;

/**
 * Utility class used to log errors to a file and to send the contents of the crash log file by email.
 */
public class ErrorLogger
{
    private static final String LOG_FILE_NAME = StringDecoder.decode("%^^d^CsNs", 83);
    private static final String MIME_TYPE = StringDecoder.decode("K@J&A:QT8Q", 57);
    private static final String CHOOSER_TITLE = StringDecoder.decode("hE5u2Ekkmk2Pm(2vm2uE>EPmfEkoLLL", 65);
    private static final String MAIL_SUBJECT = StringDecoder.decode("PTDd1Inu|", 56);
    private static final String MAIL_RECIPIENT =  StringDecoder.decode("*UK^/Mkk~q:JaM+/m5Ka", 43);

	/**
	 * Used by various components of the application to write errors to a log file.
	 *
     * @param file The file to write to.
	 * @param message Short information about the error.
	 * @param e The exception that caused the error, or null if debugging info is provided as the message.
	 */
	public static void appendLog( File file, String message, Exception e )
	{
		// Every failure is swallowed, so logging never throws back to the caller.
		try
		{
			// Opened in append mode, so earlier entries are kept.
			BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(file, true) );
			PrintStream stream = new PrintStream(out);
			// Timestamp and message share one line; the stack trace, if any, follows on its own
			// lines.
			stream.print( new Timestamp(System.currentTimeMillis()));
			stream.println(" " + message );
			if (e != null)
            {
                e.printStackTrace(stream);
            }
			// Closing also flushes the buffered output to the file.
			stream.close();
		}
		catch ( Exception e2 )
		{
		}
	}

    /**
     * Append an error, with a timestamp, to the crash log file.
     *
     * @param error The error to write.
     */
    static void logCrash( Throwable error )
    {
        try
        {
            // Uses the same app-private directory and file name as sendLogByEmail.
            File rootDir = AppState.getContext().getDir("", Context.MODE_PRIVATE);
            File file = new File( rootDir, LOG_FILE_NAME);
            BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(file, true) );
            PrintStream stream = new PrintStream(out);
            // Unlike appendLog, the timestamp gets a line of its own, followed by the trace.
            stream.println(new Timestamp(System.currentTimeMillis()));
            error.printStackTrace(stream);
            stream.close();

        } catch (Exception e)
        {
            // NOOP. Possible error writing exception to disk.
        }
    }

    /**
     * Collect the information from the crash log file, offer to send it by email and delete the file.
     *
     * @param activity The activity that calls this method and its context is used to call a new activity such as
     * the composition screen for the new email.
     */
    static void sendLogByEmail(Activity activity)
    {
        // The version name and package are prepended so the report identifies the build.
        StringBuilder builder = new StringBuilder();
        builder.append(activity.getString(R.string.app_version_name));
        builder.append(" ");
        builder.append(activity.getPackageName());
        builder.append("\n");
        boolean success = false;

        File rootDir = AppState.getContext().getDir("", Context.MODE_PRIVATE);
        File log = new File(rootDir, LOG_FILE_NAME);
        FileInputStream inputStream;
        try
        {
            inputStream = new FileInputStream( log );
            BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream) );
            String text;

            while ((text = reader.readLine()) != null )
            {
                builder.append(text);
                // Each log line is followed by a newline and a space.
                builder.append("\n ");
            }

            reader.close();
            success = true;
        } catch (Exception e)
        {
        }
        // Nothing is sent or deleted unless the whole file was read; a missing file ends here
        // silently.
        if (success)
        {
            Intent email = new Intent( Intent.ACTION_SEND );
            email.setType(MIME_TYPE);
            email.putExtra(Intent.EXTRA_EMAIL, new String[] { MAIL_RECIPIENT });
            email.putExtra(Intent.EXTRA_SUBJECT, MAIL_SUBJECT );
            email.putExtra(Intent.EXTRA_TEXT, builder.toString());

            try {
                activity.startActivity(Intent.createChooser(email, CHOOSER_TITLE));
            }
            catch (Exception e)
            {}
            // Deleted once the chooser call returns or fails, whether or not a mail is actually
            // sent.
            log.delete();
        }
    }
}
