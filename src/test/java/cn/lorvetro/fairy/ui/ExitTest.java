/*
 * Drives the exit dialog twice on one MainActivity: first from the drawer's exit item, where the
 * dialog is cancelled, then from a back key press, where it is confirmed. Each time, the newest
 * dialog Robolectric has seen must be a showing ExitDialog before its button is clicked.
 */
package cn.lorvetro.fairy.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import cn.lorvetro.fairy.AppTest;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.ui.activity.MainActivity;
import cn.lorvetro.fairy.view.ExitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's 退出 and the back key ask in ExitDialog; 取消 stays, 退出 finishes MainActivity. */
public class ExitTest extends AppTest {
    @Test
    public void exitDialogCancelsOrFinishes() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.drawer_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is found straight after the click with no looper step, so the drawer item
        // must show it at once.
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.exit_cancel).performClick();
        // One assert covers both outcomes of cancel: the dialog is gone and the activity keeps
        // running.
        assertFalse(dialog.isShowing() || main.isFinishing());

        // A full press, down then up, is sent so the key reaches the back handling on whichever of
        // the two events it acts.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Looked up again instead of reusing the first reference, so the check holds whether the
        // back press reshows that dialog or builds a new one.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.exit_confirm).performClick();
        assertTrue(main.isFinishing());
    }
}
