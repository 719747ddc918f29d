/*
 * Checks DialogPyUtil.showPy, a consent dialog with agreement and privacy links plus accept and
 * decline buttons. An acceptance is kept through SPUtil, so a later showPy calls sure() at once
 * without a dialog. The seen string records callback and link calls in order. SPUtil is
 * initialised in an instance initialiser, which runs for each test's fresh instance, before showPy
 * reads the stored answer.
 */
package com.vellenia.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.vellenia.util.R;
import com.vellenia.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogPyUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder seen = new StringBuilder();
    private final DialogPyUtil.IPyCallback callback = new DialogPyUtil.IPyCallback() {
        @Override
        public void sure() {
            seen.append("sure ");
        }

        @Override
        public void cancel() {
            seen.append("cancel ");
        }
    };
    private final DialogPyUtil.ISeeContent links = new DialogPyUtil.ISeeContent() {
        @Override
        public void goAgreement() {
            seen.append("agreement ");
        }

        @Override
        public void goPrivacy() {
            seen.append("privacy ");
        }
    };

    {
        SPUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void agreeingIsRememberedSoTheNextStartGoesStraightOn() {
        DialogPyUtil.showPy(activity, callback, links);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // view4 and view5 reach the agreement and privacy links without closing the dialog.
        dialog.findViewById(R.id.view4).performClick();
        dialog.findViewById(R.id.view5).performClick();
        dialog.findViewById(R.id.okBt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("agreement privacy sure ", seen.toString());

        // Resetting the shadow means a null latest dialog below proves the second call showed
        // nothing.
        ShadowDialog.reset();
        // Links are null here. With consent already stored, the callback is told sure directly.
        DialogPyUtil.showPy(activity, callback, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("agreement privacy sure sure ", seen.toString());
    }

    @Test
    public void declining() {
        DialogPyUtil.showPy(activity, callback, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining calls cancel and leaves consent unstored, so the next showPy builds a new
        // dialog.
        dialog.findViewById(R.id.notUseBt).performClick();
        assertEquals("cancel ", seen.toString());

        DialogPyUtil.showPy(activity, callback, null);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }
}
