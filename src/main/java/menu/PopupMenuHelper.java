/*
 * Builds and shows a menu popup anchored to a view. getPopup lazily creates one popup, choosing a
 * cascading or standard kind by screen size, and caches it. showAt positions and shows that popup,
 * and onDismiss drops the cache so the next show builds a new one. Gravity, overlap and callback
 * are copied into the popup only when it is created.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;

public class PopupMenuHelper {

    /**
     * Handed to every popup this helper creates as that popup's dismiss listener.
     */
    public final DismissRelay internalDismissListener;
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public MenuPopupBase popup;
    /**
     * An optional external listener, notified from onDismiss after the cached popup is cleared.
     */
    public PopupWindow.OnDismissListener dismissListener;
    public int gravity;
    public boolean overlapAnchor;
    public View anchorView;
    public androidx.appcompat.view.menu.MenuPresenter.Callback menuCallback;

    public PopupMenuHelper(int popupStyleAttr, int popupStyleRes, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.gravity = Gravity.START;
        this.internalDismissListener = new DismissRelay(this);
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public final MenuPopupBase getPopup() {
        MenuPopupBase newPopup;
        if (this.popup == null) {
            // Uses the display's real size: a 1080x2400 screen, for example, gives a smaller side
            // of 1080 pixels for the comparison below.
            Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // The popup kind depends on the screen's smaller side against a dimension threshold
            boolean isWideScreen = Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);

            if (isWideScreen) {
                newPopup = new CascadingPopup(this.context, this.anchorView, this.popupStyleAttr, this.popupStyleRes, this.overflowOnly);
            } else {
                newPopup = new StandardPopup(this.popupStyleAttr, this.popupStyleRes, this.context, this.anchorView, this.menu, this.overflowOnly);
            }

            newPopup.setMenu(this.menu);
            newPopup.setOnDismissListener(this.internalDismissListener);
            newPopup.setAnchorView(this.anchorView);
            newPopup.setCallback(this.menuCallback);
            newPopup.setOverlapAnchor(this.overlapAnchor);
            newPopup.setGravity(this.gravity);
            // Cached until onDismiss clears it, so later changes to gravity, overlapAnchor or
            // menuCallback do not reach an existing popup.
            this.popup = newPopup;
        }

        return this.popup;
    }

    public final boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    public void onDismiss() {
        this.popup = null;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useXY, boolean forceShowIcon) {
        MenuPopupBase popup = this.getPopup();
        popup.setForceShowIcon(forceShowIcon);

        if (useXY) {
            // Right-aligned gravity: shift left by the anchor's width
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                // For example, x = 300 with a 100-pixel-wide anchor gives a horizontal offset of
                // 200.
                x -= this.anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            // This is half of 48 dp in pixels. At density 2.0 it is 48, so the epicenter is a
            // 96-pixel square centred on (x, y).
            int halfSize = (int) (this.context.getResources().getDisplayMetrics().density * 48.0F / 2.0F);
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }

        popup.show();
    }
}
