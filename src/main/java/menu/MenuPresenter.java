package menu;

import android.content.Context;
import android.os.Parcelable;

public interface MenuPresenter {
    int getId();

    void initForMenu(Context context, MenuModel menu);

    void updateMenuView(boolean cleared);

    void setCallback(MenuCallback callback);

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean expandItem(MenuItemModel item);

    boolean collapseItem(MenuItemModel item);

    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(Parcelable state);

}
