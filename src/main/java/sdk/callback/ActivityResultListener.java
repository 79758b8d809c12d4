/*
 * Callback contract for receiving an activity's request code, result code and returned Intent.
 */
package sdk.callback;

import android.content.Intent;

public interface ActivityResultListener {
    void onShareActivityResult(int requestCode, int resultCode, Intent data);
}
