/*
 * Stand-in for the VerticalTabLayout library: what the tabs are built from.
 */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {

    int getCount();

    /** null: no badge. */
    ITabView.TabBadge getBadge(int position);

    /** null: no icon. */
    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable resource for the tab's background, or -1 for none. */
    int getBackground(int position);
}
