/*
 * Saves a settings screen whenever a radio group's selection changes, by passing the stored
 * fragment and root view to a static saveSettings method.
 */
package app.misavik;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

public final class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final Fragment owner;

    public final View view;
    public final int kind;
    public GroupCheckListener(Fragment owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        // Kind 0 targets SettingsFragment and any other value targets SettingsFragment2. The owner
        // must be of the matching class or the cast throws.
        switch (kind){
            case 0:
                SettingsFragment.saveSettings((SettingsFragment)owner,view);
                break;
            default:
                SettingsFragment2.saveSettings((SettingsFragment2)owner,view);
                break;
        }
    }
}
