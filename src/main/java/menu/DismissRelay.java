package menu;

import android.widget.PopupWindow;

/** Hands a popup's dismissal on to its PopupMenuHelper. */
public final class DismissRelay implements PopupWindow.OnDismissListener {
    public final PopupMenuHelper helper;

    public DismissRelay(PopupMenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        this.helper.onDismiss();
    }
}
