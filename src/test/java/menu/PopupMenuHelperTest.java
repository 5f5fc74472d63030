/*
 * Robolectric tests of PopupMenuHelper over a two-row menu: a plain item and a submenu holding one
 * item. Every item action, callback and dismissal is logged as text in events, so each test
 * compares the exact order. The default screen gets a StandardPopup, and the wide-screen
 * qualifiers get a CascadingPopup.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter.Callback;

import app.misavik.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuHelperTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    final List<String> events = new ArrayList<>();
    View anchor;

    PopupMenuHelper helper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar serves only as an anchor view.
        anchor = activity.findViewById(app.misavik.R.id.bottom_navigator);
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Sao chép");
        menu.addSubMenu("Thêm").add("Dán");
        menu.setCallback(new MenuBuilder.Callback() {
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // add returns true, so the menu callback reports the item as handled.
                return events.add("clicked " + item.getTitle());
            }

            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        PopupMenuHelper helper = new PopupMenuHelper(0, 0, activity, anchor, menu, false);
        // Both fields are set directly before showAt, so every event is caught.
        helper.dismissListener = () -> events.add("dismissed");
        helper.menuCallback = new Callback() {
            public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
                events.add("closed");
            }

            public boolean onOpenSubMenu(MenuBuilder subMenu) {
                // Logs the submenu's first item, which gives "opened Dán".
                return events.add("opened " + subMenu.getItem(0).getTitle());
            }
        };
        // The test below expects a horizontal offset of 10 and an epicentre centred at y 20.
        helper.showAt(10, 20, true, false);
        return helper;
    }

    static void click(PopupMenuHelper helper, int position) {
        ListView list = helper.popup.listPopup.getListView();
        // performItemClick needs a row view, so one is built through the adapter. It reaches
        // MenuPopupBase.onItemClick through the list's listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void showAtShowsItemsAtAnchorUntilDismissed() {
        PopupMenuHelper helper = helper();
        MenuPopupBase popup = helper.popup;
        assertTrue(popup instanceof StandardPopup);
        assertTrue(helper.isShowing());
        assertSame(anchor, popup.listPopup.getAnchorView());
        assertEquals(10, popup.listPopup.getHorizontalOffset());
        assertEquals(20, popup.epicenterBounds.centerY());
        assertEquals("Sao chép", popup.listPopup.getListView().getAdapter().getItem(0).toString());
        // 2 rows: the submenu shows as its own row titled "Thêm".
        assertEquals(2, popup.listPopup.getListView().getAdapter().getCount());
        // Dismissing the list directly runs the base class's dismiss handler, and the helper then
        // drops its popup.
        popup.listPopup.dismiss();
        assertFalse(helper.isShowing());
        assertNull(helper.popup);
        // The order follows the base handler: callback first, then the outside listener.
        assertEquals(List.of("closed", "dismissed"), events);
    }

    @Test
    @Config(qualifiers = "w1024dp-h800dp")
    public void wideScreenGetsCascadingPopupThatStaysUnderItsSubmenu() {
        PopupMenuHelper helper = helper();
        assertTrue(helper.popup instanceof CascadingPopup);
        click(helper, 1);
        // Only the opening is logged, with no "closed", because the first popup stays open under
        // its submenu.
        assertEquals(List.of("opened Dán"), events);
        assertTrue(helper.isShowing());
        // helper.popup is still the first popup, and its row 1 is still the submenu's title.
        assertEquals("Thêm", helper.popup.listPopup.getListView().getAdapter().getItem(1).toString());
    }

    @Test
    public void clickPerformsItemAndCloses() {
        PopupMenuHelper helper = helper();
        click(helper, 0);
        // The item action comes first, then the close report and the dismissal that follow from
        // dismiss.
        assertEquals(List.of("clicked Sao chép", "closed", "dismissed"), events);
        assertFalse(helper.isShowing());
    }

    @Test
    public void submenuItemOpensSubmenu() {
        PopupMenuHelper helper = helper();
        click(helper, 1);
        assertEquals(List.of("opened Dán"), events);
        assertTrue(helper.isShowing());
        // The StandardPopup's list now shows the submenu's only item at row 0.
        assertEquals("Dán", helper.popup.listPopup.getListView().getAdapter().getItem(0).toString());
    }
}
