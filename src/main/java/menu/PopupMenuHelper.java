package menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;

public class PopupMenuHelper {

    public final DismissRelay internalDismissListener;
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public MenuPopupBase popup;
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
            Context context = this.context;
            Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
            Display display = ((WindowManager) windowService).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            // The popup kind depends on the screen's smaller side against a dimension threshold
            boolean isWideScreen;
            if (Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                isWideScreen = true;
            } else {
                isWideScreen = false;
            }

            if (isWideScreen) {
                View anchor = this.anchorView;
                int styleRes = this.popupStyleRes;
                boolean overflow = this.overflowOnly;
                Context popupContext = this.context;
                int styleAttr = this.popupStyleAttr;
                newPopup = new CompactPopup(popupContext, anchor, styleAttr, styleRes, overflow);
            } else {
                View anchor = this.anchorView;
                int styleRes = this.popupStyleRes;
                boolean overflow = this.overflowOnly;
                Context popupContext = this.context;
                MenuBuilder model = this.menu;
                int styleAttr = this.popupStyleAttr;
                newPopup = new StandardPopup(styleAttr, styleRes, popupContext, anchor, model, overflow);
            }

            newPopup.setMenu(this.menu);
            newPopup.setOnDismissListener(this.internalDismissListener);
            newPopup.setAnchorView(this.anchorView);
            newPopup.setCallback(this.menuCallback);
            newPopup.setOverlapAnchor(this.overlapAnchor);
            newPopup.setGravity(this.gravity);
            this.popup = newPopup;
        }

        return this.popup;
    }

    public final boolean isShowing() {
        MenuPopupBase popup = this.popup;
        boolean result = false;
        if (popup != null) {
            boolean showing = popup.isShowing();
            if (showing) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    public void onDismiss() {
        this.popup = null;
        PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }

    }

    public final void showAt(int x, int y, boolean useXY, boolean forceShowIcon) {
        MenuPopupBase popup = this.getPopup();
        popup.setForceShowIcon(forceShowIcon);

        if (useXY) {
            View anchor = this.anchorView;
            int layoutDirection = anchor.getLayoutDirection();
            // Right-aligned gravity: shift left by the anchor's width
            if ((Gravity.getAbsoluteGravity(this.gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                int anchorWidth = anchor.getWidth();
                x -= anchorWidth;
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            Context context = this.context;
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int halfSize = (int) (metrics.density * 48.0F / 2.0F);
            Rect rect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.epicenterBounds = rect;
        }

        popup.show();
    }
}
