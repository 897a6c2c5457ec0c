/*
 * Declares three calls, and each one takes the same pair: a Context and a token string.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

public interface InterfaceHome {
    void fourBlockInfo(Context context, String token);
    void bannerInfo(Context context, String token);
    void categoryInfo(Context context, String token);
}
