/*
 * Keeps one popup and swaps its rows for a submenu's items in place.
 */
package menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

/** The popup for small screens: a submenu takes the list's place. */
public class StandardPopup extends MenuPopupBase {

    public StandardPopup(int popupStyleAttr, int popupStyleRes, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, popupStyleRes);
        // The menu is given at construction, so show() can run at once.
        setMenu(menu);
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // The menu is set before updateMenuView so that the rows are rebuilt from the submenu. The
        // base call then tells the callback.
        setMenu(subMenu);
        updateMenuView(true);
        return super.onSubMenuSelected(subMenu);
    }
}
