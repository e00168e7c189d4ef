package cz.talsator.massdkandroid.Rest;

/** Outcome of a Hamburger API call: code 0 is success, 300 a transport failure or a reply without a result, any other a server error. */
public class CallResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
