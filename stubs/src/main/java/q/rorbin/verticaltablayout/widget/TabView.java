/*
 * Stand-in for the VerticalTabLayout library: one tab, its title with the icon beside it, in
 * the selected or normal look.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView implements ITabView {

    private final TabIcon mIcon;
    private final TabTitle mTitle;

    /** icon may be null. */
    public TabView(Context context, TabIcon icon, TabTitle title) {
        super(context);
        mIcon = icon;
        mTitle = title;
        setGravity(Gravity.CENTER);
        setText(title.content);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setTextColor(checked ? mTitle.selectedColor : mTitle.normalColor);
        if (mIcon == null) {
            return;
        }
        Drawable icon = ContextCompat.getDrawable(getContext(), checked ? mIcon.selectedRes : mIcon.normalRes);
        icon.setBounds(0, 0, mIcon.width > 0 ? mIcon.width : icon.getIntrinsicWidth(),
                mIcon.height > 0 ? mIcon.height : icon.getIntrinsicHeight());
        Drawable[] sides = new Drawable[4]; // start, top, end, bottom
        int g = mIcon.gravity;
        sides[g == Gravity.TOP ? 1 : g == Gravity.END || g == Gravity.RIGHT ? 2 : g == Gravity.BOTTOM ? 3 : 0] = icon;
        setCompoundDrawablesRelative(sides[0], sides[1], sides[2], sides[3]);
        setCompoundDrawablePadding(mIcon.margin);
    }
}
