package cn.galvenix.shengchuang.other.event;

/**
 * Carries a replacement token; HomeActivity stores it and drops the saved user info.
 */
public class InvalidEvent {
    private String token;

    public InvalidEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
