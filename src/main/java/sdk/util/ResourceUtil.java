/*
 * Looks up an app resource id from its type and name by passing both straight to
 * XmlViewManager.getResIdFromFileName.
 */
package sdk.util;

import android.content.Context;

import com.lorbevel.xmlview.XmlViewManager;

public class ResourceUtil {
    /**
     * The id of a resource by type and name in the app's package; 0 when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        return XmlViewManager.getResIdFromFileName(context, type, name);
    }
}
