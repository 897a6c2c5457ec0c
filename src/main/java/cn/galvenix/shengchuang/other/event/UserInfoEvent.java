/*
 * An event carrying one int type, which its only constructor sets.
 */
package cn.galvenix.shengchuang.other.event;

public class UserInfoEvent {

    private int type = 0;

    public UserInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
