/*
 * Covers two CommonUtil helpers: buildQuery, which turns a parameter map into a query string, and
 * createInstance, which builds an object of the requested type from a class name or gives null.
 */
package app.sdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbevel.facebook.FacebookManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import app.sdk.core.base.common.CommonUtil;
import sdk.callback.SdkLifecycle;
import support.AppTestBase;

public class CommonUtilTest extends AppTestBase {

    @Test
    public void buildQuerySortsKeysAndEncodesValues() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", 1);
        params.put("c", null);
        params.put("a", "x y&z=中");
        // Keys come out sorted whatever the HashMap order; the value is form-encoded, space to +,
        // & to %26, = to %3D and the last character to its UTF-8 bytes, while a null value is
        // written as null.
        assertEquals("a=x+y%26z%3D%E4%B8%AD&b=1&c=null", CommonUtil.buildQuery(params));
        assertEquals("", CommonUtil.buildQuery(new HashMap<String, Object>()));
    }

    /** A platform class whose create() fails. */
    public static class FailingCreator {
        public static SdkLifecycle create() {
            throw new IllegalStateException("no platform here");
        }
    }

    @Test
    public void createInstanceBuildsThePlatformOrGivesNullWhenItCannot() {
        assertTrue(CommonUtil.createInstance("com.lorbevel.facebook.UserPlatformCreator", SdkLifecycle.class)
                instanceof FacebookManager);
        assertNull(CommonUtil.createInstance("com.lorbevel.nothing.UserPlatformCreator", SdkLifecycle.class));
        assertNull(CommonUtil.createInstance("java.lang.Object", SdkLifecycle.class));
        assertNull(CommonUtil.createInstance(FailingCreator.class.getName(), SdkLifecycle.class));
    }
}
