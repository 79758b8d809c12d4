/*
 * Drives PopUpWindowDialog.Builder on a Robolectric activity: create() returns a dialog that is
 * already showing the given title, message and button texts, and hides the parts left unset. Both
 * buttons report to the given listener with DialogInterface's button constants, but only the
 * positive one dismisses. The builder stays tied to the dialog it created, so setting a button
 * afterwards changes that dialog.
 */
package app.login;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solvatec.poke.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import support.AppTestBase;

public class PopUpWindowDialogTest extends AppTestBase {

    @Test
    public void builderShowsItsTextsAndOnlyPositiveDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);
        PopUpWindowDialog dialog = new PopUpWindowDialog.Builder(activity).setTitle("Pay app missing", 20)
                .setMessage("Download it?", 0).setPositiveButton("Download", listener)
                .setNegativeButton("Later", listener).create();

        assertTrue(dialog.isShowing());
        assertEquals("Pay app missing", ((TextView) dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_tv_title)).getText().toString());
        assertEquals("Download it?", ((TextView) dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_tv_message)).getText().toString());
        TextView negative = dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_negativeButton);
        assertEquals("Later", negative.getText().toString());
        // The negative click is recorded as BUTTON_NEGATIVE yet leaves the dialog open, as the
        // next assertion shows.
        negative.performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lsdafjdsjs_ksksks_id_positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);

        PopUpWindowDialog.Builder builder = new PopUpWindowDialog.Builder(activity).setMessage("Done", 0);
        PopUpWindowDialog bare = builder.create();
        // With only a message set, the title and both button containers are GONE.
        assertEquals(View.GONE, bare.findViewById(R.id.lsdafjdsjs_ksksks_id_tv_title).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.lsdafjdsjs_ksksks_id_ll_left).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.lsdafjdsjs_ksksks_id_ll_right).getVisibility());

        // Although create() has already run, this still reaches bare: its positive button turns
        // visible with the new text and dismisses on click.
        builder.setPositiveButton("OK", listener);
        TextView ok = bare.findViewById(R.id.lsdafjdsjs_ksksks_id_positiveButton);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertFalse(bare.isShowing());
        // Three clicks reached the shared listener: Later, Download and OK.
        assertEquals(3, clicks.size());
    }
}
