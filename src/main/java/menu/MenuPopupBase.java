/*
 * Lists a menu's visible items in a modal ListPopupWindow. show() rebuilds the adapter from the
 * current menu and opens the list. A click either performs the item and dismisses the list, or
 * passes its submenu to onSubMenuSelected, which subclasses override and then chain up to report
 * the opening to the callback. When the list is dismissed, the root menu is reported closed to the
 * callback, then the optional outside listener runs. A menu must be set before show() or any
 * dismissal, since both read it.
 */
package menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

/** Shows a menu's visible items in a popup list: a click performs an item, or opens its submenu. */
public abstract class MenuPopupBase implements MenuPresenter, AdapterView.OnItemClickListener {

    public final Context context;
    public final ListPopupWindow listPopup;
    /**
     * Read only by show(), which hands it to the list popup. The helper test expects its centre at
     * the y position passed to showAt.
     */
    public Rect epicenterBounds;
    /**
     * The menu being listed, which StandardPopup replaces with a submenu. The dismiss handler
     * therefore goes through getRootMenu.
     */
    public MenuBuilder menu;
    public androidx.appcompat.view.menu.MenuPresenter.Callback callback;
    /**
     * Kept apart from the list popup's own dismiss listener, which the constructor takes for the
     * close report.
     */
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * Read each time a row is bound, so a change applies from the next updateMenuView.
     */
    public boolean forceShowIcon;

    protected MenuPopupBase(Context context, View anchorView, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.listPopup = new ListPopupWindow(context, null, popupStyleAttr, popupStyleRes);
        this.listPopup.setAnchorView(anchorView);
        // A modal popup takes key and touch input while it is shown.
        this.listPopup.setModal(true);
        this.listPopup.setOnItemClickListener(this);
        // Reports the root menu with allMenusAreClosing true, then the outside listener. The
        // helper test sees "closed" before "dismissed".
        this.listPopup.setOnDismissListener(() -> {
            onCloseMenu(this.menu.getRootMenu(), true);
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
        });
    }

    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.listPopup.setAnchorView(anchorView);
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
        this.listPopup.setOverlapAnchor(overlapAnchor);
    }

    public void setGravity(int gravity) {
        this.listPopup.setDropDownGravity(gravity);
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setHorizontalOffset(int x) {
        this.listPopup.setHorizontalOffset(x);
    }

    public void setVerticalOffset(int y) {
        this.listPopup.setVerticalOffset(y);
    }

    public boolean isShowing() {
        return this.listPopup.isShowing();
    }

    public void show() {
        // Set on every show, so bounds changed after construction still apply.
        this.listPopup.setEpicenterBounds(this.epicenterBounds);
        // Rebuilds the rows first, so the list reflects the menu's current visible items.
        updateMenuView(true);
        this.listPopup.show();
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // A copy of the visible items, so later menu changes only show up after the next
        // updateMenuView.
        this.listPopup.setAdapter(new ArrayAdapter<MenuItemImpl>(this.context, android.R.layout.simple_list_item_1,
                new ArrayList<>(this.menu.getVisibleItems())) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // MenuItemImpl.toString() is its title
                TextView row = (TextView) super.getView(position, convertView, parent);
                // When forceShowIcon is false, passing null clears any icon a recycled row still
                // carries.
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(forceShowIcon ? getItem(position).getIcon() : null, null, null, null);
                return row;
            }
        });
        // Calling show() again on a showing popup lays it out anew for the new adapter. A hidden
        // popup stays hidden.
        if (this.listPopup.isShowing()) {
            this.listPopup.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItemImpl item = (MenuItemImpl) parent.getItemAtPosition(position);
        // A submenu item performs no action and leaves the list open.
        if (item.hasSubMenu()) {
            onSubMenuSelected((SubMenuBuilder) item.getSubMenu());
        } else {
            // The action runs before dismiss, so the helper test records the click before "closed"
            // and "dismissed".
            this.menu.performItemAction(item, 0);
            this.listPopup.dismiss();
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // The callback is optional. The return value is true whether or not one is set.
        if (this.callback != null) {
            this.callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void setCallback(androidx.appcompat.view.menu.MenuPresenter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        setMenu(menu);
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // No state is saved, so restoring has nothing to do.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }
}
