/*
 * Covers three readings: DeviceInfo's JSON key "q" holds the app label as plain text even when the
 * label is a SpannedString; a reply whose Session is null leaves the session value stored from an
 * earlier reply; and StringUtil.substringBetween returns the text between two markers, or "" when
 * the opening marker is absent.
 */
package com.peldevik.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.SpannedString;

import com.peldevik.sdk.common.entity.DeviceInfo;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the SDK reads from the device and from replies: the game's label, the session, a marked value. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void styledGameLabelIsReadAsText() throws Exception {
        // Setting a styled label on the package info makes the label a Spanned CharSequence
        // instead of a String.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.nonLocalizedLabel = new SpannedString("Glendale");
        assertEquals("Glendale", new DeviceInfo(ctx).toJson().getString("q"));
    }

    @Test
    public void nullSessionInAReplyKeepsTheStoredOne() {
        // Set first because SdkTestSupport clears LoginApi.context between tests.
        LoginApi.context = ctx;
        assertNotNull(JsonParser.parseObject(SessionEntity.class, "{\"Session\":{\"a\":\"s1\"}}"));
        assertNotNull(JsonParser.parseObject(SessionEntity.class, "{\"Session\":null}"));
        // The "a" value "s1" from the first reply survives the second reply's null Session.
        assertEquals("s1", SessionEntity.getSessionA(ctx));
    }

    @Test
    public void valueBetweenMissingMarkersIsEmpty() {
        // The result is the text after "resultStatus={" up to the next "}", here "9000".
        assertEquals("9000", StringUtil.substringBetween("resultStatus={9000};memo={}", "resultStatus={", "}"));
        // The opening marker is missing, and the result is "" rather than null.
        assertEquals("", StringUtil.substringBetween("memo={x};result={}", "resultStatus={", "}"));
    }
}
