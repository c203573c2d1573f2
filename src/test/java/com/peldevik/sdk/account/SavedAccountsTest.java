/*
 * Checks the two stores the login screen reads. AccountStorage keeps AccountInfo entries: the
 * first test shows that saving an existing name replaces it and moves it to the front, that the
 * oldest-first view is the same list reversed, that the last account's rememberMe follows
 * DeviceUtil's auto-login setting, and that delete removes a named entry. AccountDatabase keeps
 * AccountRecord rows: the second test clears its singleton to reopen it and sees the rows kept,
 * newest login first.
 */
package com.peldevik.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.login.request2.AccountStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two account stores the login screen reads: the saved accounts (drop-down, last account) and the account database. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountsNewestFirstReplacedAndDeleted() {
        // A new application has no saved account, so this is null.
        assertNull(AccountStorage.loadLastAccount(ctx));
        AccountStorage.saveAccount(ctx, "alice01", "pw-old", 100L);
        AccountStorage.saveAccount(ctx, "bob0002", "pw-bob", 200L);
        AccountStorage.saveAccount(ctx, "carol03", "pw-carol", 300L);
        // logging in again replaces the entry and makes it the newest
        AccountStorage.saveAccount(ctx, new AccountInfo("alice01", "pw-new", 1, 400L));

        // alice01 with time 400 is now newest, then carol03 at 300 and bob0002 at 200; the old
        // alice01 entry does not remain as a duplicate.
        assertEquals("[alice01, carol03, bob0002]", names(AccountStorage.loadAccounts(ctx)));
        // the drop-down reads the list oldest first and walks it backwards
        assertEquals("[bob0002, carol03, alice01]", names(AccountStorage.loadAccounts(ctx, true)));
        // The last account carries the replacing entry's password, "pw-new".
        AccountInfo last = AccountStorage.loadLastAccount(ctx);
        assertEquals("pw-new", last.password);
        assertTrue(last.rememberMe);
        DeviceUtil.setAutoLogin(ctx, false);
        // rememberMe turns false right after the setting changes, so it is read from the
        // auto-login setting on each load rather than stored with the account.
        assertFalse(AccountStorage.loadLastAccount(ctx).rememberMe);

        // The entry passed has the same name and password, and its third argument 0 differs from
        // the 1 it was saved with; it is still removed.
        AccountStorage.deleteAccount(ctx, new AccountInfo("alice01", "pw-new", 0));
        assertEquals("[carol03, bob0002]", names(AccountStorage.loadAccounts(ctx)));
    }

    @Test
    public void accountDatabaseKeepsRowsAcrossStarts() throws Exception {
        AccountDatabase db = AccountDatabase.getInstance(ctx);
        db.insert(record("alice01", "pw-a", 100L));
        db.insert(record("bob0002", "pw-b", 200L));
        AccountRecord changed = record("alice01", "pw-a2", 300L);
        // exists is true although the password and time differ, so the match does not depend on
        // them.
        assertTrue(db.exists(changed));
        db.update(changed);

        // a new start opens the database again
        Field instance = AccountDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // After the singleton is cleared, getInstance opens the database again, and the rows are
        // still there.
        db = AccountDatabase.getInstance(ctx);
        ArrayList rows = db.getRecentAccounts();
        assertEquals(2, db.getAllAccounts().size());
        // Ordered by last login: alice01 at 300 comes first with its updated password, then
        // bob0002 at 200.
        assertEquals("pw-a2", ((AccountRecord) rows.get(0)).password);
        assertEquals("bob0002", ((AccountRecord) rows.get(1)).loginName);

        db.removeAccount("alice01");
        // After removal by name, the same record no longer counts as existing.
        assertFalse(db.exists(changed));
        assertEquals(1, db.getAllAccounts().size());
    }

    /**
     * Only name, password and time are set; every other field keeps its default.
     */
    private static AccountRecord record(String name, String password, long time) {
        AccountRecord r = new AccountRecord();
        r.loginName = name;
        r.password = password;
        r.lastLoginTime = time;
        return r;
    }

    /**
     * Turns a raw list of AccountInfo into a string such as "[alice01, bob0002]", so the order can
     * be compared in one assert.
     */
    private static String names(ArrayList accounts) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object a : accounts) {
            names.add(((AccountInfo) a).userName);
        }
        return names.toString();
    }
}
