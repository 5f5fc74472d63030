/*
 * Declares the operations a menu presenter offers, expressed with appcompat's MenuBuilder,
 * MenuItemImpl and SubMenuBuilder types.
 */
package menu;

import android.content.Context;
import android.os.Parcelable;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter {
    int getId();

    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView(boolean cleared);

    /**
     * The callback type is appcompat's nested MenuPresenter.Callback, not a type from this
     * package.
     */
    void setCallback(androidx.appcompat.view.menu.MenuPresenter.Callback callback);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuItemImpl item);

    boolean collapseItem(MenuItemImpl item);

    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(Parcelable state);

}
