/*
 * Stand-in for the VerticalTabLayout library: a tab's parts, built by the tab adapter. A tab
 * has a title (text, selected and normal colours) and an optional icon (selected and normal
 * drawables, placed by gravity at the given size and margin from the text).
 */
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;
import android.view.Gravity;

public interface ITabView {

    class TabIcon {
        int selectedRes;
        int normalRes;
        int gravity = Gravity.START;
        int margin;
        int width;  // 0: the drawable's own size
        int height;

        public static class Builder {
            private final TabIcon icon = new TabIcon();

            public Builder setIcon(int selectedRes, int normalRes) {
                icon.selectedRes = selectedRes;
                icon.normalRes = normalRes;
                return this;
            }

            /** Gravity.START, TOP, END or BOTTOM of the text. */
            public Builder setIconGravity(int gravity) {
                icon.gravity = gravity;
                return this;
            }

            public Builder setIconMargin(int margin) {
                icon.margin = margin;
                return this;
            }

            public Builder setIconSize(int width, int height) {
                icon.width = width;
                icon.height = height;
                return this;
            }

            public TabIcon build() {
                return icon;
            }
        }
    }

    class TabTitle {
        String content = "";
        int selectedColor = Color.BLACK;
        int normalColor = Color.GRAY;

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    /** A tab's badge; this app shows none (its adapter returns null). */
    class TabBadge {
    }
}
