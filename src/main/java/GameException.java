/**
 * Custom exception thrown during game operations.
 */
public final class GameException extends Exception
{

    public GameException(String message)
    {
        super(message);
    }

    public GameException(Throwable cause)
    {
        // Only the message is kept, not the cause; a null cause throws NullPointerException.
        super(cause.getMessage());
    }
}
