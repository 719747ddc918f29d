/*
 * Stand-in for androidx.viewbinding.ViewBinding (AGP's view-binding runtime, not served here):
 * the one member the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
