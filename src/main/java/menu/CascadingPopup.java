package menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.SubMenuBuilder;

/** The popup for wide screens: a submenu opens in a second popup beside this one, which stays. */
public class CascadingPopup extends MenuPopupBase {

    public final int popupStyleAttr;
    public final int popupStyleRes;

    public CascadingPopup(Context context, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        super(context, anchorView, popupStyleAttr, popupStyleRes);
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        View list = this.listPopup.getListView();
        CascadingPopup subPopup = new CascadingPopup(this.context, list, this.popupStyleAttr, this.popupStyleRes, false);
        subPopup.setMenu(subMenu);
        subPopup.setCallback(this.callback);
        subPopup.setForceShowIcon(this.forceShowIcon);
        subPopup.setOverlapAnchor(true);
        subPopup.setHorizontalOffset(list.getWidth());
        // Closing the submenu closes this popup too
        subPopup.setOnDismissListener(this.listPopup::dismiss);
        subPopup.show();
        return super.onSubMenuSelected(subMenu);
    }
}
