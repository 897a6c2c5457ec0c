package cn.galvenix.shengchuang.other.event;

//退出登录event
public class LogoutEvent {
}
