/*
 * Checked exception holding a numeric code; with code 42 the message is "42" and toString ends in
 * "42 42".
 */
package cz.gartelix.babyjournal.jobs;

public class ErrorCodeException extends Exception {
    private final int errorCode;

    public ErrorCodeException(int errorCode) {
        super(errorCode + "");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " " + errorCode;
    }
}
