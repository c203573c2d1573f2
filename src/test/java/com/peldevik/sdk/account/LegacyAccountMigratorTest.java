/*
 * Builds the two legacy forms by hand: rows in table sdkuser of DatabaseHelper's database, and a
 * file in a directory on external storage. Names and passwords are in the older byte-plus-key
 * encoding. The test runs LegacyAccountMigrator.migrate, checks that the accounts now appear in
 * AccountDatabase and in AccountStorage, and then checks that the legacy source was emptied.
 * newProcess clears AccountStore's singleton before each test, so getInstance builds a new one.
 */
package com.peldevik.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.login.request2.AccountStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts an older SDK kept (table sdkuser, or the file ZM.DAT.) move into both stores and are then cleared. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountMigratorTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // The singleton is cleared through reflection, so no store from an earlier test is reused.
        Field instance = AccountStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void legacyRowsMovedThenCleared() {
        AccountStore.getInstance(ctx);
        SQLiteDatabase legacy = ctx.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        legacy.insert("sdkuser", null, row(11, "oldname1", "oldpass1", 100L));
        legacy.insert("sdkuser", null, row(12, "oldname2", "oldpass2", 200L));
        legacy.close();

        // Migrates into the AccountDatabase instance that the asserts read back.
        new LegacyAccountMigrator().migrate(ctx, AccountDatabase.getInstance(ctx));

        ArrayList rows = AccountDatabase.getInstance(ctx).getRecentAccounts();
        assertEquals(2, rows.size());
        // Index 0 is the newest: oldname2's last_login_time 200 beats oldname1's 100. Its user_id
        // 12 is kept, and the migration records userType 1.
        AccountRecord newest = (AccountRecord) rows.get(0);
        assertEquals("oldname2", newest.loginName);
        assertEquals("oldpass2", newest.password);
        assertEquals(12, newest.userId);
        assertEquals(1, newest.userType);
        // The saved-accounts store also takes the newest legacy row as its last account, with the
        // decoded password.
        AccountInfo last = AccountStorage.loadLastAccount(ctx);
        assertEquals("oldname2", last.userName);
        assertEquals("oldpass2", last.password);
        assertEquals(2, AccountStorage.loadAccounts(ctx).size());
        // The legacy rows are gone from AccountStore after the migration.
        assertTrue(AccountStore.getInstance(ctx).loadAccounts().isEmpty());
    }

    @Test
    public void legacyFileMovedThenDeleted() throws Exception {
        // The legacy file lives at external storage / LEGACY_DIR / LEGACY_FILE_NAME.
        File dir = new File(Environment.getExternalStorageDirectory(), LegacyAccountMigrator.LEGACY_DIR);
        dir.mkdirs();
        File file = new File(dir, LegacyAccountMigrator.LEGACY_FILE_NAME);
        FileOutputStream out = new FileOutputStream(file);
        // The file holds "name||password" as one encoded string.
        out.write(encode("filename||filepass").getBytes("utf-8"));
        out.close();

        new LegacyAccountMigrator().migrate(ctx, AccountDatabase.getInstance(ctx));

        assertEquals("filepass", AccountStorage.loadLastAccount(ctx).password);
        assertEquals("filename", ((AccountRecord) AccountDatabase.getInstance(ctx).getRecentAccounts().get(0)).loginName);
        // The file is deleted once it has been migrated.
        assertFalse(file.exists());
    }

    private static ContentValues row(int id, String name, String password, long time) {
        ContentValues v = new ContentValues();
        v.put("user_id", id);
        v.put("login_name", encode(name));
        v.put("password", encode(password));
        v.put("auto_login", 1);
        v.put("last_login_time", time);
        return v;
    }

    /** The older SDK's storage form: each byte plus a key byte, written as decimal numbers. */
    private static String encode(String s) {
        // Each byte is added, unsigned, to the key byte at i mod key length, and the sum is
        // written in decimal followed by a comma. "ab" gives 97+107=204 and 98+101=199, so
        // "204,199,".
        byte[] key = "key.example".getBytes();
        byte[] b = s.getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // The sum can exceed 255, so the values are kept as decimal text instead of being cast
            // back to bytes.
            sb.append((b[i] & 0xff) + (key[i % key.length] & 0xff)).append(',');
        }
        return sb.toString();
    }
}
