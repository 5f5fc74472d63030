/*
 * Saves a settings screen after each text edit. afterTextChanged picks a fragment class by
 * watcherType and passes the stored fragment and root view to that class's static saveSettings, so
 * one watcher can serve every field on a screen.
 */
package app.misavik;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class InputWatcher implements TextWatcher {
    public final int watcherType;

    public final Fragment owner;
    public final View view;
    private void onInputStart(int x, int y, int x1, CharSequence s) {
    }
    private void onInputEnd(int v, int x, int value, CharSequence s) {
    }
    private void onInputUpdate(int v, int x, int x1, CharSequence s) {
    }
    private void onInputPaste(int v, int x, int x1, CharSequence s) {
    }
    private void onInputClear(int v, int x, int value, CharSequence s) {
    }
    private void onInputReset(int v, int x, int x1, CharSequence s) {
    }
    public InputWatcher(Fragment owner, View view, int watcherType) {
        this.watcherType = watcherType;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 0 selects SettingsFragment, 1 selects SettingsFragment2, and any other value selects
        // OtherSettingsFragment. The owner must be of the selected class or the cast throws.
        switch (this.watcherType) {
            case 0:
                SettingsFragment.saveSettings((SettingsFragment) this.owner, this.view);
                break;
            case 1:
                SettingsFragment2.saveSettings((SettingsFragment2) this.owner, this.view);
                break;
            default:
                OtherSettingsFragment.saveSettings((OtherSettingsFragment) this.owner, this.view);
                break;
        }

    }

    /**
     * The before and during hooks do nothing, so saving happens once per edit, after the new text
     * is in place.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int count, int after) {
    }
}
