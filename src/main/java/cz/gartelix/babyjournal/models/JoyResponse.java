package cz.gartelix.babyjournal.models;

/**
 * The server's status body; on an error (HTTP 500) code tells what went wrong.
 */
public class JoyResponse {

    private int code;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
}
