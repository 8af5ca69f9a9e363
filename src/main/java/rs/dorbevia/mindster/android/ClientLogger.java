/*
 * Wraps each message in an exception type for its level, then logs only that exception's message
 * at Android info level under the tag "VPR", so errors, warnings and info all produce the same
 * kind of log line.
 */
package rs.dorbevia.mindster.android;

import android.util.Log;

public class ClientLogger
{
    public void error(String message)
    {
        log(new ErrorException(message));
    }

    public void warning(String message)
    {
        log(new WarningException(message));
    }

    public void info(String message)
    {
        log(new InfoException(message));
    }

    public void log(Exception exception)
    {
        // The level is not used here: all three wrapper types, and any other Exception passed in
        // directly, are logged by their message alone.
        Log.i("VPR", exception.getMessage());
    }

    public class ErrorException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public ErrorException(String message)
        {
            super(message);
        }
    }

    public class WarningException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public WarningException(String message)
        {
            super(message);
        }
    }

    public class InfoException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public InfoException(String message)
        {
            super(message);
        }
    }
}
